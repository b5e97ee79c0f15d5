// Stand-in for Minecraft's DedicatedServerProperties: server.properties, and the world's dimensions from its level type.
package net.minecraft.server.dedicated;

import java.util.Properties;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class DedicatedServerProperties {
	public final String levelType;
	public final long seed;

	public DedicatedServerProperties(Properties properties) {
		this.levelType = properties.getProperty("level-type", "minecraft:normal");
		String seed = properties.getProperty("level-seed", "");
		this.seed = seed.isEmpty() ? 0 : seed.matches("-?\\d+") ? Long.parseLong(seed) : seed.hashCode();
	}

	/** The dimensions of the level type's world preset. */
	public WorldDimensions createDimensions(HolderLookup.Provider access) {
		return access.lookupOrThrow(Registries.WORLD_PRESET)
				.getOrThrow(ResourceKey.create(Registries.WORLD_PRESET, Identifier.parse(levelType))).value().createWorldDimensions();
	}
}
