package com.alvoro.photogram.filter;

import android.graphics.Color;

/**A point filter which adjusts
the hue, saturation and brightness of image pixels.
*/
public class HsbAdjust extends PointFilter {
	private float hueShift;
	private float saturationShift;
	private float brightnessShift;
	/**
	 * Scratch array reused on every call, so one instance must not filter from several threads at
	 * once.
	 */
	private float[] hsv = new float[3];

	public HsbAdjust(float h, float s, float b) {
		hueShift = h;
		saturationShift = s;
		brightnessShift = b;
		this.canFilterIndexColorModel = true;
	}

	public HsbAdjust() {
		this(0, 0, 0);
	}

	/**
	Set the hue shift
	@param hueShift
	*/
	public void setHueShift(float hueShift) {
		this.hueShift = hueShift;
	}

	/**
	Get the hue shift
	@return hueShift
	*/
	public float getHueShift() {
		return hueShift;
	}

	/**
	Set the saturation shift
	@param saturationShift
	*/
	public void setSaturationShift(float saturationShift) {
		this.saturationShift = saturationShift;
	}

	/**
	Get the saturation shift
	@return saturation shift
	*/
	public float getSaturationShift() {
		return saturationShift;
	}

	/**
	Set the brightness shift
	@param brightnessShift
	*/
	public void setBrightnessShift(float brightnessShift) {
		this.brightnessShift = brightnessShift;
	}

	/**
	Get the brightness shift
	@return brightness shift
	*/
	public float getBrightnessShift() {
		return brightnessShift;
	}

	@Override
	public int filterRGB(int x, int y, int rgb) {
		int a = rgb & 0xff000000;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// RGBToHSV yields hue in degrees [0, 360), and saturation and value in [0, 1].
		Color.RGBToHSV(r, g, b, hsv);
		hsv[0] = hsv[0] + hueShift;
		while (hsv[0] < 0) {
			hsv[0] += 360;
		}
		hsv[1] = hsv[1] + saturationShift;
		// Saturation and brightness are clamped to [0, 1] after shifting, so large shifts saturate
		// instead of wrapping.
		if (hsv[1] < 0) {
			hsv[1] = 0;
		} else if (hsv[1] > 1) {
			hsv[1] = 1;
		}
		hsv[2] += brightnessShift;
		if (hsv[2] < 0) {
			hsv[2] = 0;
		} else if (hsv[2] > 1)
			hsv[2] = 1;
		int color = Color.HSVToColor(hsv);
		// HSVToColor returns an opaque colour. Only its RGB bits are kept, and the source alpha is
		// restored.
		a = a | (color & 0xFFFFFF);
		return a;
	}

	@Override
	public String toString() {
		return "Colors/Adjust HSB...";
	}
}
