// Stand-in for Minecraft's PlacementContext: the generator and its vertical range.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.chunk.ChunkGenerator;

public record PlacementContext(ChunkGenerator generator, int getMinGenY, int getGenDepth) {
}
