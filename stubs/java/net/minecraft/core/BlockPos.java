// Stand-in for Minecraft's BlockPos: block coordinates, packed into a long as x 26, z 26, y 12 bits.
package net.minecraft.core;

/**
 * Has no equals or hashCode, so equal coordinates are not equal objects, unlike Minecraft's
 * BlockPos.
 */
public class BlockPos {
	protected int x, y, z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public long asLong() { return asLong(x, y, z); }

	public static long asLong(int x, int y, int z) {
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
	}

	public static int getX(long pos) { return (int) (pos >> 38); }
	public static int getY(long pos) { return (int) (pos << 52 >> 52); }
	public static int getZ(long pos) { return (int) (pos << 26 >> 38); }

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}
	}
}
