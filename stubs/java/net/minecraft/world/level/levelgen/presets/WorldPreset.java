// Stand-in for Minecraft's WorldPreset: named dimensions offered when a world is created.
package net.minecraft.world.level.levelgen.presets;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

public record WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
	/**
	 * Decodes only and stops at the first bad dimension. Encoding always fails, unlike Minecraft's
	 * world preset codec.
	 */
	public static final Codec<WorldPreset> CODEC = Codec.of((ops, json) -> {
		Map<ResourceKey<LevelStem>, LevelStem> map = new LinkedHashMap<>();
		for (var e : json.getAsJsonObject().getAsJsonObject("dimensions").entrySet()) {
			DataResult<LevelStem> stem = LevelStem.CODEC.parse(ops, e.getValue());
			if (stem.isError()) return DataResult.error(() -> e.getKey() + ": " + stem.message());
			map.put(ResourceKey.create(Registries.LEVEL_STEM, Identifier.parse(e.getKey())), stem.getOrThrow());
		}
		return DataResult.success(new WorldPreset(map));
	}, (ops, preset) -> DataResult.error(() -> "World presets are only decoded here"));

	public WorldDimensions createWorldDimensions() {
		return new WorldDimensions(dimensions);
	}
}
