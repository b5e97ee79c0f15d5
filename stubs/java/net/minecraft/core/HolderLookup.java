// Stand-in for Minecraft's HolderLookup: registries by key, and their entries.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
	interface Provider {
		<T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key);
	}

	interface RegistryLookup<T> {
		Stream<Holder.Reference<T>> listElements();

		/** The entry under this key, bound now or later. */
		Holder.Reference<T> get(ResourceKey<T> key);

		default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
			Holder.Reference<T> h = get(key);
			if (!h.isBound()) throw new IllegalStateException("Missing registry entry " + key.identifier());
			return h;
		}
	}
}
