// Stand-in for Minecraft's ObjectSelectionList: rows of a fixed height, one of them selected.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Clicking a row does nothing here; in Minecraft a click on a row selects it.
 */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
	protected final Minecraft minecraft;
	private final int itemHeight;
	private final List<E> children = new ArrayList<>();
	private E selected;
	private int scroll;

	protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, Component.empty());
		this.minecraft = minecraft;
		this.itemHeight = itemHeight;
	}

	public List<E> children() {
		return children;
	}

	protected void replaceEntries(Collection<E> entries) {
		children.clear();
		children.addAll(entries);
		entries.forEach(e -> e.list = this);
		selected = null;
	}

	@Nullable
	public E getSelected() {
		return selected;
	}

	public void setSelected(@Nullable E entry) {
		selected = entry;
	}

	/** Scrolls just far enough that the row is inside the list. */
	protected void scrollToEntry(E entry) {
		int top = children.indexOf(entry) * itemHeight;
		scroll = Math.clamp(scroll, top + itemHeight - height, top);
	}

	public int getRowWidth() {
		return 220;
	}

	protected int scrollBarX() {
		return getX() + width / 2 + getRowWidth() / 2 + 6;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (E entry : children) {
			int top = entry.getContentY();
			// Only rows wholly inside are drawn, with hovered always false; Minecraft's list also
			// draws partly visible rows, clipped, and passes real hover state.
			if (top >= y && top + itemHeight <= y + height) entry.extractContent(graphics, mouseX, mouseY, false, partialTick);
		}
	}

	public abstract static class Entry<E extends Entry<E>> {
		ObjectSelectionList<E> list;

		public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

		public abstract Component getNarration();

		@SuppressWarnings("unchecked")
		public int getContentY() {
			return list.y + list.children.indexOf((E) this) * list.itemHeight - list.scroll;
		}

		public int getContentX() {
			return list.getX() + (list.width - list.getRowWidth()) / 2;
		}

		public int getContentRight() {
			return getContentX() + list.getRowWidth();
		}
	}
}
