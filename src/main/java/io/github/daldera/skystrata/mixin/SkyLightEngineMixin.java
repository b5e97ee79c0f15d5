package io.github.daldera.skystrata.mixin;

import io.github.daldera.skystrata.StrataPreset;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.lighting.SkyLightEngine;
import net.minecraft.world.level.lighting.SkyLightSectionStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyLightEngine.class)
abstract class SkyLightEngineMixin extends LightEngine<SkyLightSectionStorage.SkyDataLayerStorageMap, SkyLightSectionStorage> {

    /** Horizontal distance scanned for sky sources, around a chunk and along each ray. */
    @Unique private static final int REACH = 16;

    /** Light level given to a cell that sees the sky at an angle. */
    @Unique private static final int ANGLED_LEVEL = 14;

    // Void depth: the shallowest gap that still lights at all, and how many void blocks each
    // further step of level costs.
    @Unique private static final int VOID_MIN_GAP = 12;
    @Unique private static final int VOID_STEP = 6;
    /**
     * This is 9, so void light always stays below the angled level.
     */
    @Unique private static final int VOID_MAX_LEVEL = ANGLED_LEVEL - 5;

    /** Floors below this height get no void light. */
    @Unique private static final int VOID_MIN_Y = 40;

    /** Bounds the scan up and down an open run when relighting a single cell. */
    @Unique private static final int VOID_SCAN = 12 * 16;

