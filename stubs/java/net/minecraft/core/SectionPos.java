// Stand-in for Minecraft's SectionPos: 16-block sections, packed like BlockPos.
package net.minecraft.core;

public final class SectionPos {
	private SectionPos() {
	}

	public static int sectionToBlockCoord(int section) {
		return section << 4;
	}

	public static long blockToSection(long pos) {
		return BlockPos.asLong(BlockPos.getX(pos) >> 4, BlockPos.getY(pos) >> 4, BlockPos.getZ(pos) >> 4);
	}
}
