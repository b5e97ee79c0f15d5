// Stand-in for DataFixerUpper's DataResult: a value, or an error message when error is set.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

public record DataResult<R>(R value, Supplier<String> error) {
	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	/**
	 * Errors here carry no partial result, unlike DataFixerUpper's, which can keep one alongside
	 * the message.
	 */
	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message);
	}

	public boolean isError() {
		return error != null;
	}

	public String message() {
		return error == null ? "" : error.get();
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
		return isError() ? error(error) : success(f.apply(value));
	}

	public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
		return isError() ? error(error) : f.apply(value);
	}

	public R getOrThrow() {
		return getOrThrow(IllegalStateException::new);
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (isError()) throw exception.apply(error.get());
		return value;
	}
}
