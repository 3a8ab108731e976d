/*
 * One colour channel stored row-major as ints, with in-place clamped arithmetic and a fixed-point
 * scale. The methods assume planes of equal size; add and subtract walk the other plane's length.
 */
package com.alvoro.photogram.hdr;

public class Plane {
	public int width;
	public int height;
	public int data[];

	public Plane(Plane src) {
		width = src.width;
		height = src.height;
		data = new int[width * height];
		System.arraycopy(src.data, 0, data, 0, data.length);
	}

	public Plane(int w, int h) {
		width = w;
		height = h;
		data = new int[w * h];
	}

	public void clear() {
		int size = data.length;
		for (int idx = 0; idx < size; idx++)
			data[idx] = 0;
	}

	/**
	 * Copies whole rows from row srcY of src to row dstY here, using this plane's width for both.
	 */
	public void copyRange(Plane src, int srcY, int dstY, int rows) {
		int srcIdx = srcY * width;
		int dstIdx = dstY * width;
		int copyLen = rows * width;
		for (int idx = 0; idx < copyLen; idx++) {
			data[dstIdx++] = src.data[srcIdx++];
		}
	}

	/**
	 * Saturates at 255, e.g. 200 + 100 stores 255.
	 */
	public void add(Plane other) {
		int size = other.data.length;
		for (int idx = 0; idx < size; idx++) {
			data[idx] = (char) ((data[idx] + other.data[idx]) > 255 ? 255
					: (data[idx] + other.data[idx]));
		}
	}

	/**
	 * Clamps at 0, e.g. 50 - 80 stores 0.
	 */
	public void subtract(Plane other) {
		int size = other.data.length;
		for (int idx = 0; idx < size; idx++) {
			data[idx] = (char) (data[idx] - other.data[idx] < 0 ? 0
					: (data[idx] - other.data[idx]));
		}
	}

	/**
	 * The factor is truncated to a multiple of 1/1024: 0.3 becomes 307, so 200 scales to 59.
	 */
	public void scale(double scaleFactor) {
		// Optimization, special case where scaleFactor is 0 or 1;
		if (scaleFactor == 0)
			clear();
		else if (scaleFactor == 1.0) {
			// do nothing.
		} else {
			// fixed-point scale factor with 10 fractional bits
			long intFactor = (long) (scaleFactor * 1024);
			int size = data.length;
			for (int idx = 0; idx < size; idx++) {
				data[idx] = (char) ((((long) data[idx]) * intFactor) >> 10);
			}
		}
	}
}
