// Stand-in for Minecraft's PresetEditor: opens the editor screen of a world preset; the editors by preset.
package net.minecraft.client.gui.screens.worldselection;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public interface PresetEditor {
	Map<ResourceKey<WorldPreset>, PresetEditor> EDITORS = new HashMap<>();

	Screen createEditScreen(CreateWorldScreen parent, WorldCreationContext context);
}
