// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
	public abstract DataResult<A> decode(JsonOps ops, JsonObject json);

	/** Adds this codec's fields of {@code value} to {@code out}. */
	public abstract DataResult<JsonObject> encode(JsonOps ops, A value, JsonObject out);

	/** A field; a missing field gives {@code defaultValue}, or an error when that is null. */
	static <A> MapCodec<A> field(Codec<A> codec, String name, A defaultValue) {
		return new MapCodec<>() {
			public DataResult<A> decode(JsonOps ops, JsonObject json) {
				if (!json.has(name)) {
					return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + json);
				}
				DataResult<A> r = codec.parse(ops, json.get(name));
				return r.isError() ? DataResult.error(() -> name + ": " + r.message()) : r;
			}

			public DataResult<JsonObject> encode(JsonOps ops, A value, JsonObject out) {
				if (value.equals(defaultValue)) return DataResult.success(out);
				return codec.encodeStart(ops, value).map(e -> {
					out.add(name, e);
					return out;
				});
			}
		};
	}

	public Codec<A> codec() {
		return Codec.of((ops, json) -> json.isJsonObject() ? decode(ops, json.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + json),
				(ops, value) -> encode(ops, value, new JsonObject()).map(o -> (JsonElement) o));
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}
}
