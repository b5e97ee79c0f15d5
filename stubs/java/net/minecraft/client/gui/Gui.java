// Stand-in for Minecraft's Gui: holds the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private final Minecraft minecraft;
	public Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Opens a screen, laid out for a 427x240 window. */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(minecraft, 427, 240);
	}
}
