// Stand-in for NeoForge's mod loading: finds the mod's @Mod and @EventBusSubscriber classes beside
// META-INF/neoforge.mods.toml, joins them to a real event bus and posts the registration events.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.worldselection.PresetEditor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterPresetEditorsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
	private ModLoader() {
	}

	/** Loads the mods for a side; returns their mod bus. */
	public static IEventBus load(Dist dist) throws Exception {
		IEventBus bus = BusBuilder.builder().build();
		for (String name : annotatedClasses()) {
			Class<?> type = Class.forName(name);
			EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
			if (subscriber != null && List.of(subscriber.value()).contains(dist)) bus.register(type);
			// Needs a public constructor that takes only the bus, whereas NeoForge also accepts
			// ModContainer and Dist parameters.
			if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(bus);
		}
		BuiltInRegistries.ALL.forEach(registry -> bus.post(new RegisterEvent(registry)));
		if (dist == Dist.CLIENT) bus.post(new RegisterPresetEditorsEvent(PresetEditor.EDITORS));
		return bus;
	}

	/** Classes of the mod roots that carry @Mod or @EventBusSubscriber, read without loading the others. */
	private static List<String> annotatedClasses() throws Exception {
		List<String> out = new ArrayList<>();
		for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
			Path root = Path.of(toml.toURI()).getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
					if (annotated(Files.readAllBytes(file))) out.add(root.relativize(file).toString().replace(".class", "").replace('/', '.'));
				}
			}
		}
		return out;
	}

	private static boolean annotated(byte[] bytes) throws IOException {
		boolean[] found = {false};
		new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
			@Override
			public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
				found[0] |= descriptor.equals("Lnet/neoforged/fml/common/Mod;") || descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;");
				return null;
			}
		}, ClassReader.SKIP_CODE);
		return found[0];
	}
}
