// Stand-in for Minecraft's BuiltInRegistries: the registries filled in code, vanilla types first.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctions;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public final class BuiltInRegistries {
	public static final Registry<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE = new Registry<>(Registries.DENSITY_FUNCTION_TYPE);
	public static final Registry<MapCodec<? extends PlacementModifier>> PLACEMENT_MODIFIER_TYPE = new Registry<>(Registries.PLACEMENT_MODIFIER_TYPE);
	public static final List<Registry<?>> ALL = List.of(DENSITY_FUNCTION_TYPE, PLACEMENT_MODIFIER_TYPE);

	static {
		// Only density function types get vanilla entries here; Minecraft also fills placement
		// modifier types with its own.
		DensityFunctions.bootstrap(DENSITY_FUNCTION_TYPE);
	}

	private BuiltInRegistries() {
	}
}
