/*
 * Maps each pixel through ColorBlend.channelAverage and one threshold test, then writes the
 * resulting gray level into all three channels of a new array.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;

/**
 * Cleans a gray edge map: gray levels below the threshold are kept as pencil lines, lighter
 * levels become white paper. Output pixels are opaque gray.
 */
public class EdgeFilter extends Effect {
	private int threshold;

	public EdgeFilter(int threshold) {
		this.threshold = threshold;
	}

	public int getThreshold() {
		return threshold;
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		int[] outPixels = new int[width * height];
		for (int i = 0; i < outPixels.length; i++) {
			// For example, with threshold 200 an average of 120 stays 120 and 230 becomes 255; a
			// threshold of 0 turns every pixel white.
			int v = ColorBlend.channelAverage(inPixels[i]);
			if (v >= threshold)
				v = 255;
			// Alpha is forced to 0xff, so transparent input becomes opaque.
			outPixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
		}
		return outPixels;
	}

	@Override
	public String toString() {
		return "Edges/Threshold Edges...";
	}
}
