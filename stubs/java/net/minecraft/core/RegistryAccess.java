// Stand-in for Minecraft's RegistryAccess: the loaded registries.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	/**
	 * A class here, filled from the given registries; in Minecraft, Frozen is an interface.
	 */
	final class Frozen implements RegistryAccess {
		private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

		public Frozen(Iterable<Registry<?>> registries) {
			registries.forEach(r -> this.registries.put(r.key(), r));
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
			Registry<T> r = (Registry<T>) registries.get(key);
			if (r == null) throw new IllegalStateException("Missing registry " + key.identifier());
			return r;
		}
	}
}
