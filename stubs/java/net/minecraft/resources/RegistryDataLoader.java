// Stand-in for Minecraft's registry data loading: decodes data/<namespace>/<registry>/**.json from the
// class path, then from <gameDir>/world/datapacks/*/data, through the registry codecs.
package net.minecraft.resources;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RegistryDataLoader {
	private record Data<T>(Registry<T> registry, Codec<T> codec) {
	}

	private RegistryDataLoader() {
	}

	public static RegistryAccess.Frozen load(Path gameDir) throws Exception {
		List<Data<?>> data = List.of(new Data<>(new Registry<>(Registries.NOISE), NormalNoise.CODEC),
				new Data<>(new Registry<>(Registries.DENSITY_FUNCTION), DensityFunction.CODEC),
				new Data<>(new Registry<>(Registries.NOISE_SETTINGS), NoiseGeneratorSettings.CODEC),
				new Data<>(new Registry<>(Registries.DIMENSION_TYPE), DimensionType.CODEC),
				new Data<>(new Registry<>(Registries.WORLD_PRESET), WorldPreset.CODEC),
				new Data<>(new Registry<>(Registries.PLACED_FEATURE), PlacedFeature.CODEC));
		RegistryAccess.Frozen access = new RegistryAccess.Frozen(data.stream().<Registry<?>>map(Data::registry).toList());
		List<Path> roots = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("data"))) roots.add(Path.of(url.toURI()));
		// The level folder is fixed as world and only unzipped packs are read; Minecraft takes the
		// folder from level-name in server.properties and also reads zipped packs.
		roots.addAll(list(gameDir.resolve("world/datapacks")).stream().map(p -> p.resolve("data")).toList());
		RegistryOps ops = new RegistryOps(access);
		for (Data<?> d : data) {
			for (Path root : roots) load(d, root, ops);
		}
		return access;
	}

	private static <T> void load(Data<T> data, Path root, RegistryOps ops) throws IOException {
		for (Path namespace : list(root)) {
			Path dir = namespace.resolve(data.registry().key().identifier().getPath());
			if (!Files.isDirectory(dir)) continue;
			try (Stream<Path> files = Files.walk(dir)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
					String path = dir.relativize(file).toString().replace('\\', '/').replaceAll("\\.json$", "");
					DataResult<T> value = data.codec().parse(ops, JsonParser.parseString(Files.readString(file)));
					// Stops at the first bad file; Minecraft gathers every load error and reports
					// them together.
					if (value.isError()) throw new IllegalStateException("Invalid " + file + ": " + value.message());
					data.registry().register(Identifier.fromNamespaceAndPath(namespace.getFileName().toString(), path), value.getOrThrow());
				}
			}
		}
	}

	private static List<Path> list(Path dir) throws IOException {
		if (!Files.isDirectory(dir)) return List.of();
		try (Stream<Path> s = Files.list(dir)) {
			return s.filter(Files::isDirectory).sorted().toList();
		}
	}
}
