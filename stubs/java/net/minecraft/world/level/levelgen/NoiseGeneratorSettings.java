// Stand-in for Minecraft's NoiseGeneratorSettings; blocks, surface rules and spawn targets are kept as plain JSON.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, JsonElement defaultBlock, JsonElement defaultFluid,
		NoiseRouter noiseRouter, JsonElement materialRule, JsonElement spawnTarget, int seaLevel,
		boolean disableMobGeneration, boolean aquifers, boolean useLegacyRandomSource, boolean debugFunctions) {
	/**
	 * A missing sea_level gives 63 and a missing flag gives false, where Minecraft rejects the
	 * file; ore_veins_enabled is ignored, and encoding always fails.
	 */
	public static final Codec<NoiseGeneratorSettings> CODEC = Codec.of((ops, json) -> {
		if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
		JsonObject o = json.getAsJsonObject();
		return NoiseSettings.CODEC.fieldOf("noise").decode(ops, o).flatMap(noise -> NoiseRouter.CODEC.fieldOf("noise_router").decode(ops, o)
				.map(router -> new NoiseGeneratorSettings(noise, o.get("default_block"), o.get("default_fluid"), router,
						o.get("surface_rule"), o.get("spawn_target"), o.has("sea_level") ? o.get("sea_level").getAsInt() : 63,
						flag(o, "disable_mob_generation"), flag(o, "aquifers_enabled"), flag(o, "legacy_random_source"),
						flag(o, "debug_functions"))));
	}, (ops, s) -> DataResult.error(() -> "Noise settings are only decoded here"));

	private static boolean flag(JsonObject o, String name) {
		return o.has(name) && o.get(name).getAsBoolean();
	}
}
