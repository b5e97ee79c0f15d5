// Stand-in for Minecraft's Holder: a value, direct or registered under a key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T value();

	default Optional<ResourceKey<T>> unwrapKey() {
		return Optional.empty();
	}

	static <T> Holder<T> direct(T value) {
		return () -> value;
	}

	/** A registry entry; it may be referred to before its value is registered. */
	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private T value;

		Reference(ResourceKey<T> key) {
			this.key = key;
		}

		public ResourceKey<T> key() {
			return key;
		}

		public boolean isBound() {
			return value != null;
		}

		void bindValue(T value) {
			this.value = value;
		}

		@Override
		public T value() {
			if (value == null) throw new IllegalStateException("Missing registry entry " + key.identifier());
			return value;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}
	}
}
