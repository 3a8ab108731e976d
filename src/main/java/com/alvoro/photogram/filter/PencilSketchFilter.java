/*
 * Turns an ARGB image into a pencil-sketch look. Each pixel's 3x3 neighbourhood is converted to
 * gray and convolved with the two kernel arrays. The two sums are combined into a gradient
 * magnitude, scaled down and clamped. The result is then inverted, so flat areas come out white
 * and edges come out dark, while each pixel keeps its own alpha.
 */
package com.alvoro.photogram.filter;

import android.graphics.Rect;

import com.alvoro.photogram.imaging.ColorBlend;

public class PencilSketchFilter extends RegionFilter {

	public static final float SQRT2 = (float) Math.sqrt(2.0);

	/**
	 * Kernels are 3x3 in row-major order, read at index (i+1)*3+1+j, where i is the row offset and
	 * j is the column offset.
	 */
	public static final float[] KERNEL_ROW_EDGE = new float[] { 
		0, 0, -1, 0, 1, 0, 0, 0, 0 };

	public static final float[] KERNEL_COL_EDGE = new float[] { 
		-1, 0, 0, 0, 1, 0, 0, 0, 0 };

	public static final float[] PREWITT_X = new float[] { 
		-1, 0, 1, -1, 0, 1, -1, 0, 1 };

	public static final float[] PREWITT_Y = new float[] { 
		-1, -1, -1, 0, 0, 0, 1, 1, 1 };

	public static final float[] SOBEL_X = new float[] { 
		-1, 0, 1, -2, 0, 2, -1, 0, 1 };

	public static float[] SOBEL_Y = new float[] {
		-1, -2, -1, 0, 0, 0, 1, 2, 1 };

	public static final float[] FREI_CHEN_X = new float[] { 
		-1, 0, 1, -SQRT2, 0, SQRT2, -1, 0, 1 };

	public static float[] FREI_CHEN_Y = new float[] { 
		-1, -SQRT2, -1, 0, 0, 0, 1, SQRT2, 1 };

	/**
	 * Setters store the caller's array reference, and the convolution reads indices 0 to 8, so any
	 * kernel passed in needs at least 9 entries.
	 */
	protected float[] kernelX;
	protected float[] kernelY;

	public PencilSketchFilter() {
		super();
		kernelX = SOBEL_X;
		kernelY = SOBEL_Y;
	}

	/**
	 * change weight of kernelX.
	 * 
	 * @param kernX
	 *            define new kernel in float format
	 */
	public void setKernelX(float[] kernX) {
		kernelX = kernX;
	}

	/**
	 * @return kernelX
	 */
	public float[] getKernelX() {
		return kernelX;
	}

	/**
	 * change weight of kernelY.
	 * 
	 * @param kernY
	 *            define new kernel in float format
	 */
	public void setKernelY(float[] kernY) {
		kernelY = kernY;
	}

	/**
	 * @return kernelY
	 */
	public float[] getKernelY() {
		return kernelY;
	}

	@Override
	protected int[] filterRegion(int width, int height, int[] inPixels,
			Rect rect) {
		int[] newPixels = new int[width * height];
		int newPixelIndex = 0;

		// Pixel type is ARGB
		// Handling by each pixel
		int newPixelColor = 0;

		// set offset
		int rowOffset = 0;
		int colOffset = 0;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// initialize gradient value
				int rGradX = 0;
				int gGradX = 0;
				int bGradX = 0;

				int rGradY = 0;
				int gGradY = 0;
				int bGradY = 0;

				int index = y * width + x;
				int a = inPixels[index] & 0xff000000;

				// convolution with kernel
				for (int i = -1; i <= 1; i++) {
					rowOffset = y + i;
					// This is a image boundary condition
					if (rowOffset < 0 || rowOffset >= height) {
						rowOffset = y * width;
					} else {
						rowOffset *= width;
					}

					for (int j = -1; j <= 1; j++) {
						colOffset = x + j;
						if (colOffset < 0 || colOffset >= width) {
							colOffset = x;
						}

						int pixel = inPixels[rowOffset + colOffset];

						// The output is sqrt(x²+y²), so which array feeds which sum does not
						// change the result.
						float kx = kernelY[(i + 1) * 3 + 1 + j];
						float ky = kernelX[(i + 1) * 3 + 1 + j];
						int g = (pixel & 0x00ff00) >> 8;
						int b = pixel & 0x0000ff;
						int r = (pixel & 0xff0000) >> 16;

						// r,g,b to gray by weighting
						r = g = b = (int) (g * 0.732 + r * 0.218 + b * 0.074);

						// The gray weights add up to 1.024, so pure white gives 261, which is why
						// the cap at 255 is needed.
						if (r > 255)
							r = 255;

						pixel = a | (r << 16) | (r << 8) | r;

						// All three channels now hold the same gray value, so the three gradient
						// pairs are equal.
						r = (pixel & 0xff0000) >> 16;
						g = (pixel & 0x00ff00) >> 8;
						b = (pixel & 0x0000ff);

						rGradX += (int) (r * kx);
						gGradX += (int) (g * kx);
						bGradX += (int) (b * kx);

						rGradY += (int) (r * ky);
						gGradY += (int) (g * ky);
						bGradY += (int) (b * ky);
					}
				}

				// Worked example with Sobel and a vertical black-to-white step: the sums are 1020
				// and 0, and 1020/1.8 gives 566, clamped to 255, which inverts to a black line. A
				// flat area gives 0, which inverts to white.
				rGradX = (int) (Math.sqrt((rGradX * rGradX + rGradY * rGradY))
						/ 1.8);
				gGradX = (int) (Math.sqrt((gGradX * gGradX + gGradY * gGradY))
						/ 1.8);
				bGradX = (int) (Math.sqrt((bGradY * bGradY + bGradX * bGradX))
						/ 1.8);

				// verify values is in the range
				newPixelColor = a | (ColorBlend.clamp(rGradX) << 16)
						| (ColorBlend.clamp(gGradX) << 8) | ColorBlend.clamp(bGradX);
				// keep alpha, invert the color channels
				newPixels[newPixelIndex] = (~newPixelColor & 0x00ffffff)
						| (newPixelColor & 0xff000000);
				newPixelIndex++;
			}
		}

		return newPixels;
	}

	@Override
	public String toString() {
		return "Sketch/Pensil Sketch...";
	}

}
