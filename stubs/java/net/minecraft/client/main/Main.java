// Stand-in for the client's entry point: opens the create-world screen on skystrata:sky_strata and its
// editor, prints the screen and takes typed commands (click N, slide N FRACTION, select ROW, quit).
package net.minecraft.client.main;

import io.github.daldera.skystrata.Strata;
import io.github.daldera.skystrata.StrataPreset;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Unlike Minecraft's client entry point, which opens a window and runs the game loop, this one
 * prints screens as text and drives them from lines typed on standard input.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		// Only --gameDir as the first argument is read; Minecraft's main parses many options, in
		// any order, with an option parser.
		Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
		FMLPaths.setGameDir(gameDir);
		ModLoader.load(Dist.CLIENT);
		RegistryAccess.Frozen access = RegistryDataLoader.load(gameDir);
		ResourceKey<WorldPreset> preset = ResourceKey.create(Registries.WORLD_PRESET, Identifier.parse("skystrata:sky_strata"));
		WorldCreationContext context = new WorldCreationContext(access, access.lookupOrThrow(Registries.WORLD_PRESET).getOrThrow(preset).value().createWorldDimensions());
		CreateWorldScreen createWorld = new CreateWorldScreen(new WorldCreationUiState(preset, context));
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.gui.setScreen(createWorld);
		print(createWorld);
		createWorld.openEditor();
		print(minecraft.gui.screen);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; minecraft.gui.screen != createWorld && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String[] words = line.trim().split("\\s+");
			try {
				List<AbstractWidget> widgets = minecraft.gui.screen.renderables();
				AbstractWidget widget = widgets.get(Integer.parseInt(words[1]));
				switch (words[0]) {
					case "click" -> widget.onClick(widget.getX() + 1, widget.getY() + 1);
					case "slide" -> widget.onClick(widget.getX() + Double.parseDouble(words[2]) * widget.getWidth(), widget.getY() + 1);
					case "select" -> select(widgets, Integer.parseInt(words[1]));
					default -> throw new IllegalArgumentException();
				}
			} catch (RuntimeException e) {
				System.out.println("Commands: click N, slide N FRACTION, select ROW, quit");
				continue;
			}
			if (minecraft.gui.screen != createWorld) print(minecraft.gui.screen);
		}
		if (minecraft.gui.screen == createWorld) print(createWorld.getUiState().getSettings().selectedDimensions());
	}

	private static <E extends ObjectSelectionList.Entry<E>> void select(List<AbstractWidget> widgets, int row) {
		@SuppressWarnings("unchecked")
		ObjectSelectionList<E> list = widgets.stream().filter(w -> w instanceof ObjectSelectionList).map(w -> (ObjectSelectionList<E>) w).findFirst().orElseThrow();
		list.setSelected(list.children().get(row));
	}

	private static void print(Screen screen) {
		System.out.println("== " + screen.getTitle().getString());
		for (int i = 0; i < screen.renderables().size(); i++) {
			AbstractWidget w = screen.renderables().get(i);
			String text = w instanceof ObjectSelectionList<?> list ? "list, row " + list.children().indexOf(list.getSelected()) + " selected" : w.getMessage().getString();
			System.out.println("[" + i + "] " + text + (w.active ? "" : " (inactive)"));
		}
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractRenderState(graphics, 0, 0, 0);
		graphics.texts.forEach(t -> System.out.println("  " + t));
	}

	private static void print(WorldDimensions dims) {
		LevelStem overworld = dims.dimensions().get(LevelStem.OVERWORLD);
		System.out.println("World created with: overworld dimension type " + overworld.type().unwrapKey().orElseThrow().identifier()
				+ ", noise height " + ((NoiseBasedChunkGenerator) overworld.generator()).generatorSettings().value().noiseSettings().height()
				+ ", island light " + StrataPreset.islandLight(dims) + ", sky biomes " + StrataPreset.skyBiomes(dims)
				+ ", layers " + Strata.of(overworld.generator()).layers());
	}
}
