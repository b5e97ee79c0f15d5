// Stand-in for Minecraft's NoiseRouter: the density functions a noise generator uses.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;

public record NoiseRouter(DensityFunction temperature, DensityFunction vegetation, DensityFunction continents,
		DensityFunction erosion, DensityFunction depth, DensityFunction ridges, DensityFunction chunkSurfaceLevel,
		DensityFunction finalDensity) {
	/**
	 * Only these eight fields are read; Minecraft's router also requires barrier, lava, the fluid
	 * level and vein functions.
	 */
	public static final Codec<NoiseRouter> CODEC = RecordCodecBuilder.create(i -> i.group(
			DensityFunction.CODEC.fieldOf("temperature").forGetter(NoiseRouter::temperature),
			DensityFunction.CODEC.fieldOf("vegetation").forGetter(NoiseRouter::vegetation),
			DensityFunction.CODEC.fieldOf("continents").forGetter(NoiseRouter::continents),
			DensityFunction.CODEC.fieldOf("erosion").forGetter(NoiseRouter::erosion),
			DensityFunction.CODEC.fieldOf("depth").forGetter(NoiseRouter::depth),
			DensityFunction.CODEC.fieldOf("ridges").forGetter(NoiseRouter::ridges),
			DensityFunction.CODEC.fieldOf("chunk_surface_level").forGetter(NoiseRouter::chunkSurfaceLevel),
			DensityFunction.CODEC.fieldOf("final_density").forGetter(NoiseRouter::finalDensity)).apply(i, NoiseRouter::new));
}
