// Stand-in for Minecraft's Language: en_us texts from assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
	private static Map<String, String> texts;

	private Language() {
	}

	/**
	 * A static lookup here; Minecraft reads translations through Language.getInstance(), for the
	 * selected language.
	 */
	public static String get(String key) {
		if (texts == null) texts = load();
		return texts.getOrDefault(key, key);
	}

	private static Map<String, String> load() {
		Map<String, String> out = new HashMap<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) {
				try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
					for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
						JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
								.forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}
}
