/*
 * Tests ServerConfig.load against JSON files written into a temporary game directory: a preset, an
 * explicit layer list, the island_light and sky_biomes flags, rejected files, and the file written
 * when none exists. JUnit gives each test a new dir, and gameDir points FMLPaths at it before the
 * test runs, so ServerConfig.path() resolves inside that folder.
 */
package io.github.daldera.skystrata;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerConfigTest {
	@TempDir
	Path dir;

	@BeforeEach
	void gameDir() {
		FMLPaths.setGameDir(dir);
	}

	/**
	 * Creates the config's parent folder, writes json as the whole file, and then loads it the way
	 * the game does.
	 */
	private ServerConfig.Settings load(String json) throws Exception {
		Files.createDirectories(ServerConfig.path().getParent());
		Files.writeString(ServerConfig.path(), json);
		return ServerConfig.load();
	}

	/**
	 * Builds one layer entry with only kind, gap, thickness and density, leaving every other field
	 * to its default.
	 */
	private static String layer(String kind, int gap) {
		return "{\"kind\": \"" + kind + "\", \"gap\": " + gap + ", \"thickness\": 70, \"density\": 0.5}";
	}

	@Test
	void presetFile() throws Exception {
		ServerConfig.Settings s = load("{\"preset\": \"settled\", \"island_light\": false}");
		assertEquals(LayerPresets.byName("settled").orElseThrow().strata(), s.strata());
		assertFalse(s.islandLight());
		assertTrue(s.skyBiomes());
	}

	@Test
	void layersFileFillsOmittedFields() throws Exception {
		ServerConfig.Settings s = load("{\"layers\": [" + layer("continents", 20) + "], \"sky_biomes\": false}");
		// Going by this test, the omitted fields come back as 1.0, FLOATING and 0.75.
		assertEquals(List.of(new Layer(Layer.Kind.CONTINENTS, 20, 70, 0.5F, 1.0F, Layer.Landing.FLOATING, 0.75F)), s.strata().layers());
		assertFalse(s.skyBiomes());
	}

	@Test
	void invalidFilesFail() {
		// An unknown preset name fails, and the message lists every preset name in order.
		String unknown = assertThrows(IllegalStateException.class, () -> load("{\"preset\": \"nope\"}")).getMessage();
		assertTrue(unknown.contains("Invalid") && unknown.contains("Unknown preset nope"), unknown);
		assertTrue(unknown.contains("[classic, settled, archipelago, tower, giants, shattered]"), unknown);
		// A gap of 300 fails the range check on that field.
		String range = assertThrows(IllegalStateException.class, () -> load("{\"layers\": [" + layer("islands", 300) + "]}")).getMessage();
		assertTrue(range.contains("outside of range"), range);
		// Nine layers are one more than the list allows, so the message names the bounds 0 and 8.
		String nine = "{\"layers\": [" + String.join(",", java.util.Collections.nCopies(9, layer("shards", 5))) + "]}";
		assertTrue(assertThrows(IllegalStateException.class, () -> load(nine)).getMessage().contains("between 0 and 8"));
	}

	@Test
	void missingFileIsWrittenWithTheFirstPreset() throws Exception {
		// No file exists yet, so load writes one that names classic, the first preset, and both
		// flags default to true.
		ServerConfig.Settings s = ServerConfig.load();
		assertTrue(Files.readString(ServerConfig.path()).contains("\"preset\": \"classic\""));
		assertEquals(Strata.DEFAULT, s.strata());
		assertTrue(s.islandLight() && s.skyBiomes());
	}
}
