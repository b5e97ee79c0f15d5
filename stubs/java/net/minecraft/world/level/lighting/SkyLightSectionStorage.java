// Stand-in for Minecraft's SkyLightSectionStorage: sky light levels.
package net.minecraft.world.level.lighting;

public class SkyLightSectionStorage extends LayerLightSectionStorage<SkyLightSectionStorage.SkyDataLayerStorageMap> {
	public SkyLightSectionStorage(int minY, int height) {
		super(minY, height);
	}

	public static final class SkyDataLayerStorageMap {
	}
}
