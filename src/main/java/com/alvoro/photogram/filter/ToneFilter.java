/*
 * Supplies the curve to CurveFilter, then replaces the red and blue tables with versions derived
 * from greenLut, so the warm shift rides on the same curve.
 */
package com.alvoro.photogram.filter;

/**
 * A tone curve: an S-curve that deepens shadows and lifts highlights (black and white stay put),
 * with a slight warm shift, red up and blue down in the mid-tones.
 */
public class ToneFilter extends CurveFilter {
	private float amount = 0.6f;
	private float warmth = 0.04f;

	@Override
	protected float curve(float x) {
		// sin(2*pi*x) is 0 at 0, 0.5 and 1, so those points map to themselves; at x = 0.25 the
		// output is 0.25 - 0.6 / 6.283, about 0.154.
		return x - amount * (float) Math.sin(2 * Math.PI * x) / (float) (2 * Math.PI);
	}

	@Override
	protected void buildTables() {
		// Called first because the loop below builds the red and blue tables from greenLut.
		super.buildTables();
		redLut = new int[256];
		blueLut = new int[256];
		for (int i = 0; i < 256; i++) {
			// 4x(1-x) peaks at mid-grey, so the shift fades out toward black and white.
			float x = i / 255f;
			// At mid-grey the shift is 0.04 * 255 * 4 * 0.25 = 10.2, truncated to 10; at 0 and 255
			// it is 0.
			int shift = (int) (warmth * 255 * 4 * x * (1 - x));
			redLut[i] = Math.min(255, greenLut[i] + shift);
			blueLut[i] = Math.max(0, greenLut[i] - shift);
		}
	}

	@Override
	public String toString() {
		return "Colors/Tone...";
	}
}
