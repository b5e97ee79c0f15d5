/*
 * Names a fixed set of layer stacks so the config can pick one by name instead of listing layers.
 * The codec maps a preset to its name and back through byName. indexOf goes the other way, from a
 * layer list to the position of the preset that matches it exactly.
 */
package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Optional;

public record LayerPresets(String name, Strata strata) {
	/**
	 * Order matters: the first entry is the one written into a freshly created config file, and
	 * indexOf reports positions in this list.
	 */
	public static final List<LayerPresets> ALL = List.of(
			new LayerPresets("classic", Strata.DEFAULT),
			new LayerPresets("settled", of(Layer.Kind.CONTINENTS.defaults().withLanding(Layer.Landing.MIXED), Layer.Kind.ISLANDS.defaults(), Layer.Kind.SHARDS.defaults())),
			new LayerPresets("archipelago", of(new Layer(Layer.Kind.ISLANDS, 30, 70, 0.5F, 1.5F), new Layer(Layer.Kind.ISLANDS, 40, 60, 0.45F, 1.0F), new Layer(Layer.Kind.SHARDS, 20, 77, 0.3F, 1.0F))),
			new LayerPresets("tower", of(Layer.Kind.CONTINENTS.defaults(), Layer.Kind.ISLANDS.defaults(), new Layer(Layer.Kind.ISLANDS, 40, 70, 0.4F, 0.75F), new Layer(Layer.Kind.SHARDS, 30, 77, 0.26F, 1.0F), new Layer(Layer.Kind.SHARDS, 30, 77, 0.2F, 0.5F))),
			new LayerPresets("giants", of(new Layer(Layer.Kind.CONTINENTS, 32, 160, 0.6F, 1.5F))),
			new LayerPresets("shattered", of(new Layer(Layer.Kind.SHARDS, 40, 77, 0.35F, 1.0F), new Layer(Layer.Kind.SHARDS, 20, 77, 0.3F, 1.5F), new Layer(Layer.Kind.SHARDS, 20, 77, 0.25F, 0.75F)))
	);

	/** Encodes/decodes as the preset's name; unknown names fail at load. */
	public static final Codec<LayerPresets> CODEC = Codec.STRING.comapFlatMap(
			name -> byName(name).map(DataResult::success).orElseGet(() -> DataResult.error(
					() -> "Unknown preset " + name + ", expected one of " + ALL.stream().map(LayerPresets::name).toList())),
			LayerPresets::name);

	private static Strata of(Layer... layers) {
		return new Strata(List.of(layers));
	}

	public static Optional<LayerPresets> byName(String name) {
		// Names compare exactly, case included; if two entries shared a name, the earlier one
		// would win.
		return ALL.stream().filter(p -> p.name.equals(name)).findFirst();
	}

	/** Index into {@link #ALL} of the preset with these layers, or -1 for custom stacks. */
	public static int indexOf(List<Layer> layers) {
		// Uses List.equals, so layer order and every component, landing and taper included, must
		// match; an empty list matches no preset, since each preset has at least one layer.
		for (int i = 0; i < ALL.size(); i++) {
			if (ALL.get(i).strata.layers().equals(layers)) return i;
		}
		return -1;
	}
}
