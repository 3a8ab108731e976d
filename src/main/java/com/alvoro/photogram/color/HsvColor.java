package com.alvoro.photogram.color;

import android.graphics.Color;

/**
 * Wrapper class for HSV color values
 */
public class HsvColor {

    /**
     * All fields are zero, which converts to black.
     */
    public HsvColor() {}

    /**
     * Throws a checked Exception on out-of-range components; nothing re-checks the public fields
     * afterwards.
     */
    public HsvColor(int hue, int saturation, int value) throws Exception{
	    if (hue < 0 || hue > 360)
		    throw new Exception("hue must be in the range [0, 360]");
	    if (saturation < 0 || saturation > 100)
		    throw new Exception("saturation must be in the range [0, 100]");
	    if (value < 0 || value > 100)
		    throw new Exception("value must be in the range [0, 100]");

        this.hue = hue;            // Where color cone starts. (0-360 degrees)
        this.saturation = saturation;    // Intensity of color. (0%-100%)
        this.value = value;        // Brightness of color. (0%-100%)
    }

	public int hue;

	public int saturation;

	public int value;

	/**
	 * Convert a HsvColor value to a int ARGB value
	 * <p>
	 * Note: Per the android SDK documentation, "Each component
	 * (ARGB, 8-bit each) is treated unsigned, in the range 0..255."
	 */
	public int toArgb() {
		RgbColor c = toRgb();
		return Color.argb(255, c.red, c.green, c.blue);
	}

	/**
	 * Convert HsvColor to a RgbColor
	 *
	 * @return RgbColor object with channels in the range 0..255
	 */
	public RgbColor toRgb() {
		// Hue 360 wraps to 0, giving the same color as hue 0.
		double h = this.hue % 360.0d;
		double s = (double) this.saturation / 100.0d;
		double v = (double) this.value / 100.0d;
		double r, g, b;
		if (s == 0) {
			// Gray scale value
			r = g = b = v;
		} else {
			h /= 60.0d;

			// The sector is 0..5 for hue 0..359. A negative hue, reachable only through the public
			// field, falls to default and gives black.
			int i = (int) Math.floor(h);
			double f = h - i;
			double p = v * (1.0d - s);
			double q = v * (1.0d - s * f);
			double t = v * (1.0d - s * (1.0d - f));
			switch (i) {
				case 0:
					r = v;
					g = t;
					b = p;
					break;
				case 1:
					r = q;
					g = v;
					b = p;
					break;
				case 2:
					r = p;
					g = v;
					b = t;
					break;
				case 3:
					r = p;
					g = q;
					b = v;
					break;
				case 4:
					r = t;
					g = p;
					b = v;
					break;
				case 5:
					r = v;
					g = p;
					b = q;
					break;
				default:
					r = 0;
					g = 0;
					b = 0;
			}
		}
		// Channels are truncated: value 50 gives 0.5 · 255 = 127.5, stored as 127.
		return new RgbColor((int) (r * 255.0d), (int) (g * 255.0d), (int) (b * 255.0d));
	}

}
