// Stand-in for Minecraft's DensityFunctions: the plain functions the mod and the stand-in data use, evaluated for real.
package net.minecraft.world.level.levelgen.densityfunction;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class DensityFunctions {
	private static final Codec<Holder<NormalNoise>> NOISE = RegistryOps.holder(Registries.NOISE, NormalNoise.CODEC);

	private DensityFunctions() {
	}

	private static Codec<DensityFunction> direct() {
		return BuiltInRegistries.DENSITY_FUNCTION_TYPE.byNameCodec().dispatch(DensityFunction::codec, c -> c);
	}

	static DataResult<DensityFunction> decode(JsonOps ops, JsonElement json) {
		if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return DataResult.success(constant(json.getAsDouble()));
		return RegistryOps.holder(Registries.DENSITY_FUNCTION, direct()).parse(ops, json)
				.map(h -> h.unwrapKey().isPresent() ? new HolderHolder(h) : h.value());
	}

	/**
	 * Registers only these types. Minecraft registers many more, such as spline, cube and squeeze,
	 * so data that names one of them fails to decode here.
	 */
	public static void bootstrap(Registry<MapCodec<? extends DensityFunction>> registry) {
		register(registry, "constant", Constant.CODEC);
		for (Op op : Op.values()) register(registry, op.name().toLowerCase(), op.codec);
		for (MapOp op : MapOp.values()) register(registry, op.name().toLowerCase(), op.codec);
		register(registry, "clamp", Clamp.CODEC);
		register(registry, "range_choice", RangeChoice.CODEC);
		register(registry, "y_clamped_gradient", YClampedGradient.CODEC);
		register(registry, "noise", Noise.CODEC);
		register(registry, "shifted_noise", ShiftedNoise2d.CODEC);
	}

	private static void register(Registry<MapCodec<? extends DensityFunction>> registry, String name, MapCodec<? extends DensityFunction> codec) {
		registry.register(Identifier.withDefaultNamespace(name), codec);
	}

	public static DensityFunction constant(double value) {
		return new Constant(value);
	}

	public static DensityFunction add(DensityFunction a, DensityFunction b) {
		return new Ap2(Op.ADD, a, b);
	}

	public static DensityFunction mul(DensityFunction a, DensityFunction b) {
		return new Ap2(Op.MUL, a, b);
	}

	public static DensityFunction min(DensityFunction a, DensityFunction b) {
		return new Ap2(Op.MIN, a, b);
	}

	public static DensityFunction max(DensityFunction a, DensityFunction b) {
		return new Ap2(Op.MAX, a, b);
	}

	public static DensityFunction rangeChoice(DensityFunction input, double minInclusive, double maxExclusive,
			DensityFunction whenInRange, DensityFunction whenOutOfRange) {
		return new RangeChoice(input, minInclusive, maxExclusive, whenInRange, whenOutOfRange);
	}

	public static DensityFunction yClampedGradient(int fromY, int toY, double fromValue, double toValue) {
		return new YClampedGradient(fromY, toY, fromValue, toValue);
	}

	public static DensityFunction noise(Holder<NormalNoise> noise, double xzScale, double yScale) {
		return new Noise(noise, xzScale, yScale);
	}

	public static DensityFunction shiftedNoise2d(DensityFunction shiftX, DensityFunction shiftZ, double xzScale, Holder<NormalNoise> noise) {
		return new ShiftedNoise2d(shiftX, shiftZ, xzScale, noise);
	}

	/** Interpolation between cell corners is left out: the function is sampled at every block. */
	public static DensityFunction interpolated(DensityFunction f, int cellWidth, int cellHeight) {
		return f;
	}

	/** Caching is left out: the function is sampled every time. */
	public static DensityFunction cache(DensityFunction f) {
		return f;
	}

	/** Defaults shared by the functions here. */
	interface Plain extends DensityFunction {
		default DensityFunction rewriteChildren(DfRewriteRule rule) {
			return rule.rewrite(this);
		}

		/**
		 * Every function except a constant reports an unbounded range here, while Minecraft works
		 * out bounds from a function's arguments.
		 */
		default Interval range() {
			return Interval.ALL;
		}

		default int domainAxes() {
			return Axes.X | Axes.Y | Axes.Z;
		}
	}

	public record Constant(double value) implements Plain {
		static final MapCodec<Constant> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				Codec.DOUBLE.fieldOf("argument").forGetter(Constant::value)).apply(i, Constant::new));

		public DensitySampler compileSampler(CompileContext c) {
			return (x, y, z) -> value;
		}

		public Interval range() {
			return new Interval(value, value);
		}

		public MapCodec<Constant> codec() {
			return CODEC;
		}
	}

	enum Op {
		ADD(Double::sum), MUL((a, b) -> a * b), MIN(Math::min), MAX(Math::max);

		final DoubleBinaryOperator f;
		final MapCodec<Ap2> codec = RecordCodecBuilder.mapCodec(i -> i.group(
				DensityFunction.CODEC.fieldOf("argument1").forGetter(Ap2::argument1),
				DensityFunction.CODEC.fieldOf("argument2").forGetter(Ap2::argument2)).apply(i, (a, b) -> new Ap2(this, a, b)));

		Op(DoubleBinaryOperator f) {
			this.f = f;
		}
	}

	public record Ap2(Op op, DensityFunction argument1, DensityFunction argument2) implements Plain {
		public DensitySampler compileSampler(CompileContext c) {
			DensitySampler a = argument1.compileSampler(c), b = argument2.compileSampler(c);
			return (x, y, z) -> op.f.applyAsDouble(a.sample(x, y, z), b.sample(x, y, z));
		}

		public MapCodec<Ap2> codec() {
			return op.codec;
		}
	}

	enum MapOp {
		/**
		 * Only abs and square are offered. Minecraft's mapped functions also include cube,
		 * half_negative, quarter_negative and squeeze.
		 */
		ABS(Math::abs), SQUARE(v -> v * v);

		final DoubleUnaryOperator f;
		final MapCodec<Mapped> codec = RecordCodecBuilder.mapCodec(i -> i.group(
				DensityFunction.CODEC.fieldOf("argument").forGetter(Mapped::argument)).apply(i, a -> new Mapped(this, a)));

		MapOp(DoubleUnaryOperator f) {
			this.f = f;
		}
	}

	public record Mapped(MapOp op, DensityFunction argument) implements Plain {
		public DensitySampler compileSampler(CompileContext c) {
			DensitySampler a = argument.compileSampler(c);
			return (x, y, z) -> op.f.applyAsDouble(a.sample(x, y, z));
		}

		public MapCodec<Mapped> codec() {
			return op.codec;
		}
	}

	public record Clamp(DensityFunction input, double min, double max) implements Plain {
		static final MapCodec<Clamp> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				DensityFunction.CODEC.fieldOf("input").forGetter(Clamp::input),
				Codec.DOUBLE.fieldOf("min").forGetter(Clamp::min),
				Codec.DOUBLE.fieldOf("max").forGetter(Clamp::max)).apply(i, Clamp::new));

		public DensitySampler compileSampler(CompileContext c) {
			DensitySampler a = input.compileSampler(c);
			return (x, y, z) -> Math.clamp(a.sample(x, y, z), min, max);
		}

		public MapCodec<Clamp> codec() {
			return CODEC;
		}
	}

	/** {@code whenInRange} where the input is at least the minimum and below the maximum. */
	public record RangeChoice(DensityFunction input, double minInclusive, double maxExclusive,
			DensityFunction whenInRange, DensityFunction whenOutOfRange) implements Plain {
		static final MapCodec<RangeChoice> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				DensityFunction.CODEC.fieldOf("input").forGetter(RangeChoice::input),
				Codec.DOUBLE.fieldOf("min_inclusive").forGetter(RangeChoice::minInclusive),
				Codec.DOUBLE.fieldOf("max_exclusive").forGetter(RangeChoice::maxExclusive),
				DensityFunction.CODEC.fieldOf("when_in_range").forGetter(RangeChoice::whenInRange),
				DensityFunction.CODEC.fieldOf("when_out_of_range").forGetter(RangeChoice::whenOutOfRange)).apply(i, RangeChoice::new));

		public DensitySampler compileSampler(CompileContext c) {
			DensitySampler in = input.compileSampler(c), a = whenInRange.compileSampler(c), b = whenOutOfRange.compileSampler(c);
			return (x, y, z) -> {
				double v = in.sample(x, y, z);
				return v >= minInclusive && v < maxExclusive ? a.sample(x, y, z) : b.sample(x, y, z);
			};
		}

		public MapCodec<RangeChoice> codec() {
			return CODEC;
		}
	}

	public record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements Plain {
		static final MapCodec<YClampedGradient> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::fromY),
				Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::toY),
				Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::fromValue),
				Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::toValue)).apply(i, YClampedGradient::new));

		public DensitySampler compileSampler(CompileContext c) {
			return (x, y, z) -> fromValue + Math.clamp((y - fromY) / (double) (toY - fromY), 0, 1) * (toValue - fromValue);
		}

		public MapCodec<YClampedGradient> codec() {
			return CODEC;
		}
	}

	public record Noise(Holder<NormalNoise> noise, double xzScale, double yScale) implements Plain {
		static final MapCodec<Noise> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				NOISE.fieldOf("noise").forGetter(Noise::noise),
				Codec.DOUBLE.fieldOf("xz_scale").forGetter(Noise::xzScale),
				Codec.DOUBLE.fieldOf("y_scale").forGetter(Noise::yScale)).apply(i, Noise::new));

		public DensitySampler compileSampler(CompileContext c) {
			NormalNoise n = noise.value();
			long seed = seed(c, noise);
			return (x, y, z) -> n.getValue(seed, x * xzScale, y * yScale, z * xzScale);
		}

		public MapCodec<Noise> codec() {
			return CODEC;
		}
	}

	/** A noise over x and z, sampled at the scaled position plus the shifts. */
	public record ShiftedNoise2d(DensityFunction shiftX, DensityFunction shiftZ, double xzScale, Holder<NormalNoise> noise) implements Plain {
		/**
		 * Reads no shift_y or y_scale field, although Minecraft's shifted_noise has both, and the
		 * noise is always sampled at y 0.
		 */
		static final MapCodec<ShiftedNoise2d> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				DensityFunction.CODEC.fieldOf("shift_x").forGetter(ShiftedNoise2d::shiftX),
				DensityFunction.CODEC.fieldOf("shift_z").forGetter(ShiftedNoise2d::shiftZ),
				Codec.DOUBLE.fieldOf("xz_scale").forGetter(ShiftedNoise2d::xzScale),
				NOISE.fieldOf("noise").forGetter(ShiftedNoise2d::noise)).apply(i, ShiftedNoise2d::new));

		public DensitySampler compileSampler(CompileContext c) {
			NormalNoise n = noise.value();
			long seed = seed(c, noise);
			DensitySampler sx = shiftX.compileSampler(c), sz = shiftZ.compileSampler(c);
			return (x, y, z) -> n.getValue(seed, x * xzScale + sx.sample(x, y, z), 0, z * xzScale + sz.sample(x, y, z));
		}

		public int domainAxes() {
			return Axes.X | Axes.Z;
		}

		public MapCodec<ShiftedNoise2d> codec() {
			return CODEC;
		}
	}

	/** Each registered noise gets its own seed. */
	private static long seed(DensityFunction.CompileContext c, Holder<NormalNoise> noise) {
		return c.seed() ^ noise.unwrapKey().map(k -> (long) k.identifier().hashCode() << 16).orElse(0L);
	}

	/** A reference to a registered function. */
	public record HolderHolder(Holder<DensityFunction> function) implements Plain {
		public DensitySampler compileSampler(CompileContext c) {
			return function.value().compileSampler(c);
		}

		/**
		 * Returns the target's codec, whereas Minecraft's holder reference throws when it is asked
		 * for a codec.
		 */
		public MapCodec<? extends DensityFunction> codec() {
			return function.value().codec();
		}
	}
}
