package com.alvoro.photogram.filter;

/**
 * This class implements [Faster] color grayscale
 * (The conversion calculation is different depending on the type of color)
 * There is no difference between R, G, and B in grayscale.
*/
public class ColorGrayscale extends PointFilter {
	public ColorGrayscale() {
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int alpha = rgb & 0xff000000;

		// Weights 0.218 R, 0.732 G and 0.074 B sum to 1.024, so white gives 261, hence the cap at
		// 255.
		int value = (int) ((0.074 * ((rgb) & 0xff))
				+ ((0.218 * ((rgb >> 16) & 0xff)) + (0.732 * ((rgb >> 8) & 0xff))));
		if (value > 255) value = 255;

		return (alpha | (value << 16) | (value << 8) | value);
	}

	@Override
	public String toString() {
		return "Colors/Grayscale";
	}
}
