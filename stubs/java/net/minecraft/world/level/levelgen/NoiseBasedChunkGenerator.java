// Stand-in for Minecraft's NoiseBasedChunkGenerator: a biome source and noise settings.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Holds its two parts only; Minecraft's generator also builds and fills chunks.
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
	public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			BiomeSource.CODEC.fieldOf("biome_source").forGetter(NoiseBasedChunkGenerator::getBiomeSource),
			RegistryOps.holder(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.CODEC).fieldOf("settings")
					.forGetter(NoiseBasedChunkGenerator::generatorSettings)).apply(i, NoiseBasedChunkGenerator::new));

	private final BiomeSource biomeSource;
	private final Holder<NoiseGeneratorSettings> settings;

	public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
		this.biomeSource = biomeSource;
		this.settings = settings;
	}

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}

	public Holder<NoiseGeneratorSettings> generatorSettings() {
		return settings;
	}
}
