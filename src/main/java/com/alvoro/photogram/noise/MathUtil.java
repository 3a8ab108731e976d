/*
 * Static helpers with no shared state. The one-argument clamps pass on to ColorBlend.clamp, and
 * the rest work on their arguments alone. premultiply and unpremultiply change the array in place
 * from offset to offset + length.
 */
package com.alvoro.photogram.noise;

import com.alvoro.photogram.imaging.ColorBlend;

/**
 * Small maths helpers shared by the filters and colour classes.
 */
public class MathUtil {

	/** Limits a channel to 0..255. */
	public static int clamp(int value) {
		return ColorBlend.clamp(value);
	}

	public static int clampChannel(int value) {
		return ColorBlend.clamp(value);
	}

	public static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	/** a + (b - a) * t; t = 0 gives a, t = 1 gives b. */
	public static double lerp(int a, int b, double t) {
		// For example, lerp(10, 20, 0.25) = 12.5; a t outside 0..1 extrapolates.
		return a + (b - a) * t;
	}

	/**
	 * Catmull-Rom spline through numKnots knots, for x in 0..1. The first and last knots only
	 * steer the ends: the curve runs from knots[1] to knots[numKnots - 2].
	 */
	public static float spline(float x, int numKnots, float[] knots) {
		int numSpans = numKnots - 3;
		if (numSpans < 1)
			throw new IllegalArgumentException("Too few knots in spline");
		// Example with 6 knots: there are 3 spans, so x = 0.5 becomes 1.5, giving span 1 and local
		// x 0.5, and knots 1..4 are used.
		x = clamp(x, 0, 1) * numSpans;
		// At x = 1 the index would equal numSpans, past the last span, so it is held at numKnots -
		// 4 and the local x becomes 1.
		int span = Math.min((int) x, numKnots - 4);
		x -= span;
		float k0 = knots[span], k1 = knots[span + 1], k2 = knots[span + 2], k3 = knots[span + 3];
		float c3 = -0.5f * k0 + 1.5f * k1 - 1.5f * k2 + 0.5f * k3;
		float c2 = k0 - 2.5f * k1 + 2.0f * k2 - 0.5f * k3;
		float c1 = -0.5f * k0 + 0.5f * k2;
		// Local x 0 gives k1 and local x 1 gives k2, since c3 + c2 + c1 sums to k2 - k1.
		return ((c3 * x + c2) * x + c1) * x + k1;
	}

	/** Scales the colour channels of each pixel by its alpha. */
	public static void premultiply(int[] p, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			int rgb = p[i];
			int a = (rgb >> 24) & 0xff;
			// Opaque pixels need no change and are skipped.
			if (a == 255)
				continue;
			float f = a / 255f;
			// The cast truncates: red 200 at alpha 128 gives 200 * 0.502 = 100.4, so 100.
			int r = (int) (((rgb >> 16) & 0xff) * f);
			int g = (int) (((rgb >> 8) & 0xff) * f);
			int b = (int) ((rgb & 0xff) * f);
			p[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
	}

	/** Undoes premultiply; fully transparent pixels stay as they are. */
	public static void unpremultiply(int[] p, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			int rgb = p[i];
			int a = (rgb >> 24) & 0xff;
			// Alpha 0 is skipped to avoid a division by zero. Truncation makes round trips come
			// back low: 200 premultiplied at alpha 128 is 100, which returns as 199.
			if (a == 0 || a == 255)
				continue;
			float f = 255f / a;
			int r = clamp((int) (((rgb >> 16) & 0xff) * f));
			int g = clamp((int) (((rgb >> 8) & 0xff) * f));
			int b = clamp((int) ((rgb & 0xff) * f));
			p[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
	}

	public static int leadingZeros(int value) {
		return Integer.numberOfLeadingZeros(value);
	}

	/** Stretches a channel around mid-grey by factor c, clamped to 0..255. */
	public static int applyContrast(int channel, float c) {
		// For example, channel 200 with c = 2 gives (0.784 - 0.5) * 2 + 0.5 = 1.069, which is 273
		// and is clamped to 255; the + 0.5 rounds.
		return clamp((int) (((channel / 255f - 0.5f) * c + 0.5f) * 255f + 0.5f));
	}

	/** 255 * (channel / 255) ^ gamma: a gamma above 1 darkens, below 1 lightens. */
	public static float gammaScale(int channel, float gamma) {
		return 255f * (float) Math.pow(clamp(channel) / 255f, gamma);
	}

	/** Screen blend of one channel: 255 - (255 - base) * (255 - blend) / 255, never darker than either. */
	public static int blendChannel(int base, int blend) {
		// For example, base 100 and blend 100 give 255 - 155 * 155 / 255 = 255 - 94 = 161.
		return 255 - (255 - clamp(base)) * (255 - clamp(blend)) / 255;
	}
}
