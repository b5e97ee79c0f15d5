// Stand-in for Minecraft's ServerLevel: a dimension type and the blocks of the generated world.
package net.minecraft.server.level;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel implements BlockGetter {
	private final Holder<DimensionType> type;
	private final Function<BlockPos, BlockState> blocks;

	public ServerLevel(Holder<DimensionType> type, Function<BlockPos, BlockState> blocks) {
		this.type = type;
		this.blocks = blocks;
	}

	public Holder<DimensionType> dimensionTypeRegistration() {
		return type;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return pos.getY() < getMinY() || pos.getY() >= getMinY() + getHeight() ? BlockState.AIR : blocks.apply(pos);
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
