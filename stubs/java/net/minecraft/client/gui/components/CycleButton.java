// Stand-in for Minecraft's CycleButton: steps through its values when clicked; shows "label: value".
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
	private final Component label;
	private final Builder<T> builder;
	private final OnValueChange<T> onValueChange;
	private T value;

	private CycleButton(int x, int y, int width, int height, Component label, Builder<T> builder, OnValueChange<T> onValueChange) {
		super(x, y, width, height, label);
		this.label = label;
		this.builder = builder;
		this.onValueChange = onValueChange;
		setValue(builder.initial);
	}

	public static Builder<Boolean> onOffBuilder(boolean initial) {
		return booleanBuilder(Component.translatable("options.on"), Component.translatable("options.off"), initial);
	}

	public static Builder<Boolean> booleanBuilder(Component on, Component off, boolean initial) {
		return new Builder<Boolean>(v -> v ? on : off, initial).withValues(true, false);
	}

	public static <T> Builder<T> builder(Function<T, Component> valueText, T initial) {
		return new Builder<>(valueText, initial);
	}

	public T getValue() {
		return value;
	}

	private void setValue(T value) {
		this.value = value;
		setMessage(Component.translatable("options.generic_value", label, builder.valueText.apply(value)));
		if (builder.tooltip != null) setTooltip(builder.tooltip.apply(value));
	}

	/**
	 * Always steps forward and wraps around; Minecraft's CycleButton steps backward when Shift is
	 * held.
	 */
	@Override
	public void onClick(double mouseX, double mouseY) {
		setValue(builder.values.get((builder.values.indexOf(value) + 1) % builder.values.size()));
		onValueChange.onValueChange(this, value);
	}

	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static class Builder<T> {
		private final Function<T, Component> valueText;
		private final T initial;
		private List<T> values = List.of();
		private Function<T, Tooltip> tooltip;

		Builder(Function<T, Component> valueText, T initial) {
			this.valueText = valueText;
			this.initial = initial;
		}

		@SafeVarargs
		public final Builder<T> withValues(T... values) {
			this.values = List.of(values);
			return this;
		}

		public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
			return new CycleButton<>(x, y, width, height, label, this, onValueChange);
		}
	}
}
