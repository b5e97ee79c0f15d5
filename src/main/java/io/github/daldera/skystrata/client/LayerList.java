/*
 * Shows one row per placed layer, building the rows from the screen's shared `layers` list through
 * a fresh `Strata` placement, each labelled with its 1-based number, kind name and base–top range.
 * Selection flows both ways. A click goes through `setSelected`, which reports the new index back
 * to the screen. `rebuild` sets the highlight through `super.setSelected`, so it does not call the
 * screen back while the screen is refreshing.
 */
package io.github.daldera.skystrata.client;

import io.github.daldera.skystrata.Strata;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;

/** The left-hand list of placed shelves — every layer's position at a glance, with the selected one highlighted. */
class LayerList extends ObjectSelectionList<LayerList.Entry> {
	private final StrataScreen screen;

	LayerList(StrataScreen screen, Minecraft minecraft, int x, int y, int width, int height) {
		// The superclass takes width, height and top y, then a row height of 16 pixels; x is set
		// separately.
		super(minecraft, width, height, y, 16);
		this.screen = screen;
		this.setX(x);
	}

	/** Rebuilds the rows from the current layers, keeping {@code selected} highlighted if it is still in range. */
	void rebuild(int selected) {
		// Placement is recomputed on every rebuild, so base and top values follow any change in
		// gaps or thickness; row i carries index i, which the screen uses to index `layers`.
		List<Strata.Placed> placed = new Strata(screen.layers).placed();
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < placed.size(); i++) {
			entries.add(new Entry(i, placed.get(i)));
		}
		replaceEntries(entries);
		// An out-of-range index clears the highlight, such as -1 or the old index after the last
		// row is removed.
		super.setSelected(selected >= 0 && selected < entries.size() ? entries.get(selected) : null);
		if (getSelected() != null) {
			scrollToEntry(getSelected());
		}
	}

	int selectedIndex() {
		Entry e = getSelected();
		return e == null ? -1 : e.index;
	}

	@Override
	public void setSelected(@Nullable Entry entry) {
		Entry old = getSelected();
		super.setSelected(entry);
		// Entries are compared by identity, so clicking the already selected row does not notify
		// the screen again.
		if (entry != old) {
			screen.select(entry == null ? -1 : entry.index);
		}
	}

	@Override
	public int getRowWidth() {
		// Rows are 14 pixels narrower than the list, and the scroll bar is drawn 6 pixels in from
		// its right edge.
		return width - 14;
	}

	@Override
	protected int scrollBarX() {
		return getX() + width - 6;
	}

	class Entry extends ObjectSelectionList.Entry<Entry> {
		private final int index;
		private final Component name;
		private final String range;

		Entry(int index, Strata.Placed p) {
			this.index = index;
			// The translation key is "skystrata.kind." followed by the kind's serialized name.
			this.name = Component.literal((index + 1) + ". ")
				.append(Component.translatable("skystrata.kind." + p.layer().kind().getSerializedName()));
			this.range = p.base() + "–" + p.top();
		}

		@Override
		public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
			int top = this.getContentY() + 1;
			graphics.text(minecraft.font, name, getContentX() + 2, top, 0xFFFFFFFF);
			// The range is right-aligned: x is the content's right edge minus 2 minus the text
			// width.
			graphics.text(minecraft.font, range, getContentRight() - 2 - minecraft.font.width(range), top, 0xFFA0A0A0);
		}

		@Override
		public Component getNarration() {
			return Component.translatable("narrator.select", name);
		}
	}
}
