// Stand-in for Minecraft's ServerLevel: a dimension type and the blocks of the generated world, with the blocks set since.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel implements BlockGetter {
	private final Holder<DimensionType> type;
	private final Function<BlockPos, BlockState> blocks;
	private final Map<Long, BlockState> changed = new HashMap<>();

	public ServerLevel(Holder<DimensionType> type, Function<BlockPos, BlockState> blocks) {
		this.type = type;
		this.blocks = blocks;
	}

	public Holder<DimensionType> dimensionTypeRegistration() {
		return type;
	}

	/**
	 * Only records the state; Minecraft's setBlock also updates light and neighbours.
	 */
	public void setBlock(BlockPos pos, BlockState state) {
		changed.put(pos.asLong(), state);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Out-of-range positions give air; Minecraft's Level gives void air.
		if (pos.getY() < getMinY() || pos.getY() >= getMinY() + getHeight()) return BlockState.AIR;
		BlockState set = changed.get(pos.asLong());
		return set != null ? set : blocks.apply(pos);
	}

	@Override
	public int getMinY() {
		return type.value().minY();
	}

	@Override
	public int getHeight() {
		return type.value().height();
	}
}
