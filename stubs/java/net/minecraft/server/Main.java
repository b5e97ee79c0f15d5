// Stand-in for the dedicated server's entry point: loads the mods and the data, builds the overworld from
// server.properties, generates the spawn chunk, prints what it made and exits.
package net.minecraft.server;

import io.github.daldera.skystrata.Strata;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.dedicated.DedicatedServerProperties;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.lighting.SkyLightEngine;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		// Only reads --gameDir when it is the first argument; Minecraft's server option parser
		// finds it in any position.
		Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
		FMLPaths.setGameDir(gameDir);
		ModLoader.load(Dist.DEDICATED_SERVER);
		RegistryAccess.Frozen access = RegistryDataLoader.load(gameDir);
		Properties properties = new Properties();
		// A missing server.properties just gives defaults here; Minecraft's server writes a
		// default file.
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
		List<Strata.Placed> placed = strata == null ? List.of() : strata.placed();
		for (Strata.Placed p : placed) {
			System.out.println("  layer " + p.layer().kind().getSerializedName() + " y " + p.base() + ".." + p.top() + ", gate " + p.gateLo() + ".." + p.gateHi());
		}
		NoiseRouter router = generator.generatorSettings().value().noiseRouter();
		DensityFunction.CompileContext seed = new DensityFunction.CompileContext(server.seed);
		DensitySampler density = router.finalDensity().compileSampler(seed);
		System.out.println("Spawn chunk (0, 0), core sample at x 8, z 8: solid y " + solidSpans(density, noise));
		climate(router, seed, placed);
		PlacementContext context = new PlacementContext(generator, noise.minY(), noise.height());
		access.lookupOrThrow(Registries.PLACED_FEATURE).listElements().forEach(feature -> {
			List<BlockPos> positions = feature.value().positions(context, RandomSource.create(server.seed), new BlockPos(0, 0, 0));
			System.out.println("Placed feature " + feature.key().identifier() + ": " + positions.size() + " positions " + positions);
		});
		lightSummary(new ServerLevel(type, blocks(density, noise)), strata == null ? noise.minY() + noise.height() : strata.maxY());
	}

	/** What the biome source reads at x 8, z 8: at y 63 and at the middle of each layer. */
	private static void climate(NoiseRouter router, DensityFunction.CompileContext context, List<Strata.Placed> placed) {
		List<DensitySampler> samplers = Stream.of(router.depth(), router.continents(), router.ridges()).map(f -> f.compileSampler(context)).toList();
		System.out.println("Climate at x 8, z 8 (depth, continentalness, weirdness): "
				+ IntStream.concat(IntStream.of(63), placed.stream().mapToInt(p -> (p.base() + p.top()) / 2))
				.mapToObj(y -> "y " + y + " " + samplers.stream().map(s -> String.format(Locale.ROOT, "%.2f", s.sample(8, y, 8))).toList())
				.collect(Collectors.joining(", ")));
	}

	/** Lights the spawn chunk, counts its open cells below {@code top} by sky light level, then breaks the underside of the highest island and places a block above its edge. */
	private static void lightSummary(ServerLevel level, int top) {
		SkyLightEngine light = new SkyLightEngine(() -> level);
		light.lightChunk(new ChunkPos(0, 0));
		int[] count = new int[16];
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				for (int y = level.getMinY(); y < top; y++) {
					if (level.getBlockState(pos.set(x, y, z)).getLightDampening() == 0) count[light.getLightValue(pos)]++;
				}
			}
		}
		System.out.println("Sky light below y " + top + " in the spawn chunk: " + count[15] + " open cells at 15, " + count[14]
				+ " at 14, " + IntStream.rangeClosed(1, 9).map(i -> count[i]).sum() + " at void levels 1-9 " + Arrays.toString(Arrays.copyOfRange(count, 1, 10))
				+ ", " + count[0] + " dark");
		int y = top - 1;
		while (level.getBlockState(pos.set(8, y, 8)).getLightDampening() == 0) y--;
		while (level.getBlockState(pos.set(8, y - 1, 8)).getLightDampening() > 0) y--;
		level.setBlock(pos.set(8, y, 8), BlockState.AIR);
		light.checkBlock(pos);
		System.out.println("Broke the block at x 8, y " + y + ", z 8 (the underside of the highest island there): sky light " + light.getLightValue(pos));
		int under = y - 1;
		int edge = IntStream.range(8, 72).filter(x -> IntStream.range(under, top).allMatch(h -> level.getBlockState(new BlockPos(x, h, 8)).getLightDampening() == 0))
				.findFirst().orElse(72);
		light.lightChunk(new ChunkPos(edge >> 4, 0));
		level.setBlock(pos.set(edge, top - 1, 8), BlockState.STONE);
		light.checkBlock(pos);
		System.out.println("Placed a block at x " + edge + ", y " + (top - 1) + ", z 8 (above that island's edge): sky light "
				+ light.getLightValue(pos.set(edge - 1, under, 8)) + " at x " + (edge - 1) + ", y " + under + ", z 8 under the edge");
	}

	/** Stone where the final density is positive; columns are generated when first read. */
	private static Function<BlockPos, BlockState> blocks(DensitySampler density, NoiseSettings noise) {
		// Samples the final density at every block and makes no fluids; Minecraft interpolates the
		// density between cell corners and fills in the default fluid, aquifers and surface rules.
		Map<Long, boolean[]> columns = new HashMap<>();
		return pos -> {
			boolean[] column = columns.computeIfAbsent(BlockPos.asLong(pos.getX(), 0, pos.getZ()), k -> {
				boolean[] solid = new boolean[noise.height()];
				for (int i = 0; i < solid.length; i++) solid[i] = density.sample(pos.getX(), noise.minY() + i, pos.getZ()) > 0;
				return solid;
			});
			int i = pos.getY() - noise.minY();
			return i < column.length && column[i] ? BlockState.STONE : BlockState.AIR;
		};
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
