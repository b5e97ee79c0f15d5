// Stand-in for Minecraft's WorldCreationContext: the registries and the dimensions a new world gets.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.BiFunction;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;

/**
 * Only two fields; Minecraft's also carries world options and data pack configuration.
 */
public record WorldCreationContext(RegistryAccess.Frozen worldgenLoadContext, WorldDimensions selectedDimensions) {
	public WorldCreationContext withDimensions(DimensionsUpdater updater) {
		return new WorldCreationContext(worldgenLoadContext, updater.apply(worldgenLoadContext, selectedDimensions));
	}

	public interface DimensionsUpdater extends BiFunction<RegistryAccess.Frozen, WorldDimensions, WorldDimensions> {
	}
}
