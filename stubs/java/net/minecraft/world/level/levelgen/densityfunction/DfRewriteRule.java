// Stand-in for Minecraft's DfRewriteRule: a rewrite applied to density functions.
package net.minecraft.world.level.levelgen.densityfunction;

@FunctionalInterface
public interface DfRewriteRule {
	DensityFunction rewrite(DensityFunction function);
}
