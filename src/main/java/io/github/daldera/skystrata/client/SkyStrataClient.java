/*
 * Registers, on the client only, `StrataScreen`'s constructor as the editor for the world preset
 * keyed "sky_strata", so world creation opens that screen for this preset.
 */
package io.github.daldera.skystrata.client;

import io.github.daldera.skystrata.SkyStrata;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterPresetEditorsEvent;

@EventBusSubscriber(modid = SkyStrata.MOD_ID, value = Dist.CLIENT)
public final class SkyStrataClient {
	private SkyStrataClient() {
	}

	/** Registers the Sky Strata screen as the editor for the sky_strata world preset. */
	@SubscribeEvent
	public static void presetEditors(RegisterPresetEditorsEvent event) {
		event.register(ResourceKey.create(Registries.WORLD_PRESET, SkyStrata.id("sky_strata")), StrataScreen::new);
	}
}
