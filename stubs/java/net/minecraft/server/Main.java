// Stand-in for the dedicated server's entry point: loads the mods and the data, builds the overworld from
// server.properties, generates the spawn chunk, prints what it made and exits.
package net.minecraft.server;

import io.github.daldera.skystrata.Strata;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.dedicated.DedicatedServerProperties;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
		FMLPaths.setGameDir(gameDir);
		ModLoader.load(Dist.DEDICATED_SERVER);
		RegistryAccess.Frozen access = RegistryDataLoader.load(gameDir);
		Properties properties = new Properties();
		if (Files.exists(gameDir.resolve("server.properties"))) {
			try (Reader in = Files.newBufferedReader(gameDir.resolve("server.properties"))) {
				properties.load(in);
			}
		}
		DedicatedServerProperties server = new DedicatedServerProperties(properties);
		LevelStem overworld = server.createDimensions(access).dimensions().get(LevelStem.OVERWORLD);
		NoiseBasedChunkGenerator generator = (NoiseBasedChunkGenerator) overworld.generator();
		Holder<DimensionType> type = overworld.type();
		NoiseSettings noise = generator.generatorSettings().value().noiseSettings();
		System.out.println("Level type " + server.levelType + ", seed " + server.seed);
		System.out.println("Overworld: dimension type " + type.unwrapKey().map(k -> k.identifier().toString()).orElse("(direct)")
				+ ", min_y " + type.value().minY() + ", height " + type.value().height() + ", noise height " + noise.height());
		Strata strata = Strata.of(generator);
		for (Strata.Placed p : strata == null ? List.<Strata.Placed>of() : strata.placed()) {
			System.out.println("  layer " + p.layer().kind().getSerializedName() + " y " + p.base() + ".." + p.top() + ", gate " + p.gateLo() + ".." + p.gateHi());
		}
		DensitySampler density = generator.generatorSettings().value().noiseRouter().finalDensity()
				.compileSampler(new DensityFunction.CompileContext(server.seed));
		System.out.println("Spawn chunk (0, 0), core sample at x 8, z 8: solid y " + solidSpans(density, noise));
		PlacementContext context = new PlacementContext(generator, noise.minY(), noise.height());
		access.lookupOrThrow(Registries.PLACED_FEATURE).listElements().forEach(feature -> {
			List<BlockPos> positions = feature.value().positions(context, RandomSource.create(server.seed), new BlockPos(0, 0, 0));
			System.out.println("Placed feature " + feature.key().identifier() + ": " + positions.size() + " positions " + positions);
		});
	}

	private static List<String> solidSpans(DensitySampler density, NoiseSettings noise) {
		List<String> spans = new ArrayList<>();
		int start = 0;
		boolean solid = false;
		for (int y = noise.minY(); y <= noise.minY() + noise.height(); y++) {
			boolean now = y < noise.minY() + noise.height() && density.sample(8, y, 8) > 0;
			if (now && !solid) start = y;
			if (!now && solid) spans.add(start + ".." + (y - 1));
			solid = now;
		}
		return spans;
	}
}
