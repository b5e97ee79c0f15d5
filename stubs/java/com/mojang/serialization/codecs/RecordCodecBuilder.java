// Stand-in for DataFixerUpper's RecordCodecBuilder: groups of up to 8 fields, applied to a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> codec;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
		this.codec = codec;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
		return builder.apply(new Instance<>()).codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	public interface Fn<O> {
		O call(Object[] args);
	}

	public interface F1<A, O> extends Fn<O> {
		O apply(A a);

		default O call(Object[] x) {
			return apply((A) x[0]);
		}
	}

	public interface F2<A,B, O> extends Fn<O> {
		O apply(A a, B b);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1]);
		}
	}

	public interface F3<A,B,C, O> extends Fn<O> {
		O apply(A a, B b, C c);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1], (C) x[2]);
		}
	}

	public interface F4<A,B,C,D, O> extends Fn<O> {
		O apply(A a, B b, C c, D d);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1], (C) x[2], (D) x[3]);
		}
	}

	public interface F5<A,B,C,D,E, O> extends Fn<O> {
		O apply(A a, B b, C c, D d, E e);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4]);
		}
	}

	public interface F6<A,B,C,D,E,F, O> extends Fn<O> {
		O apply(A a, B b, C c, D d, E e, F f);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5]);
		}
	}

	public interface F7<A,B,C,D,E,F,G, O> extends Fn<O> {
		O apply(A a, B b, C c, D d, E e, F f, G g);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6]);
		}
	}

	public interface F8<A,B,C,D,E,F,G,H, O> extends Fn<O> {
		O apply(A a, B b, C c, D d, E e, F f, G g, H h);

		default O call(Object[] x) {
			return apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7]);
		}
	}

	/**
	 * The group overloads stop at eight fields, while DataFixerUpper's Instance.group goes up to
	 * sixteen.
	 */
	public static final class Instance<O> {
		public <A> Group<O, F1<A, O>> group(RecordCodecBuilder<O, A> a) {
			return new Group<>(a);
		}

		public <A,B> Group<O, F2<A,B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new Group<>(a, b);
		}

		public <A,B,C> Group<O, F3<A,B,C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
			return new Group<>(a, b, c);
		}

		public <A,B,C,D> Group<O, F4<A,B,C,D, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
			return new Group<>(a, b, c, d);
		}

		public <A,B,C,D,E> Group<O, F5<A,B,C,D,E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
			return new Group<>(a, b, c, d, e);
		}

		public <A,B,C,D,E,F> Group<O, F6<A,B,C,D,E,F, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
			return new Group<>(a, b, c, d, e, f);
		}

		public <A,B,C,D,E,F,G> Group<O, F7<A,B,C,D,E,F,G, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
			return new Group<>(a, b, c, d, e, f, g);
		}

		public <A,B,C,D,E,F,G,H> Group<O, F8<A,B,C,D,E,F,G,H, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
			return new Group<>(a, b, c, d, e, f, g, h);
		}
	}

	public static final class Group<O, F extends Fn<O>> {
		private final RecordCodecBuilder<O, Object>[] fields;

		Group(RecordCodecBuilder<O, ?>... fields) {
			this.fields = (RecordCodecBuilder<O, Object>[]) fields;
		}

		/**
		 * The instance argument is unused here; the constructor is called directly with the values
		 * decoded in group order. In DataFixerUpper the instance is the applicative that combines
		 * the fields.
		 */
		public MapCodec<O> apply(Instance<O> instance, F constructor) {
			return new MapCodec<>() {
				public DataResult<O> decode(JsonOps ops, JsonObject json) {
					Object[] args = new Object[fields.length];
					for (int k = 0; k < fields.length; k++) {
						// Decoding stops at the first failing field and reports only that field's
						// message. DataFixerUpper's builder decodes the remaining fields too and
						// joins all their errors.
						DataResult<Object> r = fields[k].codec.decode(ops, json);
						if (r.isError()) return DataResult.error(r::message);
						args[k] = r.getOrThrow();
					}
					return DataResult.success(constructor.call(args));
				}

				public DataResult<JsonObject> encode(JsonOps ops, O value, JsonObject out) {
					DataResult<JsonObject> r = DataResult.success(out);
					for (RecordCodecBuilder<O, Object> f : fields) {
						r = r.flatMap(o -> f.codec.encode(ops, f.getter.apply(value), o));
					}
					return r;
				}
			};
		}
	}
}
