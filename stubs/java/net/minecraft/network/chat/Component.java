// Stand-in for Minecraft's Component: literal or translated text, with appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
	private final String text;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	/** args is null for literal text. */
	private Component(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, null);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, args);
	}

	public static Component empty() {
		return literal("");
	}

	public Component append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * Formats with String.format, which throws on a bad pattern; Minecraft's translated text takes
	 * only %s and %n$s and shows the raw text when the pattern is bad.
	 */
	public String getString() {
		StringBuilder out = new StringBuilder(args == null ? text
				: String.format(Locale.ROOT, Language.get(text), Arrays.stream(args).map(String::valueOf).toArray()));
		siblings.forEach(s -> out.append(s.getString()));
		return out.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
