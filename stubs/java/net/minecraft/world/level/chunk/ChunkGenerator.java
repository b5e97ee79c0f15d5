// Stand-in for Minecraft's ChunkGenerator; the only generator type here is the noise one.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

public abstract class ChunkGenerator {
	public static final Codec<ChunkGenerator> CODEC = Codec.STRING.dispatch(g -> "minecraft:noise", type -> NoiseBasedChunkGenerator.CODEC);
}
