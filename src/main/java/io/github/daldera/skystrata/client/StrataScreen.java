/*
 * Edits a copy of the world's layers and writes it back to the world-creation screen only when
 * Done is pressed. The `layers` list and the `selected` index are shared state, and `LayerList`
 * reads `layers` directly. Every change passes through one of three paths. `refresh` rebuilds the
 * list, editor and buttons; `select` handles clicks in the list; `set` handles edits from the
 * editor. Each path ends with `update`, which re-enables buttons and relabels the preset. These
 * paths use widgets created in `init`, so they run only after it.
 */
package io.github.daldera.skystrata.client;

import io.github.daldera.skystrata.Layer;
import io.github.daldera.skystrata.LayerPresets;
import io.github.daldera.skystrata.Strata;
import io.github.daldera.skystrata.StrataPreset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.WorldDimensions;

/**
 * The Sky Strata customiser — a shelf editor: a compact ordered list of layers on the left,
 * and the selected layer's settings on the right. It lays the layers out from the bottom,
 * and the resulting world height is shown live.
 */
public class StrataScreen extends Screen {
	/**
	 * World height never goes below this, even for few or thin layers.
	 */
	private static final int MIN_HEIGHT = 384;
	private static final int LIST_WIDTH = 150;
	private static final int EDITOR_WIDTH = 200;
	private static final int GAP = 10;
	private static final int OPTION_WIDTH = 100;

	private final CreateWorldScreen parent;
	/**
	 * The tallest world allowed, taken from the worldgen load context; Done is disabled above it.
	 */
	private final int maxHeight;
	/**
	 * Never reassigned, only mutated in place, so `LayerList` always sees the current contents.
	 */
	final List<Layer> layers;
	/**
	 * Widgets of the current editor panel, kept so `buildEditor` can remove them from the screen
	 * before making new ones.
	 */
	private final List<AbstractWidget> editor = new ArrayList<>();

	/**
	 * Index into `layers`, or -1 when nothing is selected; it is clamped again on every `init`.
	 */
	private int selected;
	private boolean islandLight;
	private boolean skyBiomes;

	private LayerList list;
	private Button preset;
	private Button add;
	private Button remove;
	private Button up;
	private Button down;
	private Button done;
	private int editorX;
	private int editorY;

	public StrataScreen(CreateWorldScreen parent, WorldCreationContext context) {
		super(Component.translatable("skystrata.screen.title"));
		this.parent = parent;
		this.maxHeight = StrataPreset.maxHeight(context.worldgenLoadContext());
		Strata current = Strata.of(context.selectedDimensions().overworld());
		// Falls back to the default layout when the overworld is not a strata world; the ArrayList
		// copy keeps edits off the source list.
		this.layers = new ArrayList<>((current != null ? current : Strata.DEFAULT).layers());
		this.islandLight = StrataPreset.islandLight(context.selectedDimensions());
		this.skyBiomes = StrataPreset.skyBiomes(context.selectedDimensions());
	}

