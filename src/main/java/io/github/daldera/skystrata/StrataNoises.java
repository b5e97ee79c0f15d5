/*
 * Holds the six noises that `StrataDensity` shapes layers with: giant and giantTop for continents
 * and their tops, dense plus denseMask for islands, sparse for shards, and detail for 3D
 * variation. The map codec adds no fields of its own and resolves each noise from the noise
 * registry under the mod's namespace.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public record StrataNoises(
		Holder<NormalNoise> giant,
		Holder<NormalNoise> giantTop,
		Holder<NormalNoise> dense,
		Holder<NormalNoise> denseMask,
		Holder<NormalNoise> sparse,
		Holder<NormalNoise> detail) {

	public static final MapCodec<StrataNoises> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			RegistryOps.retrieveElement(key("isl_giant")),
			RegistryOps.retrieveElement(key("isl_giant_top")),
			RegistryOps.retrieveElement(key("isl_dense")),
			RegistryOps.retrieveElement(key("isl_dense_mask")),
			RegistryOps.retrieveElement(key("isl_sparse")),
			RegistryOps.retrieveElement(key("isl_detail"))).apply(i, StrataNoises::new));

	/**
	 * Keys are built through `SkyStrata.id`, so every noise must be registered in the mod's
	 * namespace, not the default one.
	 */
	private static ResourceKey<NormalNoise> key(String name) {
		return ResourceKey.create(Registries.NOISE, SkyStrata.id(name));
	}
}
