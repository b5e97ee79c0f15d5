// Stand-in for Minecraft's DensityFunction: a function of the block position, compiled for a world seed.
package net.minecraft.world.level.levelgen.densityfunction;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import net.minecraft.util.Interval;

public interface DensityFunction {
	/** A number is a constant, a string names a registered function, an object names its type; decoding only. */
	Codec<DensityFunction> CODEC = Codec.of(DensityFunctions::decode, (ops, f) -> DataResult.error(() -> "Density functions are only decoded here"));

	DensitySampler compileSampler(CompileContext context);

	DensityFunction rewriteChildren(DfRewriteRule rule);

	Interval range();

	@Axes int domainAxes();

	MapCodec<? extends DensityFunction> codec();

	default DensityFunction clamp(double min, double max) {
		return new DensityFunctions.Clamp(this, min, max);
	}

	default DensityFunction abs() {
		return new DensityFunctions.Mapped(DensityFunctions.MapOp.ABS, this);
	}

	default DensityFunction square() {
		return new DensityFunctions.Mapped(DensityFunctions.MapOp.SQUARE, this);
	}

	/** What compiling needs: the world seed. */
	record CompileContext(long seed) {
	}

	/** Bits of the axes a function varies along. */
	@Target(ElementType.TYPE_USE)
	@interface Axes {
		int X = 1, Y = 2, Z = 4;
	}
}
