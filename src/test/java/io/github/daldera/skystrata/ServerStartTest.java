/*
 * Builds dedicated-server dimensions from server properties with a chosen level-type and an
 * optional config file. The registries come from WorldgenTest.load. The tests check what the
 * sky_strata level type yields: the overworld's strata, a dimension type key that carries the
 * height and the light choice, the biome flags, and the errors from bad configs. They also check
 * that other level types are left unchanged. The last test loads a datapack whose placed feature
 * uses the mod's layers placement and checks where that feature puts ore.
 */
package io.github.daldera.skystrata;

import static org.junit.jupiter.api.Assertions.*;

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
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dedicated server's dimensions, with DedicatedServerPropertiesMixin applied by the agent. */
class ServerStartTest {
	@TempDir
	Path dir;

	@BeforeAll
	static void load() throws Exception {
		WorldgenTest.load();
	}

	/**
	 * Points the game directory at this test's temporary folder, writes config as the whole file
	 * when it is given, and returns the dimensions that DedicatedServerProperties builds for the
	 * level type. A null config means no file exists before the start.
	 */
	private WorldDimensions start(String levelType, String config) throws Exception {
		FMLPaths.setGameDir(dir);
		if (config != null) {
			Files.createDirectories(ServerConfig.path().getParent());
			Files.writeString(ServerConfig.path(), config);
		}
		Properties properties = new Properties();
		properties.setProperty("level-type", levelType);
		return new DedicatedServerProperties(properties).createDimensions(WorldgenTest.access);
	}

	/**
	 * Assumes the overworld is a NoiseBasedChunkGenerator; the cast throws for any other
	 * generator.
	 */
	private static NoiseRouter router(WorldDimensions dims) {
		return ((NoiseBasedChunkGenerator) dims.overworld()).generatorSettings().value().noiseRouter();
	}

	@Test
	void firstStartWritesTheConfig() throws Exception {
		// Starting without a file writes one that names classic and gives the default strata.
		WorldDimensions dims = start("skystrata:sky_strata", null);
		assertTrue(Files.readString(ServerConfig.path()).contains("classic"));
		assertEquals(Strata.DEFAULT, Strata.of(dims.overworld()));
	}

	@Test
	void presetRebuildsTheOverworld() throws Exception {
		WorldDimensions dims = start("skystrata:sky_strata", "{\"preset\": \"tower\"}");
		Strata tower = LayerPresets.byName("tower").orElseThrow().strata();
		assertEquals(tower, Strata.of(dims.overworld()));
		int noiseHeight = ((NoiseBasedChunkGenerator) dims.overworld()).generatorSettings().value().noiseSettings().height();
		Holder<DimensionType> type = dims.dimensions().get(LevelStem.OVERWORLD).type();
		// The tower preset needs 768 blocks, so the noise height and the suffix of the dimension
		// type key both become 768.
		assertEquals(768, tower.requiredHeight());
		assertEquals(768, noiseHeight);
		assertEquals("skystrata:sky_strata_768", type.unwrapKey().orElseThrow().identifier().toString());
	}

	@Test
	void flagsPickTheLightAndTheBiomes() throws Exception {
		WorldDimensions dims = start("skystrata:sky_strata", "{\"preset\": \"classic\", \"island_light\": false, \"sky_biomes\": false}");
		// With island_light false the key gains _vanilla_light, and classic gives a height of 640.
		assertEquals("skystrata:sky_strata_640_vanilla_light", dims.dimensions().get(LevelStem.OVERWORLD).type().unwrapKey().orElseThrow().identifier().toString());
		assertFalse(StrataPreset.islandLight(dims) || StrataPreset.skyBiomes(dims));
		// Even with sky_biomes false, the router's continents and ridges remain StrataBiomeClimate
		// functions, over continentalness and weirdness.
		assertEquals(StrataBiomeClimate.Parameter.CONTINENTALNESS, ((StrataBiomeClimate) router(dims).continents()).parameter());
		assertEquals(StrataBiomeClimate.Parameter.WEIRDNESS, ((StrataBiomeClimate) router(dims).ridges()).parameter());
	}

