package io.github.daldera.skystrata;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;

/** The {@code skystrata:sky_strata} preset: applies its noise settings and a fitting dimension type to the overworld. */
public final class StrataPreset {

	public static final ResourceKey<NoiseGeneratorSettings> SETTINGS =
			ResourceKey.create(Registries.NOISE_SETTINGS, SkyStrata.id("sky_strata"));

	// Minimum world height.
	private static final int MIN_NOISE_HEIGHT = 384;
	// Dimension-type path tag that opts a dimension out of the island lighting.
	private static final String VANILLA_LIGHT = "_vanilla_light";

	private StrataPreset() {
	}

	/** True for skystrata dimension types that are not {@code _vanilla_light} types. */
	public static boolean islandLight(ResourceKey<DimensionType> key) {
		return key.identifier().getNamespace().equals(SkyStrata.MOD_ID)
				&& !key.identifier().getPath().contains(VANILLA_LIGHT);
	}

	/** True unless the overworld uses a dimension type without island lighting. */
	public static boolean islandLight(WorldDimensions dims) {
		LevelStem stem = dims.dimensions().get(LevelStem.OVERWORLD);
		// A missing stem, or a type without a registry key, counts as island lighting.
		return stem == null
				|| stem.type().unwrapKey().map(StrataPreset::islandLight).orElse(true);
	}

	/**
	 * True unless the overworld generator carries a {@link StrataBiomeDepth} with sky biomes disabled.
	 */
	public static boolean skyBiomes(WorldDimensions dims) {
		LevelStem stem = dims.dimensions().get(LevelStem.OVERWORLD);
		// False only when the unwrapped depth is a StrataBiomeDepth whose skyBiomes is off.
		return stem == null || !(stem.generator() instanceof NoiseBasedChunkGenerator gen)
				|| !(Strata.unwrap(gen.generatorSettings().value().noiseRouter().depth()) instanceof StrataBiomeDepth depth)
				|| depth.skyBiomes();
	}

	/** The skystrata dimension type matching {@code islandLight} with the smallest height that
	 * still covers {@code height}, or empty if none is tall enough. */
	public static Optional<Holder.Reference<DimensionType>> dimensionType(HolderLookup.Provider access, int height,
			boolean islandLight) {
		// The namespace test is needed because islandLight(key) is false for every other
		// namespace, so comparing with false alone would admit foreign types. Only types with minY
		// -64 qualify.
		return access.lookupOrThrow(Registries.DIMENSION_TYPE).listElements()
				.filter(h -> h.key().identifier().getNamespace().equals(SkyStrata.MOD_ID)
						&& islandLight(h.key()) == islandLight)
				.filter(h -> h.value().minY() == Strata.MIN_Y && h.value().height() >= height)
				.min(Comparator.comparingInt(h -> h.value().height()));
	}

	/** Largest world height offered by the skystrata dimension types, or 0 if there are none. */
	public static int maxHeight(HolderLookup.Provider access) {
		// Counts both lighting variants, so the reported maximum may belong only to the other
		// variant.
		return access.lookupOrThrow(Registries.DIMENSION_TYPE).listElements()
				.filter(h -> h.key().identifier().getNamespace().equals(SkyStrata.MOD_ID)
						&& h.value().minY() == Strata.MIN_Y)
				.mapToInt(h -> h.value().height()).max().orElse(0);
	}

	/**
	 * Rebuilds the overworld stem with the sky_strata noise settings for {@code strata} and a skystrata
	 * dimension type tall enough for its layers. Throws if no dimension type is tall enough.
	 */
	public static WorldDimensions apply(HolderLookup.Provider access, WorldDimensions dims, Strata strata,
			boolean islandLight, boolean skyBiomes) {
		LevelStem stem = dims.dimensions().get(LevelStem.OVERWORLD);
		// Only noise-based overworld generators are rebuilt. Anything else is returned as is.
		if (stem == null || !(stem.generator() instanceof NoiseBasedChunkGenerator gen)) return dims;
		Holder<NoiseGeneratorSettings> base = access.lookupOrThrow(Registries.NOISE_SETTINGS).getOrThrow(SETTINGS);
		NoiseGeneratorSettings s = base.value();
		NoiseRouter r = s.noiseRouter();
		// If the registered preset's router is not built from these Strata functions, the
		// dimensions are returned unchanged.
		if (!(Strata.unwrap(r.finalDensity()) instanceof StrataDensity density)
				|| !(Strata.unwrap(r.depth()) instanceof StrataBiomeDepth depth)) return dims;
		int height = Math.max(MIN_NOISE_HEIGHT, strata.requiredHeight());
		Holder<DimensionType> type = dimensionType(access, height, islandLight).orElseThrow(() -> new IllegalStateException(
				"Sky Strata layers need a world height of " + height + ", the maximum is " + maxHeight(access)));
		// When nothing differs, the registered settings holder is reused. Otherwise a direct
		// holder is built.
		Holder<NoiseGeneratorSettings> settings = base;
		// Rebuild the settings when the strata differ, sky biomes are off, or a taller height is needed.
		if (!strata.equals(density.strata()) || !skyBiomes || height > s.noiseSettings().height()) {
			// With sky biomes off, continentalness and weirdness are wrapped per layer.
			DensityFunction continents = skyBiomes ? r.continents()
					: new StrataBiomeClimate(strata, StrataBiomeClimate.Parameter.CONTINENTALNESS, r.continents());
			DensityFunction ridges = skyBiomes ? r.ridges()
					: new StrataBiomeClimate(strata, StrataBiomeClimate.Parameter.WEIRDNESS, r.ridges());
			NoiseRouter router = new NoiseRouter(r.temperature(), r.vegetation(), continents, r.erosion(),
					depth.with(strata, skyBiomes), ridges, r.chunkSurfaceLevel(), density.withStrata(strata));
			// Since the type is at least height tall, this is height itself: a requirement of 500
			// on a 640 type gives a noise height of 500.
			NoiseSettings noise = new NoiseSettings(s.noiseSettings().minY(), Math.min(height, type.value().height()));
			settings = Holder.direct(new NoiseGeneratorSettings(noise, s.defaultBlock(), s.defaultFluid(), router,
					s.materialRule(), s.spawnTarget(), s.seaLevel(), s.disableMobGeneration(), s.aquifers(),
					s.useLegacyRandomSource(), s.debugFunctions()));
		}
		// Keep the existing biome source.
		ChunkGenerator generator = new NoiseBasedChunkGenerator(gen.getBiomeSource(), settings);
		// Copying into a LinkedHashMap keeps the stem order, and put replaces the overworld entry
		// in place.
		Map<ResourceKey<LevelStem>, LevelStem> map = new LinkedHashMap<>(dims.dimensions());
		// The stem gets the chosen type even when the settings are reused, since the required type
		// may differ from the current one.
		map.put(LevelStem.OVERWORLD, new LevelStem(type, generator));
		return new WorldDimensions(map);
	}
}
