/*
 * Loads the mod and the registries once for the dedicated server. IslandLightTest and
 * ServerStartTest reuse load and access, and the tests in this class use SEED. The tests check
 * that the mod's density function and placement types are registered and that the shipped
 * sky_strata preset gives land only inside its default layers. They also sample the biome depth
 * and climate functions at chosen heights.
 */
package io.github.daldera.skystrata;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldgenTest {
	/**
	 * Filled by load and shared by the other test classes, which call load first so the field is
	 * set before they read it.
	 */
	static RegistryAccess.Frozen access;
	/**
	 * A fixed context of 42, so compiled samplers return the same densities on every run.
	 */
	static final DensityFunction.CompileContext SEED = new DensityFunction.CompileContext(42);

	@BeforeAll
	static void load() throws Exception {
		ModLoader.load(Dist.DEDICATED_SERVER);
		access = RegistryDataLoader.load(Path.of("target/no-game-dir"));
	}

	static WorldDimensions preset() {
		return access.lookupOrThrow(Registries.WORLD_PRESET)
				.getOrThrow(ResourceKey.create(Registries.WORLD_PRESET, SkyStrata.id("sky_strata"))).value().createWorldDimensions();
	}

	@Test
	void modRegistersItsTypes() {
		for (String name : new String[] {"strata", "strata_biome_depth", "strata_biome_climate"}) {
			assertTrue(BuiltInRegistries.DENSITY_FUNCTION_TYPE.get(ResourceKey.create(Registries.DENSITY_FUNCTION_TYPE, SkyStrata.id(name))).isBound(), name);
		}
		assertTrue(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.get(ResourceKey.create(Registries.PLACEMENT_MODIFIER_TYPE, SkyStrata.id("layers"))).isBound());
	}

	@Test
	void shippedPresetGivesLandOnlyInTheLayers() {
		LevelStem stem = preset().dimensions().get(LevelStem.OVERWORLD);
		assertEquals(Strata.DEFAULT, Strata.of(stem.generator()));
		// The overworld type must be at least 528 blocks high, and its key must select island
		// light.
		assertTrue(stem.type().value().height() >= 528 && StrataPreset.islandLight(stem.type().unwrapKey().orElseThrow()));
		DensitySampler density = ((NoiseBasedChunkGenerator) stem.generator()).generatorSettings().value().noiseRouter().finalDensity().compileSampler(SEED);
		boolean[] land = new boolean[Strata.DEFAULT.layers().size()];
		// Samples a 16 by 16 grid spaced 64 blocks apart over y 100..559. Any positive density
		// must lie below 462, and it marks each default layer whose gates and base contain that y.
		for (int x = 0; x < 1024; x += 64) {
			for (int z = 0; z < 1024; z += 64) {
				for (int y = 100; y < 560; y++) {
					if (density.sample(x, y, z) <= 0) continue;
					assertTrue(y < 462, "land at " + y);
					for (int i = 0; i < land.length; i++) {
						Strata.Placed p = Strata.DEFAULT.placed().get(i);
						land[i] |= y >= p.gateLo() && y < p.gateHi() && y >= p.base();
					}
				}
			}
		}
		// Each of the three default layers must have received land somewhere in the grid.
		assertArrayEquals(new boolean[] {true, true, true}, land);
	}

	@Test
	void skyBiomeDepth() {
		DensityFunction fallback = DensityFunctions.constant(0.5);
		DensitySampler on = new StrataBiomeDepth(Strata.DEFAULT, fallback, true).compileSampler(SEED);
		DensitySampler off = new StrataBiomeDepth(Strata.DEFAULT, fallback, false).compileSampler(SEED);
		// With sky biomes on, y 304 still gives the fallback 0.5 while y 305 gives -2.0. With them
		// off, y 400 gives 0.0.
		assertEquals(0.5, on.sample(0, 304, 0));
		assertEquals(-2.0, on.sample(0, 305, 0));
		assertEquals(0.0, off.sample(0, 400, 0));
		// With a single continents layer at its defaults, even y 1000 returns the fallback.
		assertEquals(0.5, new StrataBiomeDepth(new Strata(java.util.List.of(Layer.Kind.CONTINENTS.defaults())), fallback, true).compileSampler(SEED).sample(0, 1000, 0));
	}

	@Test
	void skyBiomeClimate() {
		// At y 400 continentalness -0.3 becomes 0.1, but at y 300 it passes through unchanged.
		// Small weirdness values such as 0.02 and -0.01 are pushed out to 0.06 and -0.06, while
		// 0.3 stays as it is.
		assertEquals(0.1, climate(StrataBiomeClimate.Parameter.CONTINENTALNESS, -0.3, 400), 1e-6);
		assertEquals(-0.3, climate(StrataBiomeClimate.Parameter.CONTINENTALNESS, -0.3, 300), 1e-6);
		assertEquals(0.06, climate(StrataBiomeClimate.Parameter.WEIRDNESS, 0.02, 400), 1e-6);
		assertEquals(-0.06, climate(StrataBiomeClimate.Parameter.WEIRDNESS, -0.01, 400), 1e-6);
		assertEquals(0.3, climate(StrataBiomeClimate.Parameter.WEIRDNESS, 0.3, 400), 1e-6);
	}

	/**
	 * Wraps a constant input in StrataBiomeClimate over the default strata and samples it at (0,
	 * y, 0).
	 */
	private static double climate(StrataBiomeClimate.Parameter parameter, double input, int y) {
		return new StrataBiomeClimate(Strata.DEFAULT, parameter, DensityFunctions.constant(input)).compileSampler(SEED).sample(0, y, 0);
	}
}
