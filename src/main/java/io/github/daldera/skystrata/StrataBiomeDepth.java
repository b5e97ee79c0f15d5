/*
 * Replaces biome depth above the first non-continent layer's base with a constant: SKY_DEPTH when
 * the sky_biomes flag is set, 0 when it is not. Below that line the fallback stays in charge. As
 * in the climate wrapper, the choice is built once into inner, every evaluation method delegates
 * to it, and the codec stores only strata, fallback and the flag.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;

/**
 * Biome depth wrapper: below the sky-biome line the fallback applies; above it the
 * depth is {@code SKY_DEPTH} when sky biomes are enabled, 0 otherwise.
 */
public final class StrataBiomeDepth implements DensityFunction {
	public static final MapCodec<StrataBiomeDepth> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Strata.CODEC.optionalFieldOf("layers", Strata.DEFAULT).forGetter(StrataBiomeDepth::strata),
			DensityFunction.CODEC.fieldOf("fallback").forGetter(StrataBiomeDepth::fallback),
			Codec.BOOL.optionalFieldOf("sky_biomes", true).forGetter(StrataBiomeDepth::skyBiomes)
	).apply(i, StrataBiomeDepth::new));

	/** Depth reported for sky columns when sky biomes are enabled. */
	private static final float SKY_DEPTH = -2.0F;

	private final Strata strata;
	private final DensityFunction fallback, inner;
	private final boolean skyBiomes;

	public StrataBiomeDepth(Strata strata, DensityFunction fallback, boolean skyBiomes) {
		// With the default stack, heights below 305 use the fallback and heights from 305 up read
		// -2. If the stack has no non-continent layer, the upper bound is capped at 4062, so the
		// fallback covers every height up to that cap.
		this(strata, fallback, skyBiomes, DensityFunctions.rangeChoice(StrataDensity.Y,
				-4064, Math.min(strata.skyBiomesFrom(), 4062), fallback,
				DensityFunctions.constant(skyBiomes ? SKY_DEPTH : 0.0F)));
	}

	/**
	 * Takes an already built inner for rewriteChildren, leaving the serialized fields untouched.
	 */
	private StrataBiomeDepth(Strata strata, DensityFunction fallback, boolean skyBiomes, DensityFunction inner) {
		this.strata = strata;
		this.fallback = fallback;
		this.skyBiomes = skyBiomes;
		this.inner = inner;
	}

	public Strata strata() { return strata; }
	public DensityFunction fallback() { return fallback; }
	public boolean skyBiomes() { return skyBiomes; }

	/** Rebuilds for a new strata and sky-biome flag, keeping the same fallback. */
	public StrataBiomeDepth with(Strata strata, boolean skyBiomes) {
		return new StrataBiomeDepth(strata, fallback, skyBiomes);
	}

	@Override
	public DensitySampler compileSampler(CompileContext context) {
		return inner.compileSampler(context);
	}

	@Override
	public DensityFunction rewriteChildren(DfRewriteRule rule) {
		// Returns this when the rule leaves inner as the same object, keeping the wrapper's
		// identity.
		DensityFunction rewritten = rule.rewrite(inner);
		return rewritten == inner ? this : new StrataBiomeDepth(strata, fallback, skyBiomes, rewritten);
	}

	@Override
	public Interval range() {
		return inner.range();
	}

	@Override
	public @DensityFunction.Axes int domainAxes() {
		return inner.domainAxes();
	}

	@Override
	public MapCodec<? extends DensityFunction> codec() {
		return CODEC;
	}
}
