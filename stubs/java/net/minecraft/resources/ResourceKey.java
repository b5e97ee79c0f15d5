// Stand-in for Minecraft's ResourceKey: an id inside a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * A record, equal by value; Minecraft's ResourceKey is an interned class.
 */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
	private static final Identifier ROOT = Identifier.withDefaultNamespace("root");

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
		return new ResourceKey<>(registry.identifier(), id);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
		return new ResourceKey<>(ROOT, id);
	}

	public ResourceKey<Registry<T>> registryKey() {
		return createRegistryKey(registry);
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + identifier + "]";
	}
}
