// Stand-in for Minecraft's ChunkPos: a 16x16 column of the world.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}
}
