// Stand-in for Minecraft's LightChunkGetter: what a light engine reads blocks from.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

@FunctionalInterface
public interface LightChunkGetter {
	BlockGetter getLevel();
}
