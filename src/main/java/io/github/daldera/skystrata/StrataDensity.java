/*
 * Builds the world's final density once, at construction, from the strata layer list. `build`
 * makes one body per placed layer, carves caves into the bodies that are not shards, and gates
 * each body to its Y band. It folds continents and islands separately by `max`, interpolates each
 * group, and maxes the groups onto the base terrain. Sampling, range and axes are all delegated to
 * that prebuilt tree. The codec stores only the inputs, so decoding rebuilds the tree.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * The custom {@code final_density}. Each layer adds terrain gated to its own Y band via {@code rangeChoice};
 * continents are plateaus or floating underbellies, islands and shards are horizontal slabs.
 */
public final class StrataDensity implements DensityFunction {

	/**
	 * When the layers field is absent, `Strata.DEFAULT` is used; the noise and cave bundles add no
	 * keys of their own because they resolve from registries. The built tree is not serialized.
	 */
	public static final MapCodec<StrataDensity> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Strata.CODEC.optionalFieldOf("layers", Strata.DEFAULT).forGetter(StrataDensity::strata),
			DensityFunction.CODEC.fieldOf("terrain").forGetter(StrataDensity::terrain),
			DensityFunction.CODEC.fieldOf("land").forGetter(StrataDensity::land),
			StrataNoises.CODEC.forGetter(StrataDensity::noises),
			StrataCaves.CODEC.forGetter(StrataDensity::caves)).apply(i, StrataDensity::new));

	/**
	 * Maps y to itself within [−4064, 4062] and clamps outside that range.
	 */
	static final DensityFunction Y = DensityFunctions.yClampedGradient(-4064, 4062, -4064.0f, 4062.0f);
	/**
	 * The noise offset per same-kind index: index k samples at x + k·100003 and z − k·100003, so
	 * index 0 is unshifted and later layers of one kind get differently placed shapes.
	 */
	private static final float SHIFT = 100003.0f;

	private final Strata strata;
	private final DensityFunction terrain;
	private final DensityFunction land;
	private final StrataNoises noises;
	private final StrataCaves caves;
	private final DensityFunction inner;

	public StrataDensity(Strata strata, DensityFunction terrain, DensityFunction land, StrataNoises noises, StrataCaves caves) {
		this(strata, terrain, land, noises, caves, build(strata, terrain, land, noises, caves));
	}

	/**
	 * Lets `rewriteChildren` keep the configuration while swapping in a rewritten tree without
	 * rebuilding it.
	 */
	private StrataDensity(Strata strata, DensityFunction terrain, DensityFunction land, StrataNoises noises, StrataCaves caves,
						  DensityFunction inner) {
		this.strata = strata;
		this.terrain = terrain;
		this.land = land;
		this.noises = noises;
		this.caves = caves;
		this.inner = inner;
	}

	public Strata strata() {
		return this.strata;
	}

	public DensityFunction terrain() {
		return this.terrain;
	}

	public DensityFunction land() {
		return this.land;
	}

	public StrataNoises noises() {
		return this.noises;
	}

	public StrataCaves caves() {
		return this.caves;
	}

	/**
	 * Goes through the public constructor, so the tree is rebuilt for the new layers.
	 */
	public StrataDensity withStrata(Strata strata) {
		return new StrataDensity(strata, this.terrain, this.land, this.noises, this.caves);
	}

	private static DensityFunction build(Strata strata, DensityFunction terrain, DensityFunction land, StrataNoises n,
			StrataCaves caves) {
		Map<Layer.Kind, Integer> seen = new EnumMap<>(Layer.Kind.class);
		List<DensityFunction> continents = new ArrayList<>();
		List<DensityFunction> islands = new ArrayList<>();
		for (Strata.Placed p : strata.placed()) {
			Layer l = p.layer();
			// This is the count of earlier layers of the same kind: the first continent gets 0 and
			// the second gets 1, while islands count separately from continents.
			int k = seen.merge(l.kind(), 1, Integer::sum) - 1;
			DensityFunction body = switch (l.kind()) {
				case CONTINENTS -> continent(p, k, land, n);
				case ISLANDS -> island(p,
						add(noise2d(n.dense(), l, k), mul(constant(0.22), noise2d(n.denseMask(), l, k))), 3 / 7.0, 4 / 17.5, 5 / 7.0, n);
				case SHARDS -> island(p, noise2d(n.sparse(), l, k), 40 / 77.0, 10 / 77.0, 38 / 77.0, n);
			};
			// Bodies are scaled by `DEPTH_SCALE` before carving, which feeds the cave depth term
			// and surface threshold larger values.
			if (l.kind() != Layer.Kind.SHARDS) body = caves.carve(flat(mul(constant(StrataCaves.DEPTH_SCALE), body)));
			(l.kind() == Layer.Kind.CONTINENTS ? continents : islands).add(gate(p, body));
		}
		DensityFunction out = terrain;
		for (List<DensityFunction> group : List.of(continents, islands)) {
			// Empty groups are skipped because `reduce` would return an empty Optional and `get`
			// would throw.
			if (!group.isEmpty()) out = max(out, DensityFunctions.interpolated(group.stream().reduce(DensityFunctions::max).get(), 4, 8));
		}
		return out;
	}

	/** Continents: plateaus (with an optional raised bottom when mixed) or a floating underbelly below a capped top. */
	private static DensityFunction continent(Strata.Placed p, int k, DensityFunction land, StrataNoises n) {
		Layer l = p.layer();
		// A 160-block layer gives f = 1, and the cap slopes, undercut and top noise scale with it.
		double f = l.thickness() / 160.0;
		boolean floating = l.landing() == Layer.Landing.FLOATING;
		DensityFunction shape = !floating
				? plateaus(l, k, land, n)
				: add(noise2d(n.giant(), l, k), add(constant(bias(l)), mul(constant(1.5), add(land, constant(-1.0)))));
		DensityFunction h = add(flat(shape), mul(constant(0.045), DensityFunctions.noise(n.detail(), 1.0, 1.0)));
		// The top wobbles by up to about 25·f blocks around `p.top()`; the cap subtracts 0.025 per
		// block above it, so 40 blocks above the top subtracts 1.
		DensityFunction top = flat(add(constant(p.top()), mul(constant(25.0 * f), noise2d(n.giantTop(), l, k))));
		DensityFunction belowTop = add(Y, mul(constant(-1.0), top));
		DensityFunction cap = mul(constant(-0.025), belowTop);
		DensityFunction profile;
		if (!floating) {
			float taper = 0.4f * l.taper();
			// Below the top, density fades from −0.4·taper at y 73 to 0 at the top.
			profile = min(cap, DensityFunctions.yClampedGradient(73, p.top(), -taper, 0.0f));
			if (l.landing() == Layer.Landing.MIXED) {
				DensityFunction lift = add(constant(0.3), mul(constant(2.5), noise2d(n.giant(), l, k + 3, 1.0))).clamp(-0.4f, 1.0f);
				// The lift is clamped to [−0.4, 1], so the raised bottom lies between y 57 and y
				// 113; below it, density drops by 1/30 per block.
				DensityFunction bottom = flat(add(constant(73.0), mul(constant(40.0), lift)));
				profile = min(profile, mul(constant(1 / 30.0), add(Y, mul(constant(-1.0), bottom))));
			}
		} else {
			// This is zero 40·f blocks below the top and −1 at 320 blocks below the top when f =
			// 1, which thins the underbelly out.
			DensityFunction undercut = mul(constant(1.0 / (280.0 * f)), add(belowTop, constant(40.0 * f)));
			profile = min(min(cap, mul(constant(1.0 / (900.0 * f)), belowTop)), undercut);
		}
		DensityFunction d = add(h, profile);
		return mul(constant(2), d);
	}

	private static DensityFunction plateaus(Layer l, int k, DensityFunction land, StrataNoises n) {
		// Off-land (land ≤ 0) this gives −1, and from land 1/3 upward it gives 0, so the 1.5
		// weight pushes ocean areas down by 1.5.
		DensityFunction inland = add(mul(constant(3.0), land).clamp(0.0f, 1.0f), constant(-1.0));
		DensityFunction cracks = add(noise2d(n.giant(), l, k, 2.0).abs(), constant(0.25 * l.density() - 0.3));
		DensityFunction presence = add(mul(constant(2.0), noise2d(n.giantTop(), l, k + 5, 0.6)), constant(2.4 * l.density() - 0.5));
		// The `min` leaves land only where the crack term and the presence term are both positive;
		// higher layer density raises both.
		return add(min(cracks, presence), mul(constant(1.5), inland));
	}

	private static DensityFunction island(Strata.Placed p, DensityFunction noise, double center, double up, double down, StrataNoises n) {
		int t = p.layer().thickness();
		DensityFunction h = add(flat(add(noise, constant(bias(p.layer())))), mul(constant(0.12), DensityFunctions.noise(n.detail(), 1.0, 1.0)));
		// Example for an island layer 70 thick: the centre sits base + 30 above, with 1 subtracted
		// per 16 blocks above it and per 50 blocks below it.
		int c = p.base() + (int) Math.round(center * t);
		// The gradients span 2t + 100 blocks on each side of the centre and are clamped beyond
		// that.
		int s = 2 * t + 100;
		double topK = 1.0 / (up * t);
		double bottomK = 1.0 / (down * t);
		DensityFunction profile = min(DensityFunctions.yClampedGradient(c, c + s, 0.0f, (float) (-s * topK)),
				DensityFunctions.yClampedGradient(c - s, c, (float) (-s * bottomK), 0.0f));
		return mul(constant(2.0), add(h, profile));
	}

	private static double bias(Layer l) {
		// Maps a density of 0 to −1, 0.5 to 0 and 1 to 1.
		return l.density() * 2.0 - 1.0;
	}

	private static DensityFunction gate(Strata.Placed p, DensityFunction body) {
		// Y in [gateLo, gateHi) gives the body; elsewhere the result is −1, which stays empty
		// after the `max` with other layers.
		return DensityFunctions.rangeChoice(Y, p.gateLo(), p.gateHi(), body, constant(-1.0));
	}

	private static DensityFunction noise2d(Holder<NormalNoise> noise, Layer l, int k) {
		return noise2d(noise, l, k, 1.0);
	}

	private static DensityFunction noise2d(Holder<NormalNoise> noise, Layer l, int k, double scale) {
		// Dividing by the layer size stretches the noise horizontally for larger layers; see
		// `SHIFT` for how k offsets the sample.
		return DensityFunctions.shiftedNoise2d(constant(k * SHIFT), constant(-k * SHIFT),
				scale / l.size(), noise);
	}

	private static DensityFunction add(DensityFunction a, DensityFunction b) {
		return DensityFunctions.add(a, b);
	}

	private static DensityFunction mul(DensityFunction a, DensityFunction b) {
		return DensityFunctions.mul(a, b);
	}

	private static DensityFunction min(DensityFunction a, DensityFunction b) {
		return DensityFunctions.min(a, b);
	}

	private static DensityFunction max(DensityFunction a, DensityFunction b) {
		return DensityFunctions.max(a, b);
	}

	private static DensityFunction constant(double value) {
		return DensityFunctions.constant((float) value);
	}

	private static DensityFunction flat(DensityFunction f) {
		return DensityFunctions.cache(f);
	}

	@Override
	public DensitySampler compileSampler(CompileContext context) {
		return this.inner.compileSampler(context);
	}

	public DensityFunction rewriteChildren(DfRewriteRule rule) {
		DensityFunction rewritten = rule.rewrite(this.inner);
		// Returning `this` when the rule leaves the tree unchanged preserves identity and avoids
		// needless allocation.
		return rewritten == this.inner ? this : new StrataDensity(this.strata, this.terrain, this.land, this.noises, this.caves, rewritten);
	}

	@Override
	public Interval range() {
		return this.inner.range();
	}

	@Override
	public @Axes int domainAxes() {
		return this.inner.domainAxes();
	}

	/**
	 * Serializes the configuration only; the built tree is rebuilt on decode.
	 */
	public MapCodec<? extends DensityFunction> codec() {
		return CODEC;
	}
}
