// Stand-in for Minecraft's Registry: entries by key in registration order.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	/**
	 * A second register of a key rebinds it; Minecraft's registry throws.
	 */
	public Holder.Reference<T> register(Identifier id, T value) {
		Holder.Reference<T> h = get(ResourceKey.create(key, id));
		h.bindValue(value);
		return h;
	}

	/**
	 * Unknown keys get a new unbound entry; Minecraft's get returns an empty Optional.
	 */
	@Override
	public Holder.Reference<T> get(ResourceKey<T> id) {
		return holders.computeIfAbsent(id, Holder.Reference::new);
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		return holders.values().stream().filter(Holder.Reference::isBound);
	}

	/** Values by their id. */
	public Codec<T> byNameCodec() {
		return Identifier.CODEC.comapFlatMap(id -> {
			Holder.Reference<T> h = get(ResourceKey.create(key, id));
			return h.isBound() ? DataResult.success(h.value()) : DataResult.error(() -> "Unknown " + key.identifier() + ": " + id);
		}, value -> listElements().filter(h -> h.value() == value).findFirst().orElseThrow().key().identifier());
	}
}
