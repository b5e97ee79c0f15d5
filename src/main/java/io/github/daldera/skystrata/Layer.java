/*
 * Describes one layer of the sky stack as an immutable record, along with its JSON codec. The
 * codec bounds every field to the constants declared here and fills size, landing and taper with
 * defaults when they are omitted. Kind supplies the per-kind baseline layers that the presets and
 * the default stack are built from. The with-methods derive edited copies, since a record cannot
 * change in place.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.StringRepresentable;

public record Layer(Kind kind, int gap, int thickness, float density, float size, Landing landing, float taper) {
	public static final int MIN_GAP = -64, MAX_GAP = 256;
	public static final int MIN_THICKNESS = 16, MAX_THICKNESS = 320;
	public static final float MIN_SIZE = 0.25F, MAX_SIZE = 4.0F;
	public static final float DEFAULT_TAPER = 0.75F;

	/**
	 * Fills landing and taper with the same defaults the codec uses for omitted fields, so a layer
	 * built here equals one decoded without those keys.
	 */
	public Layer(Kind kind, int gap, int thickness, float density, float size) {
		this(kind, gap, thickness, density, size, Landing.FLOATING, DEFAULT_TAPER);
	}

	/**
	 * Gap may go down to MIN_GAP, which is negative, so a layer's base can sit below its
	 * predecessor's top. Out-of-range values make decoding fail rather than being clamped.
	 */
	public static final Codec<Layer> CODEC = RecordCodecBuilder.create(i -> i.group(
			Kind.CODEC.fieldOf("kind").forGetter(Layer::kind),
			Codec.intRange(MIN_GAP, MAX_GAP).fieldOf("gap").forGetter(Layer::gap),
			Codec.intRange(MIN_THICKNESS, MAX_THICKNESS).fieldOf("thickness").forGetter(Layer::thickness),
			Codec.floatRange(0, 1).fieldOf("density").forGetter(Layer::density),
			Codec.floatRange(MIN_SIZE, MAX_SIZE).optionalFieldOf("size", 1.0F).forGetter(Layer::size),
			Landing.CODEC.optionalFieldOf("landing", Landing.FLOATING).forGetter(Layer::landing),
			Codec.floatRange(0, 1).optionalFieldOf("taper", DEFAULT_TAPER).forGetter(Layer::taper)
	).apply(i, Layer::new));

	/**
	 * Each copy differs in one component only, and none of these checks the codec ranges, so
	 * callers must keep values inside them.
	 */
	public Layer withKind(Kind v) { return new Layer(v, gap, thickness, density, size, landing, taper); }
	public Layer withGap(int v) { return new Layer(kind, v, thickness, density, size, landing, taper); }
	public Layer withThickness(int v) { return new Layer(kind, gap, v, density, size, landing, taper); }
	public Layer withDensity(float v) { return new Layer(kind, gap, thickness, v, size, landing, taper); }
	public Layer withSize(float v) { return new Layer(kind, gap, thickness, density, v, landing, taper); }
	public Layer withLanding(Landing v) { return new Layer(kind, gap, thickness, density, size, v, taper); }
	public Layer withTaper(float v) { return new Layer(kind, gap, thickness, density, size, landing, v); }

	public enum Kind implements StringRepresentable {
		CONTINENTS("continents"), ISLANDS("islands"), SHARDS("shards");

		public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

		private final String name;

		Kind(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		/** Per-kind baseline for a new layer, with default size, landing and taper. */
		public Layer defaults() {
			// A switch expression with no default branch, so adding a kind stops compilation until
			// the kind gets a baseline here.
			return switch (this) {
				case CONTINENTS -> new Layer(this, 32, 160, 0.54F, 1.0F);
				case ISLANDS -> new Layer(this, 50, 70, 0.45F, 1.0F);
				case SHARDS -> new Layer(this, 10, 77, 0.26F, 1.0F);
			};
		}
	}

	/** Where a CONTINENTS layer touches the ground: floating, grounded, or mixed. */
	public enum Landing implements StringRepresentable {
		FLOATING("floating"), MIXED("mixed"), GROUNDED("grounded");

		public static final Codec<Landing> CODEC = StringRepresentable.fromEnum(Landing::values);

		private final String name;

		Landing(String name) {
			this.name = name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}
	}
}
