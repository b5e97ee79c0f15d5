package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/**
 * Scatters a feature through a fractional band ({@code from}..{@code to}) of every layer
 * in the generator's strata. Does nothing on generators without one.
 */
public class LayerPlacement implements PlacementModifier {
	/**
	 * count is the number of placements per 100 blocks of thickness, capped at 64.
	 */
	public static final MapCodec<LayerPlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Codec.floatRange(0, 64).fieldOf("count").forGetter(p -> p.count),
			Codec.floatRange(0, 1).fieldOf("from").forGetter(p -> p.from),
			Codec.floatRange(0, 1).fieldOf("to").forGetter(p -> p.to)
	).apply(i, LayerPlacement::new));

	/** count values per 100 blocks of layer thickness; fractional count → probabilistic. */
	private static final double PER_THICKNESS = 100.0;

	private final float count, from, to;

	public LayerPlacement(float count, float from, float to) {
		this.count = count;
		this.from = from;
		// A band with to below from collapses to the single fraction from instead of going
		// negative.
		this.to = Math.max(from, to);
	}

	@Override
	public void modify(PlacementContext context, RandomSource random, BlockPos pos, Consumer<BlockPos> out) {
		Strata strata = Strata.of(context.generator());
		if (strata == null) return;
		int lo = context.getMinGenY(), hi = lo + context.getGenDepth() - 1;
		for (Strata.Placed p : strata.placed()) {
			int t = p.top() - p.base();
			// The band is clamped to the buildable range. For example, from 0.25 on a layer with
			// base 95 and thickness 160 starts at y 135.
			int from = Math.max(lo, p.base() + Math.round(this.from * t));
			int to = Math.min(hi, p.base() + Math.round(this.to * t));
			// Skips layers outside the world. A band with to equal to from is one block high.
			if (to < from) continue;
			// The fraction becomes a chance of one extra placement. For example, count 2 over
			// thickness 160 gives 3.2, which means 3 placements plus a fourth 20% of the time.
			double expected = count * t / PER_THICKNESS;
			int n = (int) expected + (random.nextDouble() < expected % 1.0 ? 1 : 0);
			for (int k = 0; k < n; k++) {
				// x and z fall within the 16-block square starting at pos. y is uniform over
				// from..to inclusive.
				out.accept(new BlockPos(pos.getX() + random.nextInt(16), from + random.nextInt(to - from + 1), pos.getZ() + random.nextInt(16)));
			}
		}
	}

	@Override
	public MapCodec<LayerPlacement> codec() {
		return CODEC;
	}
}
