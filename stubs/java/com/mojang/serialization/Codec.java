// Stand-in for DataFixerUpper's Codec: a small working replacement that reads and writes JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
	DataResult<A> parse(JsonOps ops, JsonElement json);

	DataResult<JsonElement> encodeStart(JsonOps ops, A value);

	static <A> Codec<A> of(BiFunction<JsonOps, JsonElement, DataResult<A>> decoder, BiFunction<JsonOps, A, DataResult<JsonElement>> encoder) {
		return new Codec<>() {
			public DataResult<A> parse(JsonOps ops, JsonElement json) {
				return decoder.apply(ops, json);
			}

			public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
				return encoder.apply(ops, value);
			}
		};
	}

	static <A> Codec<A> primitive(String what, Function<JsonPrimitive, A> read, Function<A, JsonElement> write) {
		return of((ops, json) -> {
			try {
				return DataResult.success(read.apply(json.getAsJsonPrimitive()));
			} catch (RuntimeException e) {
				return DataResult.error(() -> "Not a " + what + ": " + json);
			}
		}, (ops, value) -> DataResult.success(write.apply(value)));
	}

	/**
	 * Only JSON true or false pass here. DataFixerUpper's JsonOps also reads a number as a
	 * boolean, with any nonzero value giving true.
	 */
	Codec<Boolean> BOOL = primitive("boolean", p -> {
		if (!p.isBoolean()) throw new IllegalArgumentException();
		return p.getAsBoolean();
	}, JsonPrimitive::new);
	/**
	 * Only JSON strings pass here, while DataFixerUpper's JsonOps also accepts a number as a
	 * string.
	 */
	Codec<String> STRING = primitive("string", p -> {
		if (!p.isString()) throw new IllegalArgumentException();
		return p.getAsString();
	}, JsonPrimitive::new);
	/**
	 * Gson turns a string primitive into a lazily parsed number, so "5" reads as 5.0 here.
	 * DataFixerUpper's JsonOps accepts no string as a number.
	 */
	Codec<Double> DOUBLE = primitive("number", p -> p.getAsNumber().doubleValue(), JsonPrimitive::new);
	/**
	 * A fraction such as 1.5 fails here. DataFixerUpper's INT takes intValue of the number, giving
	 * 1.
	 */
	Codec<Integer> INT = DOUBLE.comapFlatMap(d -> d == Math.floor(d) ? DataResult.success(d.intValue())
			: DataResult.error(() -> "Not an integer: " + d), Integer::doubleValue);
	Codec<Float> FLOAT = DOUBLE.xmap(Double::floatValue, Float::doubleValue);

	static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
		Function<N, DataResult<N>> check = n -> n.compareTo(min) >= 0 && n.compareTo(max) <= 0 ? DataResult.success(n)
				: DataResult.error(() -> "Value " + n + " outside of range [" + min + ":" + max + "]");
		return of((ops, json) -> codec.parse(ops, json).flatMap(check),
				(ops, value) -> check.apply(value).flatMap(n -> codec.encodeStart(ops, n)));
	}

	static Codec<Integer> intRange(int min, int max) {
		return range(INT, min, max);
	}

	static Codec<Float> floatRange(float min, float max) {
		return range(FLOAT, min, max);
	}

	/** Tries the first codec, then the second; fails naming both errors. */
	static <L, R> Codec<Either<L, R>> either(Codec<L> left, Codec<R> right) {
		return of((ops, json) -> {
			DataResult<L> l = left.parse(ops, json);
			if (!l.isError()) return l.map(Either::left);
			DataResult<R> r = right.parse(ops, json);
			return r.isError() ? DataResult.error(() -> "Failed to parse either. First: " + l.message() + "; Second: " + r.message())
					: r.map(Either::right);
		}, (ops, value) -> value.map(l -> left.encodeStart(ops, l), r -> right.encodeStart(ops, r)));
	}

	default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
		return of((ops, json) -> parse(ops, json).flatMap(to), (ops, value) -> encodeStart(ops, from.apply(value)));
	}

	default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
		return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
	}

	default Codec<List<A>> listOf() {
		return listOf(0, Integer.MAX_VALUE);
	}

	default Codec<List<A>> listOf(int min, int max) {
		return of((ops, json) -> {
			if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
			JsonArray array = json.getAsJsonArray();
			if (array.size() < min || array.size() > max) {
				return DataResult.error(() -> "List must have between " + min + " and " + max + " elements, but has " + array.size());
			}
			List<A> out = new ArrayList<>();
			for (JsonElement e : array) {
				DataResult<A> r = parse(ops, e);
				if (r.isError()) return DataResult.error(r::message);
				out.add(r.getOrThrow());
			}
			return DataResult.success(out);
		}, (ops, list) -> {
			JsonArray array = new JsonArray();
			for (A a : list) {
				DataResult<JsonElement> r = encodeStart(ops, a);
				if (r.isError()) return r;
				array.add(r.getOrThrow());
			}
			return DataResult.success(array);
		});
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.field(this, name, null);
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return MapCodec.field(this, name, defaultValue);
	}

	/** Objects with a {@code "type"} field naming the codec of the rest of the object; decoding only. */
	default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		MapCodec<A> typeField = fieldOf("type");
		return of((ops, json) -> json.isJsonObject() ? typeField.decode(ops, json.getAsJsonObject())
				.flatMap(t -> codec.apply(t).decode(ops, json.getAsJsonObject()).map(e -> (E) e)) : DataResult.error(() -> "Not an object: " + json),
				(ops, value) -> DataResult.error(() -> "Dispatched values are only decoded here"));
	}
}
