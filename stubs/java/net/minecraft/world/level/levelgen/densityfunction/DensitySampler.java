// Stand-in for Minecraft's DensitySampler: a compiled density function, sampled at a block position.
package net.minecraft.world.level.levelgen.densityfunction;

@FunctionalInterface
public interface DensitySampler {
	double sample(int x, int y, int z);
}
