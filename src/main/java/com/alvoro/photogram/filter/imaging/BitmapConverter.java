/*
 * Reads a Bitmap into one packed ARGB int per pixel, the array layout every Effect works on.
 */
package com.alvoro.photogram.filter.imaging;

import android.graphics.Bitmap;

/**
 * Moves pixels between a Bitmap and the packed ARGB int arrays the filters work on.
 */
public class BitmapConverter {
	/**
	 * Returns the bitmap's pixels, width * height ARGB values in row-major order.
	 */
	public static int[] toPixels(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// The stride equals the width, so rows follow each other with no gap.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
