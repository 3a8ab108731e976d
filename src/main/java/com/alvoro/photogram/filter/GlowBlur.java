/*
 * Adds a brightened Gaussian blur of the image to the image itself: the inherited kernel blurs a
 * copy in two transposing passes, then each colour channel is summed with the weighted blurred
 * channel.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;

/**
 * 이 이펙트가 생성되는 과정
 * Gaussian Blur (r=2.0f) -> Glow Blur
 */
public class GlowBlur extends GaussianBlur {
	private float glowAmount = 0.5f;

	public GlowBlur() {
		// Only the field changes here; kernel2 was already built for radius 2 by the superclass
		// constructor.
		radius = 2.0f;
	}

	public void setGlowAmount(float glowAmount) {
		this.glowAmount = glowAmount;
	}

	public float getGlowAmount() {
		return glowAmount;
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		int[] src = new int[width * height];
		int[] dst = new int[width * height];
		// dst starts as the input, so with no blur the original is added to itself; inPixels is
		// only read.
		System.arraycopy(inPixels, 0, dst, 0, width * height);
		if (radius > 0) {
			convolve(kernel2, inPixels, src, width, height, clampAlpha,
					clampAlpha && premultiplyAlpha, false, EDGE_CLAMP); // horizontal
			convolve(kernel2, src, dst, height, width, clampAlpha, false,
					clampAlpha && premultiplyAlpha, EDGE_CLAMP); // vertical
		}

		// Each channel becomes the original value plus the blurred value times 4 *
		// glowAmount, clamped to 255. Alpha is kept.
		float a = 4 * glowAmount;
		int index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb1 = inPixels[index];
				int r1 = (rgb1 >> 16) & 0xff;
				int g1 = (rgb1 >> 8) & 0xff;
				int b1 = rgb1 & 0xff;
				int rgb2 = dst[index];
				int r2 = (rgb2 >> 16) & 0xff;
				int g2 = (rgb2 >> 8) & 0xff;
				int b2 = rgb2 & 0xff;
				// With glowAmount 0.5, a is 2: red 100 and blurred red 90 give 280, which is
				// clamped to 255.
				dst[index] = rgb1 & (~0xffffff)
						| (ColorBlend.clamp((int) (r1 + r2 * a)) << 16)
						| (ColorBlend.clamp((int) (g1 + g2 * a)) << 8)
						| (ColorBlend.clamp((int) (b1 + b2 * a)));
				index++;
			}
		}
		return dst;
	}

	@Override
	public String toString() {
		return "Blur/Glow...";
	}
}
