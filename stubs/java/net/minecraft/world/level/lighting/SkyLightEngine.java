// Stand-in for Minecraft's SkyLightEngine: plain sky light. Every cell from the top of a column down to the
// first block that dampens light is a source at 15.
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LightChunkGetter;

public final class SkyLightEngine extends LightEngine<SkyLightSectionStorage.SkyDataLayerStorageMap, SkyLightSectionStorage> {
	private final Map<Long, Integer> lowestSources = new HashMap<>();

	public SkyLightEngine(LightChunkGetter chunkSource) {
		super(chunkSource, new SkyLightSectionStorage(chunkSource.getLevel().getMinY(), chunkSource.getLevel().getHeight()));
	}

	/** Lights a chunk: its sky sources, then everything they reach. */
	public void lightChunk(ChunkPos chunk) {
		propagateLightSources(chunk);
		runLightUpdates();
	}

	public int getLightValue(BlockPos pos) {
		return storage.getStoredLevel(pos.asLong());
	}

	private void propagateLightSources(ChunkPos chunk) {
		int top = chunkSource.getLevel().getMinY() + chunkSource.getLevel().getHeight();
		for (int x = chunk.getMinBlockX(); x < chunk.getMinBlockX() + 16; x++) {
			for (int z = chunk.getMinBlockZ(); z < chunk.getMinBlockZ() + 16; z++) {
				for (int y = getLowestSourceY(x, z, Integer.MIN_VALUE); y < top; y++) {
					long pos = BlockPos.asLong(x, y, z);
					storage.setStoredLevel(pos, 15);
					enqueueIncrease(pos, QueueEntry.increaseLightFromEmission(15, true));
				}
			}
		}
	}

	/** Relights a cell after its block changed: its column's lowest source is found again, and the sources now under a placed block are taken back. */
	public void checkBlock(BlockPos pos) {
		lowestSources.remove(BlockPos.asLong(pos.getX(), 0, pos.getZ()));
		for (int y = getLowestSourceY(pos.getX(), pos.getZ(), 0) - 1; storage.getStoredLevel(BlockPos.asLong(pos.getX(), y, pos.getZ())) == 15; y--) {
			checkNode(BlockPos.asLong(pos.getX(), y, pos.getZ()));
		}
		checkNode(pos.asLong());
		runLightUpdates();
	}

	/** Rechecks a changed cell: the light it held is taken back. */
	private void checkNode(long pos) {
		if (storage.getStoredLevel(pos) > 0) enqueueDecrease(pos, storage.getStoredLevel(pos));
	}

	/** Darkens the neighbours lit from a darkened cell; the others light it back. */
	@Override
	protected void propagateDecrease(long pos, long entry) {
		for (int[] d : DIRECTIONS) {
			long next = BlockPos.asLong(BlockPos.getX(pos) + d[0], BlockPos.getY(pos) + d[1], BlockPos.getZ(pos) + d[2]);
			int level = storage.getStoredLevel(next);
			if (level == 0) continue;
			if (level == QueueEntry.getFromLevel(entry) - 1) enqueueDecrease(next, level);
			else enqueueIncrease(next, level);
		}
	}

	/** Lowest sky source of a column: the cell above its highest block that dampens light. */
	private int getLowestSourceY(int x, int z, int defaultReturnValue) {
		return lowestSources.computeIfAbsent(BlockPos.asLong(x, 0, z), k -> {
			BlockGetter level = chunkSource.getLevel();
			BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
			int y = level.getMinY() + level.getHeight() - 1;
			while (y >= level.getMinY() && level.getBlockState(pos.set(x, y, z)).getLightDampening() == 0) y--;
			return y + 1;
		});
	}
}
