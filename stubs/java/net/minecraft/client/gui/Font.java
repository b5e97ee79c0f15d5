// Stand-in for Minecraft's Font: text widths, 6 pixels a character.
package net.minecraft.client.gui;

public class Font {
	public int width(String text) {
		return text.length() * 6;
	}
}
