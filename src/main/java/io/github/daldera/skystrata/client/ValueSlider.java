package io.github.daldera.skystrata.client;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/** A slider over whole values from min to max in steps of step, labelled with its name and the formatted value. */
class ValueSlider extends AbstractSliderButton {
	private final String key;
	private final int min;
	private final int max;
	private final int step;
	private final IntFunction<String> format;
	private final IntConsumer onChange;
	private int current;

	ValueSlider(int width, String key, int min, int max, int step, int value, IntFunction<String> format, IntConsumer onChange) {
		super(0, 0, width, 20, Component.empty(), Math.clamp((value - min) / (double) (max - min), 0.0, 1.0));
		this.key = key;
		this.min = min;
		this.max = max;
		this.step = step;
		this.format = format;
		this.onChange = onChange;
		this.current = value;
		updateMessage();
	}

	@Override
	protected void updateMessage() {
		setMessage(Component.translatable("options.generic_value", Component.translatable(key), format.apply(current)));
	}

	@Override
	protected void applyValue() {
		// Snaps to the nearest step counted from min; the callback runs only when the value changes.
		int v = Math.min(max, min + (int) Math.round(value * (max - min) / step) * step);
		if (v != current) {
			current = v;
			onChange.accept(v);
		}
	}
}
