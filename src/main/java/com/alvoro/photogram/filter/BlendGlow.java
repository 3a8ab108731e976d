package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;
import com.alvoro.photogram.noise.MathUtil;

/**
 * Glow effect: box-blurs the image and blends each blurred channel
 * with the gamma-scaled channel of the original image.
 */
public class BlendGlow extends BoxBlur {
	/** ColorBlend mode that lays the glow over the source; BLEND_NONE (0) returns the glow alone. */
	private int mode = ColorBlend.BLEND_NONE;

	public BlendGlow() {
		// One box-blur pass of radius 15 before blending.
		radius = 15;
		iterations = 1;
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height) {
		int[] outPixels = new int[width * height];
		int[] bgPixels = new int[width * height];

		if (radius > 0) {
			boxBlurRgb(inPixels, outPixels, width, height, radius, iterations);
		}
		// Fixed factor (1.35)^2 = 1.8225 passed to gammaScale for the original channels.
		float a = (float) Math.pow((35 + 100f) / 100f, 2);
		int index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb1 = outPixels[index];
				int r1 = (rgb1 >> 16) & 0xff;
				int g1 = (rgb1 >> 8) & 0xff;
				int b1 = rgb1 & 0xff;
				rgb1 = rgb1 & (~0xffffff); // 맨 왼쪽(alpha)만 살려냄

				int finalA = inPixels[index];
				int ar1 = (int) MathUtil.gammaScale((finalA >> 16) & 0xff, a);
				int ag1 = (int) MathUtil.gammaScale((finalA >> 8) & 0xff, a);
				int ab1 = (int) MathUtil.gammaScale((finalA) & 0xff, a);

				// Alpha comes from the blurred pixel. With radius 0, outPixels stays all zero, so
				// the blurred channels and alpha are 0.
				bgPixels[index] = rgb1 | (MathUtil.blendChannel(r1, ar1) << 16)
								| (MathUtil.blendChannel(g1, ag1) << 8)
								| MathUtil.blendChannel(b1, ab1);

				if (mode != ColorBlend.BLEND_NONE)
					bgPixels[index] = ColorBlend.blendColorsOpaque(bgPixels[index], inPixels[index], mode);

				index++;
			}
		}
		return bgPixels;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		return "Blur/Glow...";
	}
}
