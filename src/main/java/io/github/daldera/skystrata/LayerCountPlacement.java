package io.github.daldera.skystrata;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/**
 * Scatters placements over the Y bands reported by {@link Strata#lightBands(boolean)},
 * clipped to the generator's build range. The number of placements scales with the
 * total height of those bands.
 *
 * perBlock: expected placements per block of band height.
 * fromGround: passed through to {@link Strata#lightBands(boolean)} to select the bands.
 */
public class LayerCountPlacement implements PlacementModifier {

    public static final MapCodec<LayerCountPlacement> CODEC = RecordCodecBuilder.mapCodec(inst ->
        inst.group(
            Codec.floatRange(0f, 16f).fieldOf("per_block").forGetter(m -> m.perBlock),
            Codec.BOOL.optionalFieldOf("from_ground", false).forGetter(m -> m.fromGround)
        ).apply(inst, LayerCountPlacement::new)
    );

    private final float perBlock;
    private final boolean fromGround;

    public LayerCountPlacement(float perBlock, boolean fromGround) {
        this.perBlock = perBlock;
        this.fromGround = fromGround;
    }

    @Override
    public void modify(PlacementContext context, RandomSource random, BlockPos origin, Consumer<BlockPos> consumer) {
        Strata strata = Strata.of(context.generator());
        // Generators without strata get no placements.
        if (strata == null) { return; }

        int min = context.getMinGenY();
        int topInclusive = min + context.getGenDepth() - 1;

        // World Y bands this placement can land on: the strata's bands clipped to the
        // build range; empty bands are dropped.
        List<int[]> bands = new ArrayList<>();
        int total = 0;
        for (int[] span : strata.lightBands(fromGround)) {
            int lo = Math.max(min, span[0]);
            int hi = Math.min(topInclusive, span[1]);
            // Each band adds hi - lo blocks, lo through hi - 1, so a band that clips to one Y or
            // less is skipped.
            if (hi > lo) {
                bands.add(new int[]{lo, hi});
                total += hi - lo;
            }
        }
        // nextInt needs a positive bound.
        if (total == 0) { return; }

        // Whole part of the expected count, plus one more with probability equal to the fraction.
        double expected = this.perBlock * total;
        int count = (int) expected;
        // perBlock 0.25 over 10 blocks expects 2.5, giving 2 or, half the time, 3 placements.
        if (random.nextDouble() < expected % 1.0) { count++; }

        for (int i = 0; i < count; i++) {
            // idx is uniform over all band blocks, then walked through the bands, so every Y is
            // equally likely. Bands [10,14] and [20,22] give total 6; idx 5 lands on Y 21.
            int idx = random.nextInt(total);
            for (int[] span : bands) {
                int len = span[1] - span[0];
                if (idx < len) { consumer.accept(origin.atY(span[0] + idx)); break; }
                idx -= len;
            }
        }
    }

    @Override
    public MapCodec<LayerCountPlacement> codec() { return CODEC; }
}
