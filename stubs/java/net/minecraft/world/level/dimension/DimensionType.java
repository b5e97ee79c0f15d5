// Stand-in for Minecraft's DimensionType: only the vertical extent is read.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DimensionType(int minY, int height) {
	public static final Codec<DimensionType> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("min_y").forGetter(DimensionType::minY),
			Codec.INT.fieldOf("height").forGetter(DimensionType::height)).apply(i, DimensionType::new));
}
