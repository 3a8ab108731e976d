/*
 * An RGB image as three equal-sized Planes plus its width and height. Most methods apply the same
 * Plane operation to each colour. The pixel accessors index row-major as y * width + x, and
 * fromPixels turns packed colour ints into a new image.
 */
package com.alvoro.photogram.hdr;

import android.graphics.Color;

public class RgbImage {
	public Plane red;
	public Plane green;
	public Plane blue;
	public int width;
	public int height;

	/**
	 * The new planes hold copies of src's data arrays.
	 */
	public RgbImage(RgbImage src) {
		width = src.width;
		height = src.height;
		red = new Plane(src.red);
		green = new Plane(src.green);
		blue = new Plane(src.blue);
	}

	public RgbImage(int w, int h) {
		width = w;
		height = h;
		red = new Plane(w, h);
		green = new Plane(w, h);
		blue = new Plane(w, h);
	}

	public void clear() {
		red.clear();
		green.clear();
		blue.clear();
	}

	/**
	 * Copies n rows from row sy of src to row dy in every plane.
	 */
	public void copyRange(RgbImage src, int sy, int dy, int n) {
		red.copyRange(src.red, sy, dy, n);
		green.copyRange(src.green, sy, dy, n);
		blue.copyRange(src.blue, sy, dy, n);
	}

	public void add(RgbImage src) {
		red.add(src.red);
		green.add(src.green);
		blue.add(src.blue);
	}

	/**
	 * Subtracts the argument's planes from this image's, clamping at 0.
	 */
	public void subtract(RgbImage dst) {
		red.subtract(dst.red);
		green.subtract(dst.green);
		blue.subtract(dst.blue);
	}

	public void scale(double scaleFactor) {
		red.scale(scaleFactor);
		green.scale(scaleFactor);
		blue.scale(scaleFactor);
	}

	/**
	 * Each value is cast to char, so only its low 16 bits are kept.
	 */
	public void setPixel(int x, int y, int r, int g, int b) {
		red.data[y * width + x] = (char) r;
		green.data[y * width + x] = (char) g;
		blue.data[y * width + x] = (char) b;
	}

	/**
	 * Leaves this image untouched and returns a new w×h image, reading pixels row-major and
	 * keeping only their red, green and blue bytes.
	 */
	public RgbImage fromPixels(int[] pixels, int w, int h) {
		RgbImage img = new RgbImage(w, h);
		int x, y;
		for (y = 0; y < h; y++) {
			for (x = 0; x < w; x++) {
				img.setPixel(x, y, Color.red(pixels[y * w + x]),
						Color.green(pixels[y * w + x]),
						Color.blue(pixels[y * w + x]));
			}
		}
		return img;
	}

	public int getRed(int x, int y) {
		return red.data[y * width + x];
	}

	public int getGreen(int x, int y) {
		return green.data[y * width + x];
	}

	public int getBlue(int x, int y) {
		return blue.data[y * width + x];
	}
}
