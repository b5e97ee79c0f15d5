// Stand-in for Minecraft's PlacementModifier: turns one position into any number of positions.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;

public interface PlacementModifier {
	/**
	 * Decodes only: encoding always fails here, while Minecraft's placement modifier codec also
	 * encodes.
	 */
	Codec<PlacementModifier> CODEC = Codec.of(
			(ops, json) -> BuiltInRegistries.PLACEMENT_MODIFIER_TYPE.byNameCodec().<PlacementModifier>dispatch(PlacementModifier::codec, c -> c).parse(ops, json),
			(ops, modifier) -> DataResult.error(() -> "Placement modifiers are only decoded here"));

	void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> out);

	MapCodec<? extends PlacementModifier> codec();
}
