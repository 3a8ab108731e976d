package com.alvoro.photogram.filter;

/**A point filter which inverts the colours of an image.
*/
public class ColorInvert extends PointFilter {
	public ColorInvert() {
		this.canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		// Alpha is kept and only RGB is flipped, e.g. 0x80102030 becomes 0x80EFDFCF.
		int a = rgb & 0xff000000;
		return a | (~rgb & 0x00ffffff);
	}

	@Override
	public String toString() {
		return "Colors/Invert";
	}
}
