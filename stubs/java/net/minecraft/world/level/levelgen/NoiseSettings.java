// Stand-in for Minecraft's NoiseSettings: the vertical extent of the generated terrain.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record NoiseSettings(int minY, int height) {
	public static final Codec<NoiseSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::minY),
			Codec.INT.fieldOf("height").forGetter(NoiseSettings::height)).apply(i, NoiseSettings::new));
}
