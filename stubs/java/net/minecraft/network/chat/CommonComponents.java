// Stand-in for Minecraft's CommonComponents: shared button texts.
package net.minecraft.network.chat;

public final class CommonComponents {
	public static final Component GUI_DONE = Component.translatable("gui.done");
	public static final Component GUI_CANCEL = Component.translatable("gui.cancel");

	private CommonComponents() {
	}
}
