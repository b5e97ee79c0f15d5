// Stand-in for Minecraft's PlacedFeature: a feature (kept as JSON) and its placement list.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public record PlacedFeature(JsonElement feature, List<PlacementModifier> placement) {
	public static final Codec<PlacedFeature> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.<JsonElement>of((ops, json) -> DataResult.success(json), (ops, json) -> DataResult.success(json)).fieldOf("feature").forGetter(PlacedFeature::feature),
			PlacementModifier.CODEC.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)).apply(i, PlacedFeature::new));

	/** Where the feature would be placed: each modifier in turn maps every position so far. */
	public List<BlockPos> positions(PlacementContext context, RandomSource random, BlockPos origin) {
		List<BlockPos> positions = List.of(origin);
		for (PlacementModifier modifier : placement) {
			List<BlockPos> next = new ArrayList<>();
			positions.forEach(p -> modifier.modify(context, random, p, next::add));
			positions = next;
		}
		return positions;
	}
}
