// Stand-in for the mod launcher's mixin step: a java agent that applies, with the real Mixin, the configs
// that each META-INF/neoforge.mods.toml names to the classes as they load.
package net.neoforged.fml.loading.mixin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
	/**
	 * Matches any config = "..." line in any table, not only [[mixins]] entries as a TOML parse
	 * would.
	 */
	private static final Pattern CONFIG = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"");

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		System.setProperty("mixin.service", LauncherMixinService.class.getName());
		MixinBootstrap.init();
		for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
			try (InputStream in = toml.openStream()) {
				Matcher m = CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				while (m.find()) Mixins.addConfiguration(m.group(1));
			}
		}
		// Always SERVER, unlike the launcher, which sets the side from the running distribution;
		// client-only mixins in configs are skipped.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
		IMixinTransformer transformer = ((LauncherMixinService) MixinService.getService()).start();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/")
						|| name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")) return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					// The JVM would drop this silently and load the class unchanged.
					System.err.println("Mixin could not transform " + name);
					t.printStackTrace();
					throw t;
				}
			}
		});
	}
}
