// Stand-in for Minecraft's NormalNoise: a plain deterministic smooth noise (octaves of value noise) from its parameters and a seed.
package net.minecraft.world.level.levelgen.synth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record NormalNoise(int firstOctave, List<Double> amplitudes) {
	public static final Codec<NormalNoise> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("firstOctave").forGetter(NormalNoise::firstOctave),
			Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NormalNoise::amplitudes)).apply(i, NormalNoise::new));

	/** The octaves' sum weighted by their amplitudes, in -1..1; octave i has a period of 2^-(firstOctave + i) blocks. */
	public double getValue(long seed, double x, double y, double z) {
		double sum = 0, total = 0, f = Math.scalb(1.0, firstOctave);
		for (int i = 0; i < amplitudes.size(); i++, f *= 2) {
			double a = amplitudes.get(i);
			sum += a * octave(seed + i * 0x9E3779B97F4A7C15L, x * f, y * f, z * f);
			total += Math.abs(a);
		}
		return total == 0 ? 0 : sum / total;
	}

	/** Random values at whole coordinates, blended smoothly in between. */
	private static double octave(long seed, double x, double y, double z) {
		int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
		double fx = smooth(x - x0), fy = smooth(y - y0), fz = smooth(z - z0), v = 0;
		for (int c = 0; c < 8; c++) {
			int dx = c & 1, dy = c >> 1 & 1, dz = c >> 2;
			double w = (dx == 1 ? fx : 1 - fx) * (dy == 1 ? fy : 1 - fy) * (dz == 1 ? fz : 1 - fz);
			v += w * corner(seed, x0 + dx, y0 + dy, z0 + dz);
		}
		return v;
	}

	private static double smooth(double t) {
		return t * t * (3 - 2 * t);
	}

	private static double corner(long seed, int x, int y, int z) {
		long h = seed ^ x * 0x632BE59BD9B4E019L ^ y * 0x85157AF5L ^ z * 0x9E3779B97F4A7C15L;
		h = (h ^ h >>> 30) * 0xBF58476D1CE4E5B9L;
		h = (h ^ h >>> 27) * 0x94D049BB133111EBL;
		return ((h ^ h >>> 31) >>> 11) * 0x1.0p-52 - 1;
	}
}
