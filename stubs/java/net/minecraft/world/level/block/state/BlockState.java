// Stand-in for Minecraft's BlockState: a block and how much light it takes from light passing through.
package net.minecraft.world.level.block.state;

public record BlockState(String name, int getLightDampening) {
	public static final BlockState AIR = new BlockState("air", 0);
	public static final BlockState STONE = new BlockState("stone", 15);
}
