/*
 * Walks the image once in row order, passing each pixel with its x and y to mapPixel, which by
 * default calls filterRGB. Progress goes out every rowsPerUpdate rows and as 100 at the end.
 */
package com.alvoro.photogram.filter;

/**
 * A filter whose output pixel depends only on the input pixel at the same place. Subclasses
 * override filterRGB (or mapPixel); filter() runs it over every pixel into a new array.
 */
public abstract class PointFilter extends Effect {
	/** True when the filter gives the same result for an indexed palette as for its pixels. */
	protected boolean canFilterIndexColorModel = false;
	/** True when the result does not depend on x and y. */
	protected boolean positionIndependent = false;
	/** True when each pixel is mapped on its own, without neighbours. */
	protected boolean hasPoint = true;

	public int filterRGB(int x, int y, int rgb) {
		return rgb;
	}

	public int mapPixel(int x, int y, int rgb) {
		return filterRGB(x, y, rgb);
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		int[] outPixels = new int[width * height];
		// With height 100 and 20 steps, progress is sent every 5 rows (5, 10, ..., 95, then 100);
		// a height under 20 reports on every row.
		int rowsPerUpdate = Math.max(1, height / progressSteps);
		for (int y = 0, i = 0; y < height; y++) {
			for (int x = 0; x < width; x++, i++)
				outPixels[i] = mapPixel(x, y, inPixels[i]);
			// y + 1 < height skips the final row, so 100 is sent only once, after the loop.
			if ((y + 1) % rowsPerUpdate == 0 && y + 1 < height)
				updateProgress(progressListener, (y + 1) * 100 / height);
		}
		updateProgress(progressListener, 100);
		return outPixels;
	}
}
