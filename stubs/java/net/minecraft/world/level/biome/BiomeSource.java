// Stand-in for Minecraft's BiomeSource: kept as the JSON it was read from.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record BiomeSource(com.google.gson.JsonElement json) {
	public static final Codec<BiomeSource> CODEC = Codec.of((ops, json) -> DataResult.success(new BiomeSource(json)),
			(ops, source) -> DataResult.success(source.json()));
}
