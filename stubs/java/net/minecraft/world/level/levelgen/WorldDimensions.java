// Stand-in for Minecraft's WorldDimensions: the dimensions a world is created with.
package net.minecraft.world.level.levelgen;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
	public ChunkGenerator overworld() {
		LevelStem stem = dimensions.get(LevelStem.OVERWORLD);
		return stem == null ? null : stem.generator();
	}
}
