/*
 * Checks sky light at points under and beside a floating slab, with each test comparing a
 * dimension type against its _vanilla_light counterpart. Each call to the private helper builds a
 * fresh level whose blocks come from a position predicate and a fresh engine over it. The helper
 * lights one chunk, optionally changes one block and rechecks it, then reads the light at one
 * position, so no light state carries from one assertion to the next.
 */
package io.github.daldera.skystrata;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.SkyLightEngine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Sky light under a floating slab (x and z -39..55, y 100..101) over ground that ends at y 49. */
class IslandLightTest {
	@BeforeAll
	static void load() throws Exception {
		WorldgenTest.load();
	}

	private static int light(String type, ChunkPos chunk, BlockPos pos) {
		return light(type, chunk, pos, null, null);
	}

	/**
	 * With changed null this is a plain read. Otherwise the block is set only after lightChunk has
	 * run, so checkBlock must carry the change into light that already exists, and the value is
	 * read after both steps.
	 */
	private static int light(String type, ChunkPos chunk, BlockPos pos, BlockPos changed, BlockState state) {
		ServerLevel level = new ServerLevel(WorldgenTest.access.lookupOrThrow(Registries.DIMENSION_TYPE)
				.getOrThrow(ResourceKey.create(Registries.DIMENSION_TYPE, SkyStrata.id(type))), p -> p.getY() < 50
				|| p.getY() >= 100 && p.getY() <= 101 && Math.max(Math.abs(p.getX() - 8), Math.abs(p.getZ() - 8)) <= 47
				? BlockState.STONE : BlockState.AIR);
		SkyLightEngine engine = new SkyLightEngine(() -> level);
		engine.lightChunk(chunk);
		if (changed != null) {
			level.setBlock(changed, state);
			engine.checkBlock(changed);
		}
		return engine.getLightValue(pos);
	}

	@Test
	void angledLightNearTheEdge() {
		// ChunkPos -3 spans x -48..-33, so x -36 lies 3 blocks inside the slab's west edge at -39
		// and 40 blocks below it. There the mod's type gives 14 and the vanilla-light type 11.
		assertEquals(14, light("sky_strata_384", new ChunkPos(-3, 0), new BlockPos(-36, 60, 8)));
		assertEquals(11, light("sky_strata_384_vanilla_light", new ChunkPos(-3, 0), new BlockPos(-36, 60, 8)));
	}

	@Test
	void voidLightUnderTheMiddle() {
		// An open run of 50 (y 50..99) on a floor at 50: (50 - 12) / 6 = 6.
		assertEquals(6, light("sky_strata_384", new ChunkPos(0, 0), new BlockPos(8, 70, 8)));
		// x 8 is 47 blocks from every slab edge, so under the middle the vanilla-light type gives
		// no sky light at all.
		assertEquals(0, light("sky_strata_384_vanilla_light", new ChunkPos(0, 0), new BlockPos(8, 70, 8)));
	}

	@Test
	void brokenBlockIsRelit() {
		// The broken cell opens the run to y 50..100: (51 - 12) / 6 = 6.
		BlockPos broken = new BlockPos(8, 100, 8);
		// The light is read at the broken cell itself, right after checkBlock has updated it.
		assertEquals(6, light("sky_strata_384", new ChunkPos(0, 0), broken, broken, BlockState.AIR));
		assertEquals(0, light("sky_strata_384_vanilla_light", new ChunkPos(0, 0), broken, broken, BlockState.AIR));
	}

	@Test
	void placedBlockKeepsAngledLight() {
		// Stone goes at x 56, one past the slab's east edge at 55, and at y 102, one above its
		// top. The read at (55, 99) just under that edge stays at 14 with the mod's type and 13
		// with the vanilla-light type.
		BlockPos placed = new BlockPos(56, 102, 8);
		assertEquals(14, light("sky_strata_384", new ChunkPos(3, 0), new BlockPos(55, 99, 8), placed, BlockState.STONE));
		assertEquals(13, light("sky_strata_384_vanilla_light", new ChunkPos(3, 0), new BlockPos(55, 99, 8), placed, BlockState.STONE));
	}
}
