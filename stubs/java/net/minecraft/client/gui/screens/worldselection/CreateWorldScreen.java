// Stand-in for Minecraft's CreateWorldScreen: the world type, a Customize button that opens its editor, and Create.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;

public class CreateWorldScreen extends Screen {
	private final WorldCreationUiState uiState;

	public CreateWorldScreen(WorldCreationUiState uiState) {
		super(Component.translatable("selectWorld.create"));
		this.uiState = uiState;
	}

	public WorldCreationUiState getUiState() {
		return uiState;
	}

	@Override
	protected void init() {
		Component type = Component.translatable("generator." + uiState.getWorldType().identifier().toString().replace(':', '.'));
		addRenderableWidget(Button.builder(Component.translatable("selectWorld.mapType").append(Component.literal(" ")).append(type), b -> {
		}).build()).active = false;
		addRenderableWidget(Button.builder(Component.translatable("selectWorld.customizeType"), b -> openEditor()).build()).active =
				PresetEditor.EDITORS.containsKey(uiState.getWorldType());
	}

	/** What Customize does: opens the editor registered for the world type. */
	public void openEditor() {
		PresetEditor editor = PresetEditor.EDITORS.get(uiState.getWorldType());
		minecraft.gui.setScreen(editor.createEditScreen(this, uiState.getSettings()));
	}
}
