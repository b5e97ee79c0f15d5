/*
 * Carves caves out of a layer's solid density field, using registry-resolved cave functions and
 * noises in the default namespace. The codec fills all eight components from the registries.
 * `carve` combines them in three steps. It builds a rooms field from squared layer noise, cheese
 * noise and a depth term taken from the body. It then switches between shallow entrance carving
 * and deep room carving by the body's own value. Finally it takes the minimum with the noodle
 * field.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Cave carving for Strata layer bodies, built from the vanilla overworld cave functions and noises
 * (entrances, pillars, cheese rooms and noodles).
 */
public record StrataCaves(
		Holder<DensityFunction> entrances,
		Holder<DensityFunction> pillars,
		Holder<NormalNoise> layer,
		Holder<NormalNoise> cheese,
		Holder<NormalNoise> noodle,
		Holder<NormalNoise> noodleThickness,
		Holder<NormalNoise> noodleRidgeA,
		Holder<NormalNoise> noodleRidgeB) {

	/**
	 * The record has no serialized fields of its own: every component is looked up by key through
	 * `RegistryOps`, so decoding needs registry-aware ops, and the argument order must match the
	 * record components.
	 */
	public static final MapCodec<StrataCaves> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			RegistryOps.retrieveElement(function("overworld/caves/entrances")),
			RegistryOps.retrieveElement(function("overworld/caves/pillars")),
			RegistryOps.retrieveElement(noise("cave_layer")),
			RegistryOps.retrieveElement(noise("cave_cheese")),
			RegistryOps.retrieveElement(noise("noodle")),
			RegistryOps.retrieveElement(noise("noodle_thickness")),
			RegistryOps.retrieveElement(noise("noodle_ridge_a")),
			RegistryOps.retrieveElement(noise("noodle_ridge_b"))).apply(i, StrataCaves::new));

	// Cave tuning.
	public static final double DEPTH_SCALE = 4.0;
	/**
	 * Added to the cheese noise before clamping to [-1, 1]; a larger value lifts the rooms field,
	 * so less of it falls below zero.
	 */
	private static final double ROOMS = 0.27;
	/**
	 * Weight of the squared layer noise; squaring makes the term non-negative, so it can only
	 * raise the rooms field.
	 */
	private static final double LAYERING = 1.0;
	/**
	 * Body values below this threshold take the shallow branch, min(body, 5 × entrances); values
	 * at or above it take the deep rooms-and-pillars branch.
	 */
	private static final float SURFACE = 1.5625f;

	/**
	 * Wraps a solid density field (positive = terrain) with cave carving.
	 */
	public DensityFunction carve(DensityFunction body) {
		DensityFunction ent = new DensityFunctions.HolderHolder(entrances);
		DensityFunction pil = new DensityFunctions.HolderHolder(pillars);

		// The depth term 1.5 − 0.64·body is clamped to [0, 0.5]: a body of 1 gives 0.5, 2 gives
		// 0.22 and 3 gives 0, so deeper inside the body the rooms field drops and carves more
		// easily.
		DensityFunction rooms = DensityFunctions.add(
				DensityFunctions.mul(constant(LAYERING), DensityFunctions.noise(layer, 1.0, 8.0).square()),
				DensityFunctions.add(
						DensityFunctions.add(constant(ROOMS), DensityFunctions.noise(cheese, 1.0, 2.0 / 3.0)).clamp(-1f, 1f),
						DensityFunctions.add(constant(1.5), DensityFunctions.mul(constant(-0.64), body)).clamp(0.0f, 0.5f)));

		// Pillars below 0.03 are replaced by −1e6, so `max` ignores them; at or above 0.03 they
		// can restore solid inside rooms.
		DensityFunction deep = DensityFunctions.max(
				DensityFunctions.min(rooms, ent),
				DensityFunctions.rangeChoice(pil, -1.0e6f, 0.03f, constant(-1.0e6), pil));

		// The noodles are combined by `min`, so they cut through both the shallow and the deep
		// branch.
		return DensityFunctions.min(
				DensityFunctions.rangeChoice(body, -1.0e6f, SURFACE, DensityFunctions.min(body, DensityFunctions.mul(constant(5.0), ent)), deep),
				noodles());
	}

	private DensityFunction noodles() {
		double c = 8.0 / 3.0;
		// The result is −0.075 − 0.025·thickness + 1.5·max(|ridgeA|, |ridgeB|), which goes
		// negative only where both ridges are near zero. For example, with thickness 0 and ridges
		// 0.03 and 0.02, the value is −0.075 + 0.045 = −0.03, which carves.
		DensityFunction thick = DensityFunctions.add(
				DensityFunctions.add(constant(-0.05 * 1.5), DensityFunctions.mul(constant(-0.05 * 0.5), DensityFunctions.noise(noodleThickness, 1.0, 1.0))),
				DensityFunctions.mul(constant(1.5), DensityFunctions.max(
						DensityFunctions.noise(noodleRidgeA, c, c).abs(),
						DensityFunctions.noise(noodleRidgeB, c, c).abs())));
		DensityFunction layerY = DensityFunctions.noise(noodle, 1.0, 1.0);
		// Where the noodle noise is negative, the result is 64, which the outer `min` never picks,
		// so noodles exist only where that noise is ≥ 0.
		return DensityFunctions.rangeChoice(layerY, -1.0e6f, 0.0f, constant(64.0), thick);
	}

	private static DensityFunction constant(double v) {
		return DensityFunctions.constant((float) v);
	}

	private static ResourceKey<DensityFunction> function(String name) {
		return ResourceKey.create(Registries.DENSITY_FUNCTION, Identifier.withDefaultNamespace(name));
	}

	private static ResourceKey<NormalNoise> noise(String name) {
		return ResourceKey.create(Registries.NOISE, Identifier.withDefaultNamespace(name));
	}
}
