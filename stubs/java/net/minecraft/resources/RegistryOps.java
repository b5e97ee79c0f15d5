// Stand-in for Minecraft's RegistryOps: JSON ops that can look up registry entries while decoding.
package net.minecraft.resources;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public class RegistryOps extends JsonOps {
	private final HolderLookup.Provider lookup;

	public RegistryOps(HolderLookup.Provider lookup) {
		this.lookup = lookup;
	}

	/** The entry under {@code key}, without reading anything from the data. */
	public static <E, O> RecordCodecBuilder<O, Holder<E>> retrieveElement(ResourceKey<E> key) {
		return new MapCodec<Holder<E>>() {
			public DataResult<Holder<E>> decode(JsonOps ops, com.google.gson.JsonObject json) {
				return ops instanceof RegistryOps r ? DataResult.success(r.lookup.lookupOrThrow(key.registryKey()).get(key))
						: DataResult.error(() -> "No registries to find " + key);
			}

			public DataResult<com.google.gson.JsonObject> encode(JsonOps ops, Holder<E> value, com.google.gson.JsonObject out) {
				return DataResult.success(out);
			}
		}.forGetter(o -> null);
	}

	/** A holder: a string names an entry of {@code registry}, anything else is decoded in place. */
	public static <E> Codec<Holder<E>> holder(ResourceKey<? extends Registry<E>> registry, Codec<E> direct) {
		return Codec.of((ops, json) -> {
			if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
				ResourceKey<E> key = ResourceKey.create(registry, Identifier.parse(json.getAsString()));
				return ops instanceof RegistryOps r ? DataResult.success(r.lookup.lookupOrThrow(registry).get(key))
						: DataResult.error(() -> "No registries to find " + key);
			}
			return direct.parse(ops, json).map(Holder::direct);
		}, (ops, holder) -> holder.unwrapKey().map(k -> DataResult.success(new JsonPrimitive(k.identifier().toString())).map(j -> (com.google.gson.JsonElement) j))
				.orElseGet(() -> direct.encodeStart(ops, holder.value())));
	}
}
