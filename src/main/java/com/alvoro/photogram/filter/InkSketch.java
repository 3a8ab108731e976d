/*
 * Produces an ink-sketch effect: brightness/contrast adjusted planes supply the colours, and a 5x5
 * kernel run over the original planes decides per pixel whether black ink or that colour is
 * written. In each row the first three sums are computed over the full window, then slide one
 * column at a time through a ring buffer of PixelSample objects holding each window column's
 * values and weights. Progress is 50 after the adjustment, then rises toward 100 across the rows.
 */
package com.alvoro.photogram.filter;

import android.content.Context;

import com.alvoro.photogram.hdr.RgbImage;
import com.alvoro.photogram.imaging.ColorBlend;

/**
 * An edge detection filter.
 */
public class InkSketch extends Effect {

	@Override
	public String toString() {
		return "Ink Sketch...";
	}

	private static final int KERNEL_RADIUS = 2;
	final int size = 5;
	/**
	 * Shared by all instances and filled once by initKernel; the row index is the window row and
	 * the column index the window column, with the pixel itself at [2][2].
	 */
	static int[][] kernel = null;
	final int lowLevel = 0x26;
	final int midLevel = 0x60;
	/**
	 * On the same scale as the luminance sum, whose three weights add up to 0x10000, so a pixel is
	 * ink when its weighted level is below midLevel.
	 */
	final int threshold = midLevel * 0x010000;

	final int maxValue = 0xff;

	void initKernel() {
		if (kernel == null) {
			kernel = new int[5][];
			for (int i = 0; i < kernel.length; ++i)
				kernel[i] = new int[5];

			kernel[0] = new int[]{-1, -1, -1, -1, -1};
			kernel[1] = new int[]{-1, -1, -1, -1, -1};
			kernel[2] = new int[]{-1, -1, 0x1E, -1, -1};
			kernel[3] = new int[]{-1, -1, -1, -1, -1};
			kernel[4] = new int[]{-1, -1, -5, -1, -1};
		}
	}

