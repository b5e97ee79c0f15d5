/*
 * Rebuilds the dedicated server's world dimensions after vanilla creates them, but only when the
 * overworld is a strata preset; it then reapplies the strata, island light and sky biome settings
 * from the server config.
 */
package io.github.daldera.skystrata.mixin;

import io.github.daldera.skystrata.ServerConfig;
import io.github.daldera.skystrata.Strata;
import io.github.daldera.skystrata.StrataPreset;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.dedicated.DedicatedServerProperties;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DedicatedServerProperties.class)
abstract class DedicatedServerPropertiesMixin {

    /** Applies the configured strata layers to the server's dimensions when the overworld is a strata preset. */
    @Inject(method = "createDimensions", at = @At("RETURN"), cancellable = true)
    private void skystrata$applyLayers(HolderLookup.Provider access, CallbackInfoReturnable<WorldDimensions> cir) {
        WorldDimensions dims = cir.getReturnValue();
        // A null from Strata.of returns early and keeps the vanilla result, so the config below is
        // only loaded for strata worlds.
        if (Strata.of(dims.overworld()) == null) return;

        ServerConfig.Settings settings = ServerConfig.load();
        // Replacing the return value is allowed because the injection is cancellable.
        cir.setReturnValue(StrataPreset.apply(access, dims, settings.strata(), settings.islandLight(), settings.skyBiomes()));
    }
}
