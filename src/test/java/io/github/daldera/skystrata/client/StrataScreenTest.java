/*
 * Opens the strata editor from a create-world screen built on the shipped sky_strata preset, with
 * the mod loaded for the client. Each test then drives the editor through buttons and sliders
 * found by the start of their labels. Before every test a new parent and editor are built from
 * fresh preset dimensions, so edits never carry over. The tests cover the preset cycle, adding,
 * removing and moving layers, the kind and landing controls, the too-tall check, and how Done and
 * Cancel hand dimensions back to the parent.
 */
package io.github.daldera.skystrata.client;

import static org.junit.jupiter.api.Assertions.*;

import io.github.daldera.skystrata.Layer;
import io.github.daldera.skystrata.LayerPresets;
import io.github.daldera.skystrata.SkyStrata;
import io.github.daldera.skystrata.Strata;
import io.github.daldera.skystrata.StrataPreset;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editor that SkyStrataClient registers, opened from the create-world screen as Customize does. */
class StrataScreenTest {
	static final ResourceKey<WorldPreset> PRESET = ResourceKey.create(Registries.WORLD_PRESET, SkyStrata.id("sky_strata"));
	static RegistryAccess.Frozen access;
	final Minecraft minecraft = Minecraft.getInstance();
	CreateWorldScreen parent;
	StrataScreen screen;

	@BeforeAll
	static void load() throws Exception {
		ModLoader.load(Dist.CLIENT);
		access = RegistryDataLoader.load(Path.of("target/no-game-dir"));
	}

	@BeforeEach
	void open() {
		WorldDimensions dims = access.lookupOrThrow(Registries.WORLD_PRESET).getOrThrow(PRESET).value().createWorldDimensions();
		parent = new CreateWorldScreen(new WorldCreationUiState(PRESET, new WorldCreationContext(access, dims)));
		minecraft.gui.setScreen(parent);
		parent.openEditor();
		// openEditor must have put a StrataScreen on the gui; the cast fails otherwise.
		screen = (StrataScreen) minecraft.gui.screen;
	}

	/**
	 * Returns the first renderable whose label starts with label, so "Preset" matches "Preset:
	 * Settled". When nothing matches it throws AssertionError, which the tests use to show that a
	 * widget is absent.
	 */
	private AbstractWidget widget(String label) {
		return screen.renderables().stream().filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow(() -> new AssertionError(label));
	}

	private void click(String label) {
		widget(label).onClick(0, 0);
	}

	/**
	 * Clicks fraction of the widget's width from its left edge, so 1.0 lands on the right end and
	 * 0.5 in the middle.
	 */
	private void slide(String label, double fraction) {
		AbstractWidget w = widget(label);
		w.onClick(w.getX() + fraction * w.getWidth(), 0);
	}

	/**
	 * Reads the selected index from the LayerList widget among the renderables; it throws if the
	 * screen has no such list.
	 */
	private int selected() {
		return screen.renderables().stream().filter(w -> w instanceof LayerList).map(w -> ((LayerList) w).selectedIndex()).findFirst().orElseThrow();
	}

	/**
	 * Extracts the screen's render state into a fresh graphics object and joins every text it
	 * collected with newlines.
	 */
	private String texts() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractRenderState(graphics, 0, 0, 0);
		return String.join("\n", graphics.texts);
	}

	@Test
	void opensWithTheWorldsLayersAndWalksThePresets() {
		assertEquals(Strata.DEFAULT.layers(), screen.layers);
		click("Preset");
		// One Preset click moves from the default to the second preset, Settled.
		assertEquals(LayerPresets.ALL.get(1).strata().layers(), screen.layers);
		assertEquals("Preset: Settled", widget("Preset").getMessage().getString());
	}

	@Test
	void addRemoveAndMove() {
		// "+" appends ISLANDS defaults as layer 3 and selects it, and "−" removes it so the
		// selection drops to 2. "↑" then swaps SHARDS at 2 with ISLANDS at 1, and "↓" swaps them
		// back.
		click("+");
		assertEquals(Layer.Kind.ISLANDS.defaults(), screen.layers.get(3));
		assertEquals(3, selected());
		click("−");
		assertEquals(2, selected());
		click("↑");
		assertEquals(List.of(Layer.Kind.CONTINENTS, Layer.Kind.SHARDS, Layer.Kind.ISLANDS), screen.layers.stream().map(Layer::kind).toList());
		assertEquals(1, selected());
		click("↓");
		assertEquals(Strata.DEFAULT.layers(), screen.layers);
		// Once all three layers are removed, "−", "↑" and "↓" are all inactive and the text shows
		// "layer tops -".
		for (int i = 0; i < 3; i++) click("−");
		assertFalse(widget("−").active || widget("↑").active || widget("↓").active);
		assertTrue(texts().contains("layer tops -"));
	}

	@Test
	void kindLandingAndSliders() {
		// The default first layer has no Taper slider until Landing switches it to MIXED.
		assertThrows(AssertionError.class, () -> widget("Taper"));
		click("Landing");
		assertEquals(Layer.Landing.MIXED, screen.layers.get(0).landing());
		slide("Taper", 0.5);
		assertEquals(0.5F, screen.layers.get(0).taper());
		click("Kind");
		// Kind switches the first layer to the ISLANDS defaults but keeps its gap of 32. ISLANDS
		// has no Landing button, and the Gap slider at its right end gives 256.
		assertEquals(Layer.Kind.ISLANDS.defaults().withGap(32), screen.layers.get(0));
		assertThrows(AssertionError.class, () -> widget("Landing"));
		slide("Gap", 1.0);
		assertEquals(256, screen.layers.get(0).gap());
	}

	@Test
	void tooTallDisablesDone() {
		// Three new layers, each with gap and thickness at their maximum, make the stack too tall.
		// Done turns inactive, and the message gives y 2031 as the highest allowed.
		for (int i = 0; i < 3; i++) {
			click("+");
			slide("Gap", 1.0);
			slide("Thickness", 1.0);
		}
		assertFalse(widget("Done").active);
		assertTrue(texts().contains("Too tall: the layers may reach y 2031 at most"), texts());
	}

	@Test
	void doneWritesTheDimensionsAndCancelLeavesThem() {
		// Edits made before Cancel are dropped: the parent is shown again and still holds the
		// default strata.
		click("Preset");
		click("Island Light");
		click("Cancel");
		assertSame(parent, minecraft.gui.screen);
		assertEquals(Strata.DEFAULT, Strata.of(parent.getUiState().getSettings().selectedDimensions().overworld()));
		parent.openEditor();
		screen = (StrataScreen) minecraft.gui.screen;
		// The same edits, with Biomes also clicked, are written back by Done: Settled strata, with
		// both island light and sky biomes off.
		click("Preset");
		click("Island Light");
		click("Biomes");
		click("Done");
		WorldDimensions dims = parent.getUiState().getSettings().selectedDimensions();
		assertSame(parent, minecraft.gui.screen);
		assertEquals(LayerPresets.ALL.get(1).strata(), Strata.of(dims.overworld()));
		assertFalse(StrataPreset.islandLight(dims) || StrataPreset.skyBiomes(dims));
	}
}
