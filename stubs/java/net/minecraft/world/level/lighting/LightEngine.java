// Stand-in for Minecraft's LightEngine: a queue of light increases that spread to the six neighbours,
// losing 1 a step plus the dampening of the block they enter, and a queue of decreases run before them.
package net.minecraft.world.level.lighting;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunkGetter;

public abstract class LightEngine<M, S extends LayerLightSectionStorage<M>> {
	protected static final int[][] DIRECTIONS = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

	protected final LightChunkGetter chunkSource;
	protected final S storage;
	private final ArrayDeque<long[]> increases = new ArrayDeque<>(), decreases = new ArrayDeque<>();

	protected LightEngine(LightChunkGetter chunkSource, S storage) {
		this.chunkSource = chunkSource;
		this.storage = storage;
	}

	protected BlockState getState(BlockPos pos) {
		return chunkSource.getLevel().getBlockState(pos);
	}

	protected static boolean isEmptyShape(BlockState state) {
		return state.getLightDampening() == 0;
	}

	protected void enqueueIncrease(long pos, long entry) {
		increases.add(new long[] {pos, entry});
	}

	/** Darkens a cell and queues it with the level it held. */
	protected void enqueueDecrease(long pos, int level) {
		storage.setStoredLevel(pos, 0);
		decreases.add(new long[] {pos, level});
	}

	protected abstract void propagateDecrease(long pos, long entry);

	/** Runs the queued decreases, then the increases: a cell takes its queued level unless it already holds more, then passes it on. */
	public void runLightUpdates() {
		while (!decreases.isEmpty()) {
			long[] next = decreases.poll();
			propagateDecrease(next[0], next[1]);
		}
		BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
		while (!increases.isEmpty()) {
			long[] next = increases.poll();
			int level = QueueEntry.getFromLevel(next[1]);
			if (level < storage.getStoredLevel(next[0])) continue;
			storage.setStoredLevel(next[0], level);
			int x = BlockPos.getX(next[0]), y = BlockPos.getY(next[0]), z = BlockPos.getZ(next[0]);
			for (int[] d : DIRECTIONS) {
				long pos = BlockPos.asLong(x + d[0], y + d[1], z + d[2]);
				if (!storage.storingLightForSection(SectionPos.blockToSection(pos))) continue;
				BlockState state = getState(at.set(x + d[0], y + d[1], z + d[2]));
				int spread = level - 1 - state.getLightDampening();
				if (spread > storage.getStoredLevel(pos)) {
					storage.setStoredLevel(pos, spread);
					enqueueIncrease(pos, QueueEntry.increaseLightFromEmission(spread, isEmptyShape(state)));
				}
			}
		}
	}

	/** A queued change: the level in the low 4 bits, then a flag for an empty shape. */
	public static final class QueueEntry {
		private QueueEntry() {
		}

		public static long increaseLightFromEmission(int level, boolean emptyShape) {
			return level & 0xF | (emptyShape ? 0x10 : 0);
		}

		public static int getFromLevel(long entry) {
			return (int) (entry & 0xF);
		}
	}
}
