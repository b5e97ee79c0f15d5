// Stand-in for NeoForge's RegisterEvent: posted on the mod bus once for each built-in registry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
	private final Registry<?> registry;

	public RegisterEvent(Registry<?> registry) {
		this.registry = registry;
	}

	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier id, Supplier<T> value) {
		if (key.equals(registry.key())) ((Registry<T>) registry).register(id, value.get());
	}
}
