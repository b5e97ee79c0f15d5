/*
 * Loads the settings from skystrata.json, first writing a default file that names the first preset
 * if the file does not exist. The file is parsed once. The stack comes from the either-codec, and
 * the two flags are read straight from the same JSON. An invalid stack raises
 * IllegalStateException, and an I/O failure raises UncheckedIOException.
 */
package io.github.daldera.skystrata;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Server config file. The layer stack is either a named preset
 * ({@code "preset": "settled"}) or a spelled-out list ({@code "layers": [...]}).
 */
public final class ServerConfig {
	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * The preset form is tried first, so when both keys are present "preset" wins and "layers" is
	 * ignored.
	 */
	private static final Codec<Either<LayerPresets, Strata>> CODEC = Codec.either(
			LayerPresets.CODEC.fieldOf("preset").codec(),
			Strata.CODEC.fieldOf("layers").codec());

	private ServerConfig() {}

	public static Path path() {
		return FMLPaths.CONFIGDIR.get().resolve("skystrata.json");
	}

	public record Settings(Strata strata, boolean islandLight, boolean skyBiomes) {}

	public static Settings load() {
		Path path = path();
		try {
			if (Files.notExists(path)) {
				// The generated file holds only the preset key, so both flags start out true
				// through flag's default.
				JsonElement json = CODEC.encodeStart(JsonOps.INSTANCE, Either.left(LayerPresets.ALL.getFirst())).getOrThrow();
				Files.createDirectories(path.getParent());
				Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n");
				LOGGER.info("Created {}", path);
			}
			JsonElement json = JsonParser.parseString(Files.readString(path));
			Strata strata = CODEC.parse(JsonOps.INSTANCE, json)
					.getOrThrow(error -> new IllegalStateException("Invalid " + path + ": " + error))
					.map(LayerPresets::strata, s -> s);
			boolean islandLight = flag(json, "island_light");
			boolean skyBiomes = flag(json, "sky_biomes");
			LOGGER.info("Generating Sky Strata layers from {}: {}, island light {}, sky biomes {}",
					path, strata.layers(), islandLight, skyBiomes);
			return new Settings(strata, islandLight, skyBiomes);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read " + path, e);
		}
	}

	private static boolean flag(JsonElement json, String name) {
		// True unless the key is present and reads as false; a root that is not an object also
		// yields true.
		return !(json instanceof JsonObject o) || !o.has(name) || o.get(name).getAsBoolean();
	}
}