    @Unique
    private static final int[][] RAYS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}
    };

    /**
     * This is shared by every state read. Each call overwrites it, so a result must be used before
     * the next lookup.
     */
    @Unique private final BlockPos.MutableBlockPos skystrata$pos = new BlockPos.MutableBlockPos();
    @Unique private Boolean skystrata$enabled;

    protected SkyLightEngineMixin(LightChunkGetter chunkSource, SkyLightSectionStorage storage) {
        super(chunkSource, storage);
    }

    @Shadow
    private int getLowestSourceY(int x, int z, int defaultReturnValue) {
        throw new AssertionError();
    }

    /**
     * After the chunk's sky sources are propagated, walk every open run below each column's
     * lowest source and queue angled or void light for it. Runs below the lowest nearby source
     * (less half of REACH) are only lit when they earn void light.
     */
    @Inject(method = "propagateLightSources", at = @At("TAIL"), require = 0)
    private void skystrata$angledSources(ChunkPos chunk, CallbackInfo ci) {
        if (!skystrata$enabled()) return;

        int x0 = chunk.getMinBlockX();
        int z0 = chunk.getMinBlockZ();

        int floor = Integer.MAX_VALUE;
        for (int x = x0 - REACH; x < x0 + 16 + REACH; x++) {
            for (int z = z0 - REACH; z < z0 + 16 + REACH; z++) {
                // The MAX_VALUE default keeps columns without a source from pulling the floor
                // down.
                floor = Math.min(floor, this.getLowestSourceY(x, z, Integer.MAX_VALUE));
            }
        }
        int bottom = SectionPos.sectionToBlockCoord(this.storage.getBottomSectionY());
        // Floor is the lowest source in the 48x48 column area, less 9, but never below the storage
        // bottom. For example, a lowest source at 70 gives a floor of 61.
        floor = Math.max(floor - REACH / 2 - 1, bottom);

        for (int x = x0; x < x0 + 16; x++) {
            for (int z = z0; z < z0 + 16; z++) {
                // Columns without tracked sources default to the bottom, so nothing is scanned.
                int y = this.getLowestSourceY(x, z, bottom) - 1;
                while (y >= bottom) {
                    if (skystrata$opaque(x, y, z)) {
                        y--;
                        continue;
                    }
                    int below = y;
                    while (below > bottom && !skystrata$opaque(x, below - 1, z)) below--;

                    // Void level for this open run, from its height and its floor.
                    int level = skystrata$voidLevel(y + 1 - below, below);
                    for (; y >= below; y--) {
                        // Cells with no void light are queued only at or above the floor, where
                        // they can still earn angled light.
                        if (level > 0 || y >= floor) skystrata$light(BlockPos.asLong(x, y, z), level);
                    }
                }
            }
        }
    }

    @Inject(method = "checkNode", at = @At("TAIL"), require = 0)
    private void skystrata$checkAngled(long pos, CallbackInfo ci) {
        if (skystrata$enabled()) skystrata$relight(pos);
    }

    /** Relights a cell before its light is decreased, so angled and void light are kept. */
    @Inject(method = "propagateDecrease", at = @At("HEAD"), require = 0)
    private void skystrata$keepAngled(long pos, long entry, CallbackInfo ci) {
        if (skystrata$enabled()) skystrata$relight(pos);
    }

    /** Re-queue a dim open cell at the level its own open run gives it. */
    @Unique
    private void skystrata$relight(long pos) {
        int x = BlockPos.getX(pos);
        int y = BlockPos.getY(pos);
        int z = BlockPos.getZ(pos);

        // Cells already at the angled level are left alone. Opaque cells get no relight.
        if (this.storage.getStoredLevel(pos) < ANGLED_LEVEL && !skystrata$opaque(x, y, z)) {
            // Measure the open run above and below the cell, up to VOID_SCAN each way.
            int top = y;
            int bottom = y;
            while (top - y < VOID_SCAN && !skystrata$opaque(x, top + 1, z)) top++;
            while (y - bottom < VOID_SCAN && !skystrata$opaque(x, bottom - 1, z)) bottom--;
            // Grades with the same formula as the source pass.
            skystrata$light(pos, skystrata$voidLevel(top + 1 - bottom, bottom));
        }
    }

    /** Void light level of an open run of the given height standing on a floor at floorY. */
    @Unique
    private static int skystrata$voidLevel(int gap, int floorY) {
        if (floorY < VOID_MIN_Y) return 0;
        // Integer division floors the steps. A gap of 12 to 17 gives 0, 18 gives 1, and 66 or more
        // is capped at 9. Smaller gaps clamp to 0.
        return Math.clamp((gap - VOID_MIN_GAP) / VOID_STEP, 0, VOID_MAX_LEVEL);
    }

    /**
     * Queue a dim cell below the column's sky sources: at the angled level if it sees the sky,
     * otherwise at the given void level, less the block's dampening.
     */
    @Unique
    private void skystrata$light(long pos, int voidLevel) {
        int x = BlockPos.getX(pos);
        int y = BlockPos.getY(pos);
        int z = BlockPos.getZ(pos);

        if (!this.storage.storingLightForSection(SectionPos.blockToSection(pos))) return;
        // Cells at or above the column's lowest source are already sky-lit, and cells at the
        // angled level need nothing more.
        if (y >= this.getLowestSourceY(x, z, Integer.MAX_VALUE) || this.storage.getStoredLevel(pos) >= ANGLED_LEVEL) {
            return;
        }

        BlockState state = this.getState(skystrata$pos.set(x, y, z));
        int block = state.getLightDampening();
        // Only blocks with a dampening of 0 or 1 receive this light.
        if (block > 1) return;

        int stored = this.storage.getStoredLevel(pos);
        // The ray test runs only when angled light would beat the stored level.
        int level = ANGLED_LEVEL - block > stored && skystrata$seesSky(x, y, z)
                ? ANGLED_LEVEL - block
                : voidLevel - block;
        // Light is only ever raised here, never lowered.
        if (level > stored) {
            this.enqueueIncrease(pos, LightEngine.QueueEntry.increaseLightFromEmission(level, isEmptyShape(state)));
        }
    }

    /**
     * Whether any of the eight rays, rising one block every two steps, reaches a sky source
     * within REACH steps without hitting an opaque block. Diagonal steps are blocked when
     * either side neighbour is opaque.
     */
    @Unique
    private boolean skystrata$seesSky(int x, int y, int z) {
        for (int[] ray : RAYS) {
            int px = x, py = y, pz = z;
            for (int t = 1; t <= REACH; t++) {
                int rx = x + ray[0] * t;
                // The ray rises (t + 1) / 2 blocks: t = 1 and 2 give 1, and t = 3 gives 2.
                int ry = y + (t + 1) / 2;
                int rz = z + ray[1] * t;
                // Corners are tested at the previous height, so a ray cannot slip between two
                // diagonal blocks.
                if (ray[0] != 0 && ray[1] != 0
                        && (skystrata$opaque(rx, py, pz) || skystrata$opaque(px, py, rz))) {
                    break;
                }
                if (skystrata$opaque(rx, py, rz)) break;

                int source = this.getLowestSourceY(rx, rz, Integer.MAX_VALUE);
                // The sky is tested both at the previous height and, after rising, at the new
                // height.
                if (py >= source) return true;
                if (ry > py) {
                    if (skystrata$opaque(rx, ry, rz)) break;
                    if (ry >= source) return true;
                }
                px = rx;
                py = ry;
                pz = rz;
            }
        }
        return false;
    }

    @Unique
    private boolean skystrata$opaque(int x, int y, int z) {
        return this.getState(skystrata$pos.set(x, y, z)).getLightDampening() > 0;
    }

    @Unique
    private boolean skystrata$enabled() {
        if (skystrata$enabled == null) {
            // This is computed once per engine from the level's dimension type. Non-server levels
            // are never enabled.
            skystrata$enabled = this.chunkSource.getLevel() instanceof ServerLevel level
                    && level.dimensionTypeRegistration().unwrapKey()
                    .map(StrataPreset::islandLight).orElse(false);
        }
        return skystrata$enabled;
    }
}
