// Stand-in for Minecraft's WorldCreationUiState: the create-world screen's chosen preset and settings.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
	private final ResourceKey<WorldPreset> worldType;
	private WorldCreationContext settings;

	public WorldCreationUiState(ResourceKey<WorldPreset> worldType, WorldCreationContext settings) {
		this.worldType = worldType;
		this.settings = settings;
	}

	public ResourceKey<WorldPreset> getWorldType() {
		return worldType;
	}

	public WorldCreationContext getSettings() {
		return settings;
	}

	/**
	 * No listeners are told of the change, unlike Minecraft's, which calls its change listeners.
	 */
	public void updateDimensions(WorldCreationContext.DimensionsUpdater updater) {
		settings = settings.withDimensions(updater);
	}
}
