// Stand-in for Minecraft's LayerLightSectionStorage: light levels of the cells inside the world's sections.
package net.minecraft.world.level.lighting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public abstract class LayerLightSectionStorage<M> {
	/**
	 * Levels are kept per packed block position, with unset ones read as 0, not in Minecraft's
	 * per-section data layers.
	 */
	private final Map<Long, Integer> levels = new HashMap<>();
	private final int bottomSection, topSection;

	protected LayerLightSectionStorage(int minY, int height) {
		this.bottomSection = minY >> 4;
		this.topSection = (minY + height) >> 4;
	}

	public int getBottomSectionY() {
		return bottomSection;
	}

	public boolean storingLightForSection(long sectionPos) {
		int y = BlockPos.getY(sectionPos);
		return y >= bottomSection && y < topSection;
	}

	public int getStoredLevel(long pos) {
		return levels.getOrDefault(pos, 0);
	}

	void setStoredLevel(long pos, int level) {
		levels.put(pos, level);
	}
}