	public int[] sketch(final Context context, final int[] inPixels, final int width, final int height) {
		int range = height / progressSteps;
		final int[] buffer = new int[width * height];
		int[] outPixels;

		{
			ColorBlend.extractRect(inPixels, 0, 0, width, height, width, buffer);
			RgbImage rgb = new RgbImage(width, height).fromPixels(inPixels, width, height);
			BrightnessContrastFilter filter = new BrightnessContrastFilter(context, 10, 10);
			RgbImage results = filter.adjustPlanes(rgb, width, height);
			if (progressListener != null)
				progressListener.onProgress(50);
			initKernel();

			outPixels = new int[width * height];

			final int xBuffSize = KERNEL_RADIUS;
			final int kernelSize = xBuffSize * 2 + 1;
			final int yBuffSize = xBuffSize;

			// Slot kx * kernelSize + ky holds window column kx, row ky.
			final PixelSample[] ringBuffer = new PixelSample[kernelSize * kernelSize];
			for (int i = 0; i < ringBuffer.length; ++i)
				ringBuffer[i] = new PixelSample(this);

			final int[] srcRed = rgb.red.data;
			final int[] srcGreen = rgb.green.data;
			final int[] srcBlue = rgb.blue.data;

			final int[] red = results.red.data;
			final int[] green = results.green.data;
			final int[] blue = results.blue.data;

			int weight = -1;

			// y and l both count rows; p is the output index and carries on across rows.
			for (int y = 0, l = 0, p = 0; y < height; ++y, ++l) {
				int yy1 = y - yBuffSize;
				int yy2 = y + yBuffSize + 1;

				if (yy1 < 0) yy1 = 0;
				if (yy2 > height) yy2 = height;

				int nXBuffSize = xBuffSize;
				int sumRed = 0;
				int sumGreen = 0;
				int sumBlue = 0;

				int i = 0;
				int xx1, xx2;
				// The window starts at column 0 and widens by one each step; the kernel column xx
				// - i + xBuffSize lines the weights up with the pixel at column i.
				for (xx1 = 0, xx2 = xBuffSize + 1; i < 3; ++i, ++xx2) {
					if (xx2 > width)
						xx2 = width;

					sumRed = 0;
					sumGreen = 0;
					sumBlue = 0;

					for (int yy = yy1, ky = 0; yy < yy2; ++yy, ++ky) {
						// samples of this row are read from column xx1 onward, one per window column
						int idx = yy * width + xx1;
						for (int xx = xx1, kx = 0; xx < xx2; ++xx, ++kx, ++idx) {
							weight = kernel[yy - y + yBuffSize][xx - i + xBuffSize];

							// Records which ring-buffer column holds the centre weight; after i
							// reaches 2 this is slot 2.
							if (weight == 0x1e)
								nXBuffSize = (kx);

							int red0 = srcRed[idx];
							int green0 = srcGreen[idx];
							int blue0 = srcBlue[idx];

							ringBuffer[kx * kernelSize + ky].red = red0;
							ringBuffer[kx * kernelSize + ky].green = green0;
							ringBuffer[kx * kernelSize + ky].blue = blue0;
							ringBuffer[kx * kernelSize + ky].weight = weight;

							sumBlue += blue0 * weight;
							sumGreen += green0 * weight;
							sumRed += red0 * weight;
						}
					}

					int clampedRed = sumRed > maxValue ? maxValue : sumRed < 0 ? 0 : sumRed;
					int clampedGreen = sumGreen > maxValue ? maxValue : sumGreen < 0 ? 0 : sumGreen;
					int clampedBlue = sumBlue > maxValue ? maxValue : sumBlue < 0 ? 0 : sumBlue;

					int y1 = clampedRed * 0x4C8B + clampedGreen * 0x9646 + clampedBlue * 0x1D2F;
					// Example: level 96 in every channel gives exactly 96 * 0x10000, not below
					// threshold, so 255 and the adjusted colour shows; 95 gives 0, black ink.
					y1 = y1 < threshold ? 0 : maxValue;

					if (p >= blue.length)
						break;

					int b = Math.min(y1, blue[p]);        //y1 => ink (threshold)
					int g = Math.min(y1, green[p]);
					int r = Math.min(y1, red[p]);

					long bbb = ((long) (b) * 549755814015L) >> 0x27;
					long ggg = ((long) (g) * 549755814015L) >> 0x27;
					long rrr = ((long) (r) * 549755814015L) >> 0x27;

					// The cast keeps the low 32 bits, so the alpha byte is always 0xFF.
					outPixels[p] = (int) (0xFF000000FF000000L | (rrr << 0x10) | (ggg << 8) | bbb);

					++p;
				}

				// the remaining columns update the running sums through the ring buffer
				for (i = 3; i < width; ++i) {
					xx2 = i + xBuffSize + 1;
					if (xx2 > width)
						xx2 = width;

					for (int yy = yy1, ky = 0; yy < yy2; ++yy, ++ky) {
						// Slot (i - 3) % kernelSize holds column i - 3, which leaves the window;
						// its weighted values are taken out and the slot is reused for entering
						// column xx2 - 1, which near the right edge is the last column read again.
						PixelSample pixelSample = ringBuffer[((i - 3) % kernelSize) * kernelSize + ky];
						sumRed -= pixelSample.red * pixelSample.weight;
						sumGreen -= pixelSample.green * pixelSample.weight;
						sumBlue -= pixelSample.blue * pixelSample.weight;

						int red0 = srcRed[yy * width + xx2 - 1];
						int green0 = srcGreen[yy * width + xx2 - 1];
						int blue0 = srcBlue[yy * width + xx2 - 1];

						pixelSample.red = red0;
						pixelSample.green = green0;
						pixelSample.blue = blue0;
						pixelSample.weight = -1;

						pixelSample = ringBuffer[nXBuffSize * kernelSize + ky];
						PixelSample pixelSample1 = ringBuffer[((nXBuffSize + 1) % kernelSize) * kernelSize + ky];
						// Folds in the new sample and re-weights the sums as the weight at slot
						// nXBuffSize passes to the next slot, as the two assignments below do in
						// the buffer.
						sumRed = sumRed - red0 - pixelSample.red * pixelSample.weight + pixelSample.red * -1 - pixelSample1.red / pixelSample1.weight + pixelSample1.red * pixelSample.weight;
						sumGreen = sumGreen - green0 - pixelSample.green * pixelSample.weight + pixelSample.green * -1 - pixelSample1.green / pixelSample1.weight + pixelSample1.green * pixelSample.weight;
						sumBlue = sumBlue - blue0 - pixelSample.blue * pixelSample.weight + pixelSample.blue * -1 - pixelSample1.blue / pixelSample1.weight + pixelSample1.blue * pixelSample.weight;

						pixelSample1.weight = pixelSample.weight;
						pixelSample.weight = -1;
					}

					int clampedRed = sumRed > maxValue ? maxValue : sumRed < 0 ? 0 : sumRed;
					int clampedGreen = sumGreen > maxValue ? maxValue : sumGreen < 0 ? 0 : sumGreen;
					int clampedBlue = sumBlue > maxValue ? maxValue : sumBlue < 0 ? 0 : sumBlue;

					int y2 = clampedRed * 0x4C8B + clampedGreen * 0x9646 + clampedBlue * 0x1D2F;
					y2 = y2 < threshold ? 0 : maxValue;

					int bv = Math.min(y2, blue[p]);
					int gv = Math.min(y2, green[p]);
					int rv = Math.min(y2, red[p]);

					long bbb = ((long) (bv) * 549755814015L) >> 0x27;
					long ggg = ((long) (gv) * 549755814015L) >> 0x27;
					long rrr = ((long) (rv) * 549755814015L) >> 0x27;

					outPixels[p] = (int) (0xFF000000FF000000L | (rrr << 0x10) | (ggg << 8) | bbb);

					++p;
					nXBuffSize = (nXBuffSize + 1) % kernelSize;
				}

				if (range < l && progressListener != null) {
					range = height / progressSteps + range;
					// Rows fill the second half of the range: with height 1000 and l 500 the
					// update is 75.
					int percent = (int) (((double) l / height * 100) / 2) + 50;
					progressListener.onProgress(percent);
				}
			}
		}
		return outPixels;
	}
}
