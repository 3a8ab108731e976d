/*
 * Separable Gaussian blur: createKernel builds a normalized one-row kernel, and filter runs
 * convolve twice, first along rows and then along columns. Each convolve pass writes its output
 * transposed, so the second pass, given height and width swapped, works on what were the columns
 * and writes them back in the original layout.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;

/**
 * A filter which performs a Gaussian blur. A Gaussian blur is a true low-pass
 * filter, meaning it is not subject to ringing and is rotationally symmetric.
 */
public class GaussianBlur extends ConvolveFilter {
	protected float radius;
	protected Kernel kernel2;

	public GaussianBlur() {
		this(2);
	}

	public GaussianBlur(float radius) {
		setRadius(radius);
	}

	/**
	 * Rebuilds kernel2 for the new radius; assigning the radius field directly leaves kernel2 as
	 * it was.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
		this.kernel2 = createKernel(radius);
	}

	public float getRadius() {
		return radius;
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		int[] src = new int[width * height];
		int[] dst = new int[width * height];
		// The blurred result overwrites inPixels, which is also the returned array; with a radius
		// of zero or less the input comes back untouched.
		if (radius > 0) {
			convolve(kernel2, inPixels, dst, width, height, clampAlpha,
					clampAlpha && premultiplyAlpha, false, EDGE_CLAMP); // horizontal
			convolve(kernel2, dst, inPixels, height, width, clampAlpha, false,
					clampAlpha && premultiplyAlpha, EDGE_CLAMP); // vertical
		}
		return inPixels;
	}

	/**
	 * outIndex starts at y and steps by height, so pixel (x, y) is written to x * height + y; for
	 * example x=2, y=1 with height 3 goes to index 7.
	 */
	final static public void convolve(Kernel kernel2, int[] inPixels,
			int[] outPixels, int width, int height, boolean alpha,
			boolean premultiply, boolean unpremultiply, int edgeAction) {
		float[] matrix = kernel2.getKernelData(null);
		int radius = kernel2.getWidth() / 2;

		for (int y = 0; y < height; y++) {
			int outIndex = y;
			int ioffset = y * width;
			for (int x = 0; x < width; x++) {
				float r = 0, g = 0, b = 0, a = 0;
				for (int col = -radius; col <= radius; col++) {
					float f = matrix[radius + col];

					if (f != 0) {
						int ix = x + col;
						// Taps outside the row are clamped to the edge pixel, wrapped around, or
						// skipped for any other edge action.
						if (ix < 0) {
							if (edgeAction == EDGE_CLAMP) {
								ix = 0;
							} else if (edgeAction == EDGE_WRAP) {
								ix = (ix + width) % width;
							} else {
								continue;
							}
						} else if (ix >= width) {
							if (edgeAction == EDGE_CLAMP) {
								ix = width - 1;
							} else if (edgeAction == EDGE_WRAP) {
								ix = (ix + width) % width;
							} else {
								continue;
							}
						}
						int rgb = inPixels[ioffset + ix];
						int pa = (rgb >> 24) & 0xff;
						int pr = (rgb >> 16) & 0xff;
						int pg = (rgb >> 8) & 0xff;
						int pb = rgb & 0xff;
						if (premultiply) {
							float a255 = pa * (1.0f / 255.0f);
							pr *= a255;
							pg *= a255;
							pb *= a255;
						}
						r += f * pr;
						g += f * pg;
						b += f * pb;
						a += f * pa;
					}
				}
				if (unpremultiply && a != 0 && a != 255) {
					float f = 255.0f / a;
					r *= f;
					g *= f;
					b *= f;
				}
				// Adding 0.5 before truncation rounds to nearest; without the alpha flag the
				// output alpha is 0xff.
				int ia = alpha ? ColorBlend.clamp((int) (a + 0.5)) : 0xff;
				int ir = ColorBlend.clamp((int) (r + 0.5));
				int ig = ColorBlend.clamp((int) (g + 0.5));
				int ib = ColorBlend.clamp((int) (b + 0.5));

				outPixels[outIndex] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
				outIndex += height;
			}
		}
	}

	public static Kernel createKernel(float radius) {
		// For radius 2: r=2, five taps, sigma 0.667, and after normalization the weights are about
		// 0.0066, 0.194, 0.598, 0.194, 0.0066.
		int r = (int) Math.ceil(radius);
		int rows = r * 2 + 1;
		float[] matrix = new float[rows];
		float sigma = radius / 3;
		float sigma22 = 2 * sigma * sigma;
		float sigmaPi2 = 2 * (float) Math.PI * sigma;
		float sqrtSigmaPi2 = (float) Math.sqrt(sigmaPi2);
		float radius2 = radius * radius;

		float total = 0.0F;
		int index = 0;
		for (int row = -r; row <= r; row++) {
			float distance = row * row;
			// With radius 2.5 the window is seven taps wide, but the outer two lie beyond the
			// radius and get zero.
			if (distance > radius2) {
				matrix[index] = 0;
			} else {
				matrix[index] = (float) Math.exp(-(distance) / sigma22)
						/ sqrtSigmaPi2;
			}
			total += matrix[index];
			index++;
		}
		// Dividing by the total makes the weights sum to 1, so the sqrtSigmaPi2 factor cancels
		// out.
		for (int i = 0; i < rows; i++) {
			matrix[i] /= total;
		}

		return new Kernel(rows, 1, matrix);
	}

	@Override
	public String toString() {
		return "Blur/Gaussian Blur...";
	}
}
