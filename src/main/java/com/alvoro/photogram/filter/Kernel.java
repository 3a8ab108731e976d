/*
 * Stores a checked copy of the weights, so later changes to the caller's array never reach the
 * kernel; getKernelData hands out copies the same way.
 */
package com.alvoro.photogram.filter;

/**
 * A width x height matrix of weights stored row-major, as java.awt.image.Kernel (which Android
 * lacks). Convolution filters read it through getKernelData.
 */
public class Kernel {
	private final int width;
	private final int height;
	private final float[] data;

	public Kernel(int width, int height, float[] data) {
		// Extra weights beyond width * height are accepted and dropped; for example, a 3x3 kernel
		// given 10 values keeps the first 9.
		if (width <= 0 || height <= 0 || data.length < width * height)
			throw new IllegalArgumentException("Kernel " + width + "x" + height + " needs " + (width * height) + " weights");
		this.width = width;
		this.height = height;
		this.data = new float[width * height];
		System.arraycopy(data, 0, this.data, 0, this.data.length);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Copies the weights into dest, or into a new array when dest is null.
	 */
	public float[] getKernelData(float[] dest) {
		if (dest == null)
			dest = new float[data.length];
		else if (dest.length < data.length)
			throw new IllegalArgumentException("dest holds " + dest.length + " of " + data.length + " weights");
		// When dest is longer than the weights, its values past them are left unchanged.
		System.arraycopy(data, 0, dest, 0, data.length);
		return dest;
	}
}
