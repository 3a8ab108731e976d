/*
 * Holds one color as separate 0..255 channels plus the packed ARGB int built from them. Factories
 * unpack a packed color, default alpha to opaque, or blend two colors channel by channel, and two
 * methods reduce a color to a brightness value.
 */
package com.alvoro.photogram.color;

import android.graphics.Color;
import com.alvoro.photogram.noise.MathUtil;

/**
 * Wrapper class for 32-bit int-sized ARGB values
 */
public class ArgbColor {

	public int blue;

	public int green;

	public int red;

	public int alpha;

	/**
	 * Packed only by the constructor, so later writes to the channel fields leave it unchanged.
	 */
	public int argb;


	/**
	 * Arguments come in blue, green, red, alpha order, the reverse of the order Color.argb takes.
	 */
	public ArgbColor(int blue, int green, int red, int alpha) {
		this.blue = blue;
		this.green = green;
		this.red = red;
		this.alpha = alpha;
		this.argb = Color.argb(alpha, red, green, blue);
	}

	/**
	 * The weights add up to 1, so 0..255 channels give 0..1, with white giving 1.0; alpha is
	 * ignored.
	 */
	public double luminance() {
		return (0.114 * this.blue + 0.587 * this.green + 0.299 * this.red) / 255;
	}

	/**
	 * Computes a weighted brightness value from the blue, green and red
	 * components (0..255), using 16-bit fixed-point weights.
	 */
	public static int weightedLuma(int b, int g, int r) {
		// The three weights add up to 65536, so shifting right by 16 keeps the result in 0..255:
		// white gives 255 * 65536 >> 16 = 255.
		return (7471 * b + 38470 * g + 19595 * r) >> 16;
	}

	public static ArgbColor of(int blue, int green, int red, int alpha) {
		return new ArgbColor(blue, green, red, alpha);
	}

	public static ArgbColor fromColor(int color) {
		return of(Color.blue(color), //blue
				Color.green(color), //green
				Color.red(color), //red
				Color.alpha(color));
	}

	public static ArgbColor ofRgb(int blue, int green, int red) {
		return of(blue, green, red, 255);
	}

	public static ArgbColor blend(ArgbColor c1, ArgbColor c2, double t) {
		// Each channel is interpolated by MathUtil.lerp with t, truncated to int and passed
		// through MathUtil.clampChannel before packing.
		return new ArgbColor(MathUtil.clampChannel((int) MathUtil.lerp(c1.blue, c2.blue, t)),
				MathUtil.clampChannel((int) MathUtil.lerp(c1.green, c2.green, t)),
				MathUtil.clampChannel((int) MathUtil.lerp(c1.red, c2.red, t)),
				MathUtil.clampChannel((int) MathUtil.lerp(c1.alpha, c2.alpha, t)));
	}

	/**
	 * Same as blend, with the first color given as loose channels.
	 */
	public static ArgbColor blendFrom(int blue, int green, int red, int alpha, ArgbColor color, double t) {
		return new ArgbColor(MathUtil.clampChannel((int) MathUtil.lerp(blue, color.blue, t)),
				MathUtil.clampChannel((int) MathUtil.lerp(green, color.green, t)),
				MathUtil.clampChannel((int) MathUtil.lerp(red, color.red, t)),
				MathUtil.clampChannel((int) MathUtil.lerp(alpha, color.alpha, t)));
	}
}
