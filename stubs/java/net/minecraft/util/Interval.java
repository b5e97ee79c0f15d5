// Stand-in for Minecraft's Interval: the range of values a density function can give.
package net.minecraft.util;

public record Interval(double min, double max) {
	public static final Interval ALL = new Interval(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
}
