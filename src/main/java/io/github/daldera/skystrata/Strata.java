package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;

/** The server world's layer stack. The ground is the surface top (y = 63); layers climb from there. */
public record Strata(List<Layer> layers) {
	public static final int GROUND = 63;
	public static final int MIN_Y = -64;
	/**
	 * Caps the length of the decoded layer list. An empty list is allowed.
	 */
	public static final int MAX_LAYERS = 8;

	public static final Strata DEFAULT = new Strata(List.of(
			Layer.Kind.CONTINENTS.defaults(),
			Layer.Kind.ISLANDS.defaults(),
			Layer.Kind.SHARDS.defaults()));

	public static final Codec<Strata> CODEC = Layer.CODEC.listOf(0, MAX_LAYERS).xmap(Strata::new, Strata::layers);

	public Strata {
		// The list is copied into an immutable one, so callers cannot change the stack afterwards.
		layers = List.copyOf(layers);
	}

	/** A layer stacked on its predecessor, plus the gate band it may occupy. */
	public record Placed(Layer layer, int base, int top, int gateLo, int gateHi) {
	}

	/**
	 * Recomputed on every call. For DEFAULT, continents span 95..255 with gate 20..305, islands
	 * span 305..375, and shards span 385..462.
	 */
	public List<Placed> placed() {
		List<Placed> out = new ArrayList<>();
		int prev = GROUND;
		for (Layer l : layers) {
			int base = prev + l.gap(), top = base + l.thickness();
			if (l.kind() == Layer.Kind.CONTINENTS) {
				// Floating continents reach 75 blocks below their base, but no lower than MIN_Y.
				// Mixed or grounded ones reach down to y 23.
				int lo = l.landing() == Layer.Landing.FLOATING ? Math.max(MIN_Y, base - 75) : GROUND - 40;
				out.add(new Placed(l, base, top, lo, top + 50));
			} else {
				out.add(new Placed(l, base, top, base, top));
			}
			prev = top;
		}
		return out;
	}

	/** Highest gate of any layer. */
	public int maxY() {
		// An empty stack gives 191.
		return placed().stream().mapToInt(Placed::gateHi).max().orElse(GROUND + 128);
	}

	/** World height needed to contain the whole stack, rounded up to a chunk section. */
	public int requiredHeight() {
		// For DEFAULT: (462 + 1 + 64) = 527, which rounds up to 33 sections, or 528.
		return Math.ceilDiv(maxY() + 1 - MIN_Y, 16) * 16;
	}

	/** Base of the first non-continent layer, where sky biomes begin; MAX_VALUE if there is none. */
	public int skyBiomesFrom() {
		// Takes the first such layer in stack order. Negative gaps mean that may not be the lowest
		// one. For DEFAULT it is 305.
		return placed().stream()
				.filter(p -> p.layer().kind() != Layer.Kind.CONTINENTS)
				.mapToInt(Placed::base).findFirst().orElse(Integer.MAX_VALUE);
	}

	/** The strata baked into the generator's final density, or null on foreign generators. */
	@Nullable
	public static Strata of(ChunkGenerator generator) {
		// Only recognised when the final density is a StrataDensity, possibly wrapped in holders.
		if (generator instanceof NoiseBasedChunkGenerator noise
				&& unwrap(noise.generatorSettings().value().noiseRouter().finalDensity()) instanceof StrataDensity d) {
			return d.strata();
		}
		return null;
	}

	/** Unwraps holder references to the function underneath. */
	public static DensityFunction unwrap(DensityFunction f) {
		// Loops because holders may wrap other holders.
		while (f instanceof DensityFunctions.HolderHolder h) {
			f = h.function().value();
		}
		return f;
	}
}
