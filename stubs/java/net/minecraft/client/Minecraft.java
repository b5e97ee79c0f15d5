// Stand-in for Minecraft's client: its font and its screen holder.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Font font = new Font();
	public final Gui gui = new Gui(this);

	public static Minecraft getInstance() {
		return INSTANCE;
	}
}
