/*
 * Runs in two passes. An optional box blur fills a scratch array and is reported as 50 percent. A
 * 256-entry table then snaps each channel to its nearest level, and the rows report the rest of
 * the range.
 */
package com.alvoro.photogram.filter;

/**
 * Poster effect: smooths the image with a box blur of radius strength, then reduces each colour
 * channel to level evenly spaced tone levels. Alpha is kept.
 */
public class LevelFilter extends Effect {
	private int level = 4;
	private int strength = 0;

	public void setLevel(int level) {
		this.level = level;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public int getStrength() {
		return strength;
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		int[] src = inPixels;
		if (strength > 0) {
			src = new int[width * height];
			// The blur writes into a new array and leaves inPixels as it is, so inPixels still
			// supplies the alpha below.
			BoxBlur.boxBlurRgb(inPixels, src, width, height, strength, 1);
		}
		updateProgress(progressListener, 50);
		// Fewer than two levels would divide by zero in the table, so 0 and 1 act as 2.
		int levels = Math.max(2, level);
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			// Nearest of the levels 0, 255 / (levels - 1), ..., 255.
			int n = (i * (levels - 1) + 127) / 255;
			table[i] = n * 255 / (levels - 1);
		}
		int[] outPixels = new int[width * height];
		int rowsPerUpdate = Math.max(1, height / progressSteps);
		for (int y = 0, i = 0; y < height; y++) {
			for (int x = 0; x < width; x++, i++) {
				int rgb = src[i];
				outPixels[i] = (inPixels[i] & 0xff000000) | table[(rgb >> 16) & 0xff] << 16
						| table[(rgb >> 8) & 0xff] << 8 | table[rgb & 0xff];
			}
			// The last row is skipped here because the 100 percent report follows the loop.
			if ((y + 1) % rowsPerUpdate == 0 && y + 1 < height)
				updateProgress(progressListener, 50 + (y + 1) * 50 / height);
		}
		updateProgress(progressListener, 100);
		return outPixels;
	}

	@Override
	public String toString() {
		return "Colors/Posterize...";
	}
}
