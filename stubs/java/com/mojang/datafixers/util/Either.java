// Stand-in for DataFixerUpper's Either: one of two values.
package com.mojang.datafixers.util;

import java.util.function.Function;

public record Either<L, R>(L left, R right) {
	public static <L, R> Either<L, R> left(L value) {
		return new Either<>(value, null);
	}

	public static <L, R> Either<L, R> right(R value) {
		return new Either<>(null, value);
	}

	/**
	 * Here a left value of null falls through to the right function, unlike DataFixerUpper's
	 * Either, which branches on the side rather than the value.
	 */
	public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
		return left != null ? l.apply(left) : r.apply(right);
	}
}