	@Override
	protected void init() {
		// Centres the 360-pixel block of list, gap and editor on the screen.
		int left = width / 2 - (LIST_WIDTH + GAP + EDITOR_WIDTH) / 2;
		int top = 50;
		int bottom = height - 52;
		editorX = left + LIST_WIDTH + GAP;
		editorY = top;

		// Here 360 - 200 - 8 = 152, so with two 4-pixel gaps the two option buttons end exactly at
		// left + 360.
		int presetWidth = LIST_WIDTH + GAP + EDITOR_WIDTH - 2 * OPTION_WIDTH - 8; // fills the row to the option buttons
		preset = addRenderableWidget(Button.builder(Component.empty(), b -> nextPreset())
			.bounds(left, 24, presetWidth, 20).build());
		int optionX = left + presetWidth + 4;
		addRenderableWidget(CycleButton.onOffBuilder(islandLight)
			.withTooltip(on -> Tooltip.create(Component.translatable("skystrata.island_light.tooltip")))
			.create(optionX, 24, OPTION_WIDTH, 20, Component.translatable("skystrata.island_light"),
				(button, value) -> islandLight = value));
		addRenderableWidget(CycleButton.booleanBuilder(Component.translatable("skystrata.biomes.sky"), Component.translatable("skystrata.biomes.local"), skyBiomes)
			.withTooltip(on -> Tooltip.create(Component.translatable("skystrata.biomes.tooltip")))
			.create(optionX + OPTION_WIDTH + 4, 24, OPTION_WIDTH, 20, Component.translatable("skystrata.biomes"),
				(button, value) -> skyBiomes = value));

		// The list stops 24 pixels above `bottom`, leaving room for the 20-pixel row of small
		// buttons.
		list = addRenderableWidget(new LayerList(this, minecraft, left, top, LIST_WIDTH, bottom - top - 24));

		int y = bottom - 20;
		add = addRenderableWidget(small("+", "skystrata.button.add", left, y, b -> {
			// New layers start from the island defaults and become selected.
			layers.add(Layer.Kind.ISLANDS.defaults());
			refresh(layers.size() - 1);
		}));
		remove = addRenderableWidget(small("−", "skystrata.button.remove", left + 38, y, b -> {
			// `update` disables this button when nothing is selected, so `selected` is a valid
			// index here.
			layers.remove(selected);
			// Selection stays on the same position or moves to the new last row; removing index 2
			// of 3 selects 1, and removing the only layer gives -1.
			refresh(Math.min(selected, layers.size() - 1));
		}));
		up = addRenderableWidget(small("↑", "skystrata.button.up", left + 76, y, b -> move(-1)));
		down = addRenderableWidget(small("↓", "skystrata.button.down", left + 114, y, b -> move(1)));
		int x = width / 2;
		done = addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> apply())
			.bounds(x - 155, height - 28, 150, 20).build());
		addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
			.bounds(x + 5, height - 28, 150, 20).build());

		// After a resize `init` runs again, and the earlier selection is kept, clamped into range;
		// an empty list gives -1.
		refresh(layers.isEmpty() ? -1 : Math.min(Math.max(selected, 0), layers.size() - 1));
	}

	private static Button small(String label, String tooltip, int x, int y, Button.OnPress onPress) {
		return Button.builder(Component.literal(label), onPress)
			.bounds(x, y, 34, 20)
			.tooltip(Tooltip.create(Component.translatable(tooltip)))
			.build();
	}

	private void nextPreset() {
		// An indexOf of -1, which `update` treats as custom, gives (−1 + 1) % n = 0, the first
		// preset; the last preset wraps to 0.
		int next = (LayerPresets.indexOf(layers) + 1) % LayerPresets.ALL.size();
		// The shared list is refilled rather than replaced, because `LayerList` reads this same
		// list.
		layers.clear();
		layers.addAll(LayerPresets.ALL.get(next).strata().layers());
		refresh(0);
	}

	private void move(int dir) {
		// `update` disables up at index 0 and down at the last index, so selected + dir stays in
		// range; selection follows the moved layer.
		Collections.swap(layers, selected, selected + dir);
		refresh(selected + dir);
	}

	/** Full rebuild — after the list structure or selection changes. */
	private void refresh(int select) {
		// `selected` must be stored first, because `buildEditor` and `update` read it.
		this.selected = select;
		list.rebuild(select);
		buildEditor();
		update();
	}

	/** Selection changed from the list itself: rebuild the editor, not the list. */
	void select(int index) {
		// The list already shows this selection, so only the editor and buttons are rebuilt.
		this.selected = index;
		buildEditor();
		update();
	}

	/** A layer value changed from the editor; rebuild the editor too if its controls change. */
	private void set(Layer layer, boolean rebuildEditor) {
		// The list is always rebuilt, since a new gap or thickness shifts this and later rows'
		// ranges.
		layers.set(selected, layer);
		list.rebuild(selected);
		if (rebuildEditor) {
			buildEditor();
		}
		update();
	}

	private void buildEditor() {
		// Old widgets are removed from the screen before the list is cleared; otherwise they would
		// keep rendering.
		editor.forEach(this::removeWidget);
		editor.clear();
		if (selected < 0 || selected >= layers.size()) {
			return;
		}
		Layer l = layers.get(selected);

		CycleButton<Layer.Kind> kind = CycleButton.builder(k -> Component.translatable("skystrata.kind." + k.getSerializedName()), l.kind())
			.withValues(Layer.Kind.values())
			.create(0, 0, EDITOR_WIDTH, 20, Component.translatable("skystrata.layer.kind"),
				(button, value) -> set(value.defaults().withGap(layer().gap()), true));
		kind.setTooltip(Tooltip.create(Component.translatable("skystrata.layer.kind.tooltip")));
		editor.add(kind);
		if (l.kind() == Layer.Kind.CONTINENTS) {
			CycleButton<Layer.Landing> landing = CycleButton.builder(v -> Component.translatable("skystrata.landing." + v.getSerializedName()), l.landing())
				.withValues(Layer.Landing.values())
				.create(0, 0, EDITOR_WIDTH, 20, Component.translatable("skystrata.layer.landing"),
					(button, value) -> set(layer().withLanding(value), true));
			landing.setTooltip(Tooltip.create(Component.translatable("skystrata.layer.landing.tooltip")));
			editor.add(landing);
		}
		// Callbacks read `layer()` at change time instead of capturing `l`, because slider edits
		// replace the stored layer without rebuilding the editor, which would leave `l` stale.
		editor.add(new ValueSlider(EDITOR_WIDTH, "skystrata.layer.gap", Layer.MIN_GAP, Layer.MAX_GAP, 1, l.gap(), String::valueOf, v -> set(layer().withGap(v), false)));
		editor.add(new ValueSlider(EDITOR_WIDTH, "skystrata.layer.thickness", Layer.MIN_THICKNESS, Layer.MAX_THICKNESS, 1, l.thickness(), String::valueOf, v -> set(layer().withThickness(v), false)));
		// Fractions are edited as whole percents; a density of 0.35 shows as 35 and is stored back
		// as 35 / 100f.
		editor.add(new ValueSlider(EDITOR_WIDTH, "skystrata.layer.density", 0, 100, 1, Math.round(l.density() * 100), v -> v + "%", v -> set(layer().withDensity(v / 100f), false)));
		// Size runs from 25% to 400% in steps of 5.
		editor.add(new ValueSlider(EDITOR_WIDTH, "skystrata.layer.size", 25, 400, 5, Math.round(l.size() * 100), v -> v + "%", v -> set(layer().withSize(v / 100f), false)));
		// Taper appears only for continents whose landing is not FLOATING; changing landing
		// rebuilds the editor, which shows or hides it.
		if (l.kind() == Layer.Kind.CONTINENTS && l.landing() != Layer.Landing.FLOATING) {
			editor.add(new ValueSlider(EDITOR_WIDTH, "skystrata.layer.taper", 0, 100, 1, Math.round(l.taper() * 100), v -> v + "%", v -> set(layer().withTaper(v / 100f), false)));
		}
		for (int i = 0; i < editor.size(); i++) {
			// Controls stack at a 22-pixel pitch: 20 pixels high plus a 2-pixel gap.
			editor.get(i).setPosition(editorX, editorY + i * 22);
			addRenderableWidget(editor.get(i));
		}
	}

	private Layer layer() {
		// Valid only while `selected` is in range, which holds whenever editor controls exist.
		return layers.get(selected);
	}

	/** Enables/disables buttons and refreshes the preset label. */
	private void update() {
		boolean has = selected >= 0 && selected < layers.size();
		add.active = layers.size() < Strata.MAX_LAYERS;
		remove.active = has;
		up.active = has && selected > 0;
		down.active = has && selected < layers.size() - 1;
		// Done stays disabled while the layers need more height than `maxHeight`.
		done.active = fits();

		int p = LayerPresets.indexOf(layers);
		Component name = Component.translatable(p < 0 ? "skystrata.preset.custom" : "skystrata.preset." + LayerPresets.ALL.get(p).name());
		preset.setMessage(Component.translatable("skystrata.button.preset", name));
		// Only a named preset has a tooltip; custom layouts clear it.
		preset.setTooltip(p < 0 ? null : Tooltip.create(Component.translatable("skystrata.preset." + LayerPresets.ALL.get(p).name() + ".tooltip")));
	}

	private Strata strata() {
		return new Strata(layers);
	}

	/** The world height these layers need, never below {@link #MIN_HEIGHT}. */
	private int worldHeight() {
		// For example, layers needing 200 give 384.
		return Math.max(MIN_HEIGHT, strata().requiredHeight());
	}

	private boolean fits() {
		return worldHeight() <= maxHeight;
	}

	private void apply() {
		// Built once here; the callback captures this value along with the two option flags.
		Strata strata = strata();
		parent.getUiState().updateDimensions((RegistryAccess.Frozen access, WorldDimensions dims) -> StrataPreset.apply(access, dims, strata, islandLight, skyBiomes));
		// Returns to world creation; the preset is applied through the dimension update above.
		minecraft.gui.setScreen(parent);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
		if (layers.isEmpty()) {
			graphics.centeredText(font, Component.translatable("skystrata.info.empty"), editorX + EDITOR_WIDTH / 2, editorY + 6, 0xFFA0A0A0);
		}

		Component info;
		if (fits()) {
			// Lists each layer's top joined with " / ", or "-" when there are no layers.
			String tops = strata().placed().stream().map(p -> String.valueOf(p.top())).collect(Collectors.joining(" / "));
			info = Component.translatable("skystrata.info.height", worldHeight(), tops.isEmpty() ? "-" : tops);
		} else {
			// Reports the highest usable y: the bottom y plus the allowed height, minus one.
			info = Component.translatable("skystrata.info.too_tall", maxHeight + Strata.MIN_Y - 1);
		}
		// The info line turns red when the layers do not fit.
		graphics.centeredText(font, info, width / 2, height - 44, fits() ? 0xFFA0A0A0 : 0xFFFF5555);
	}

	@Override
	public void onClose() {
		// Cancel and closing both return without writing anything back, so the edits are
		// discarded.
		minecraft.gui.setScreen(parent);
	}
}
