/*
 * Wraps a climate noise so that from the first non-continent layer's base upward, the value
 * follows the parameter's island rule, while below that line the input is left unchanged. The
 * constructor builds this choice once as inner, and every evaluation method delegates to inner.
 * The codec stores only strata, parameter and input, so decoding rebuilds inner through the public
 * constructor.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Interval;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;

/**
 * Climate parameter wrapper: below the sky-biome line the input passes through
 * unchanged; above it the parameter is pinned to island-style values.
 */
public final class StrataBiomeClimate implements DensityFunction {
	/**
	 * Without a layers field, the line comes from Strata.DEFAULT.
	 */
	public static final MapCodec<StrataBiomeClimate> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Strata.CODEC.optionalFieldOf("layers", Strata.DEFAULT).forGetter(StrataBiomeClimate::strata),
			Parameter.CODEC.fieldOf("parameter").forGetter(StrataBiomeClimate::parameter),
			DensityFunction.CODEC.fieldOf("input").forGetter(StrataBiomeClimate::input)
	).apply(i, StrataBiomeClimate::new));

	/** Continentalness floor on sky columns. */
	private static final float INLAND = 0.1F;

	/** Minimum distance of weirdness from zero on sky columns. */
	private static final float OUT_OF_VALLEY = 0.06F;

	private final Strata strata;
	private final Parameter parameter;
	private final DensityFunction input, inner;

	public StrataBiomeClimate(Strata strata, Parameter parameter, DensityFunction input) {
		// Selects on StrataDensity.Y: values from -4064 up to, but not including, the line keep
		// input, and the rest get onIslands. With the default stack the line is 305 (continents
		// 95..255, islands base 255+50). A stack with no non-continent layer gives MAX_VALUE,
		// which is capped at 4062.
		this(strata, parameter, input, DensityFunctions.rangeChoice(StrataDensity.Y,
				-4064, Math.min(strata.skyBiomesFrom(), 4062), input,
				parameter.onIslands(input)));
	}

	/**
	 * Takes an already built inner, so rewriteChildren can wrap a rewritten tree without
	 * rebuilding it from input.
	 */
	private StrataBiomeClimate(Strata strata, Parameter parameter, DensityFunction input, DensityFunction inner) {
		this.strata = strata;
		this.parameter = parameter;
		this.input = input;
		this.inner = inner;
	}

	public Strata strata() { return strata; }
	public Parameter parameter() { return parameter; }
	public DensityFunction input() { return input; }

	@Override
	public DensitySampler compileSampler(CompileContext context) {
		return inner.compileSampler(context);
	}

	@Override
	public DensityFunction rewriteChildren(DfRewriteRule rule) {
		// The identity check returns this when the rule changes nothing. Otherwise the rewritten
		// tree is wrapped with the same serialized fields, so encoding still writes the original
		// input.
		DensityFunction rewritten = rule.rewrite(inner);
		return rewritten == inner ? this : new StrataBiomeClimate(strata, parameter, input, rewritten);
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

	public enum Parameter implements StringRepresentable {
		CONTINENTALNESS("continentalness"),
		WEIRDNESS("weirdness");

		public static final Codec<Parameter> CODEC = StringRepresentable.fromEnum(Parameter::values);

		private final String name;

		Parameter(String name) {
			this.name = name;
		}

		/**
		 * The value on sky columns: continentalness is floored at {@code INLAND};
		 * weirdness within {@code OUT_OF_VALLEY} of zero is pushed out to
		 * {@code ±OUT_OF_VALLEY}, other values pass through.
		 */
		private DensityFunction onIslands(DensityFunction f) {
			// Continentalness is floored with max, so -0.3 becomes 0.1 and 0.5 stays. Weirdness
			// goes through nested range choices, so -0.03 becomes -0.06, 0 and 0.03 become 0.06,
			// and 0.2 passes through.
			if (this == CONTINENTALNESS) {
				return DensityFunctions.max(f, DensityFunctions.constant(INLAND));
			}
			// [-OUT_OF_VALLEY, 0) -> -OUT_OF_VALLEY, [0, OUT_OF_VALLEY) -> OUT_OF_VALLEY
			return DensityFunctions.rangeChoice(f, -OUT_OF_VALLEY, 0,
					DensityFunctions.constant(-OUT_OF_VALLEY),
					DensityFunctions.rangeChoice(f, 0, OUT_OF_VALLEY,
							DensityFunctions.constant(OUT_OF_VALLEY), f));
		}

		@Override
		public String getSerializedName() {
			return name;
		}
	}
}