	@Test
	void badConfigsStopTheStart() {
		String tall = "{\"kind\": \"continents\", \"gap\": 256, \"thickness\": 320, \"density\": 0.5}";
		// Four layers, each with gap 256 and thickness 320, are too tall, and the message names
		// 2096 as the maximum.
		String message = assertThrows(IllegalStateException.class, () -> start("skystrata:sky_strata", "{\"layers\": [" + String.join(",", tall, tall, tall, tall) + "]}")).getMessage();
		assertTrue(message.contains("the maximum is 2096"), message);
		// A layers value that is not a list fails to parse, and the error message starts with
		// "Invalid ".
		assertTrue(assertThrows(IllegalStateException.class, () -> start("skystrata:sky_strata", "{\"layers\": 3}")).getMessage().startsWith("Invalid "));
	}

	@Test
	void otherLevelTypesAreLeftAlone() throws Exception {
		// minecraft:normal keeps its 384-high overworld with no strata and never writes the config
		// file.
		WorldDimensions dims = start("minecraft:normal", null);
		assertNull(Strata.of(dims.overworld()));
		assertEquals(384, dims.dimensions().get(LevelStem.OVERWORLD).type().value().height());
		assertFalse(Files.exists(ServerConfig.path()));
	}

	@Test
	void layerPlacementFromADatapack() throws Exception {
		// The datapack sits under world/datapacks in the temporary folder, and
		// RegistryDataLoader.load(dir) reads it from there.
		Path features = dir.resolve("world/datapacks/test/data/test/worldgen/placed_feature");
		Files.createDirectories(features);
		// The placement asks for count 4 between fractions 0.25 and 0.5 of each layer's height.
		Files.writeString(features.resolve("ore.json"), "{\"feature\": \"minecraft:ore_iron\", \"placement\": [{\"type\": \"skystrata:layers\", \"count\": 4, \"from\": 0.25, \"to\": 0.5}]}");
		RegistryAccess.Frozen access = RegistryDataLoader.load(dir);
		PlacedFeature ore = access.lookupOrThrow(Registries.PLACED_FEATURE).listElements().findFirst().orElseThrow().value();
		WorldDimensions dims = start("skystrata:sky_strata", null);
		List<BlockPos> positions = ore.positions(new PlacementContext(dims.overworld(), -64, 640), RandomSource.create(7), new BlockPos(32, 0, 48));
		for (Strata.Placed p : Strata.DEFAULT.placed()) {
			// For each default layer with height t, the band runs from base + round(0.25 t) to
			// base + round(0.5 t), and at least 4 t / 100 positions must fall in it. That is 4
			// positions when t is 100, 2 when t is 50, and none required when t is below 25,
			// because of integer division.
			int t = p.top() - p.base();
			long inBand = positions.stream().filter(b -> b.getY() >= p.base() + Math.round(0.25F * t) && b.getY() <= p.base() + Math.round(0.5F * t)).count();
			assertTrue(inBand >= 4 * t / 100, p.toString());
		}
		// Every position stays inside the 16 by 16 column that starts at x 32, z 48.
		assertTrue(positions.stream().allMatch(b -> b.getX() >= 32 && b.getX() < 48 && b.getZ() >= 48 && b.getZ() < 64));
		List<BlockPos> oneBlockBands = new ArrayList<>();
		// A LayerPlacement built directly, outside any datapack, must still pass at least one
		// position to the consumer.
		new LayerPlacement(2, 0.5F, 0.25F).modify(new PlacementContext(dims.overworld(), -64, 640), RandomSource.create(7), new BlockPos(0, 0, 0), oneBlockBands::add);
		assertFalse(oneBlockBands.isEmpty());
		// The same placed feature yields no positions over a minecraft:normal overworld, which has
		// no strata.
		assertEquals(List.of(), ore.positions(new PlacementContext(start("minecraft:normal", null).overworld(), -64, 384), RandomSource.create(7), new BlockPos(0, 0, 0)));
	}
}
