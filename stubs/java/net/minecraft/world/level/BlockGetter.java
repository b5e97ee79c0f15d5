// Stand-in for Minecraft's BlockGetter: blocks by position, and the vertical extent.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
	BlockState getBlockState(BlockPos pos);

	int getMinY();

	int getHeight();
}
