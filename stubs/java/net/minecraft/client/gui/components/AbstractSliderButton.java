// Stand-in for Minecraft's AbstractSliderButton: a value from 0 to 1, set by where it is clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	@Override
	public void onClick(double mouseX, double mouseY) {
		value = Math.clamp((mouseX - x) / width, 0.0, 1.0);
		applyValue();
		updateMessage();
	}
}
