// Stand-in for Minecraft's GuiGraphicsExtractor: there is no renderer, it records the text drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
	public final List<String> texts = new ArrayList<>();

	public void text(Font font, String text, int x, int y, int color) {
		texts.add(text);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text.getString(), x, y, color);
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text.getString()) / 2, y, color);
	}
}
