package com.alvoro.photogram.color;

/**
 * Class for RGB color values
 */
public class RgbColor {

	public int red;

	public int green;

	public int blue;


	public RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * Convert HsvColor values to RgbColor
	 *
	 * @param hsv HsvColor object
	 * @return RgbColor object
	 */
	public static RgbColor fromHsv(HsvColor hsv) {
		return hsv.toRgb();
	}


	/**
	 * Throws when the result fails HsvColor's range checks, for example when channels above 255
	 * push value past 100. Components are truncated.
	 */
	public HsvColor toHsv() throws Exception {
		double r = (double) this.red / 255.0d;
		double g = (double) this.green / 255.0d;
		double b = (double) this.blue / 255.0d;

		double min;
		double max;
		double delta;
		double h, s, v;
		min = Math.min(Math.min(r, g), b);
		max = Math.max(Math.max(r, g), b);
		v = max;
		delta = max - min;
		// Black and grays have no defined hue, so both h and s become 0.
		if (max != 0.0d && delta != 0.0d) {
			s = delta / max;
			if (r == max)
				h = (g - b) / delta;        // between yellow & magenta
			else if (g == max)
				h = 2.0d + (b - r) / delta;    // between cyan & yellow
			else
				h = 4.0d + (r - g) / delta;    // between magenta & cyan
		} else {
			// gray: r = g = b
			h = s = 0.0d;
		}
		h *= 60.0d;
		// For example, red 255, green 0, blue 128 gives about −30.1, which wraps to 329.9 and is
		// stored as 329.
		if (h < 0.0d) h += 360.0d;

		return new HsvColor((int) h, (int) (s * 100.0d), (int) (v * 100.0d));
	}
}
