// Stand-in for NeoForge's RegisterPresetEditorsEvent: posted on the client's mod bus to collect world preset editors.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.gui.screens.worldselection.PresetEditor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.bus.api.Event;

public class RegisterPresetEditorsEvent extends Event {
	private final Map<ResourceKey<WorldPreset>, PresetEditor> editors;

	public RegisterPresetEditorsEvent(Map<ResourceKey<WorldPreset>, PresetEditor> editors) {
		this.editors = editors;
	}

	public void register(ResourceKey<WorldPreset> key, PresetEditor editor) {
		editors.put(key, editor);
	}
}
