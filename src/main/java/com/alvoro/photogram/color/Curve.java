/*
 * Keeps a tone curve as parallel x and y control-point arrays and turns it into a 256-entry lookup
 * table. A new curve is the identity line through (0,0) and (1,1). Points are inserted in x order
 * and removed only while more than two remain. Each edit replaces both arrays with new ones.
 */
package com.alvoro.photogram.color;

import com.alvoro.photogram.noise.MathUtil;

public class Curve {

	/**
	 * xs and ys must stay the same length; index i of each forms one point.
	 */
	public float[] xs;
	public float[] ys;

	public Curve() {
		this.xs = new float[]{0.0f, 1.0f};
		this.ys = new float[]{0.0f, 1.0f};
	}

	/**
	 * Clones both arrays, so edits to the copy never reach the source curve.
	 */
	public Curve(Curve curve) {
		this.xs = curve.xs.clone();
		this.ys = curve.ys.clone();
	}

	/**
	 * Inserts before the first x strictly greater than the new one, so an equal x lands after the
	 * existing ones, and returns the new index. Example: xs {0, 1} with x 0.5 gives index 1.
	 */
	public int insertPoint(float x, float y) {
		int newLength = this.xs.length + 1;
		float[] newXs = new float[newLength];
		float[] newYs = new float[newLength];
		int newIndex = -1;
		int index = 0;
		for (int i = 0; i < this.xs.length; i++) {
			if (newIndex == -1 && this.xs[i] > x) {
				newXs[index] = x;
				newYs[index] = y;
				newIndex = index;
				index += 1;
			}
			newXs[index] = this.xs[i];
			newYs[index] = this.ys[i];
			index += 1;
		}
		// No greater x was found, so the point goes last.
		if (newIndex == -1) {
			newIndex = newLength - 1;
			newXs[newIndex] = x;
			newYs[newIndex] = y;
		}
		this.xs = newXs;
		this.ys = newYs;
		return newIndex;
	}

	public void removePoint(int pointIndex) {
		int index = 0;
		int oldLength = this.xs.length;
		// A curve with two points is left unchanged.
		if (oldLength > 2) {
			int newLength = oldLength - 1;
			float[] newXs = new float[newLength];
			float[] newYs = new float[newLength];
			for (int i = 0; i < newLength; i++) {
				// Skips the removed index in the source; removing the last point works because
				// copying stops before reaching it.
				if (i == pointIndex) {
					index += 1;
				}
				newXs[i] = this.xs[index];
				newYs[i] = this.ys[index];
				index += 1;
			}
			this.xs = newXs;
			this.ys = newYs;
		}
	}

	private void sortPoints() {
		int length = this.xs.length;
		for (int i = 1; i < length - 1; i++)
			for (int j = 1; j < i; j++) {
				if (this.xs[i] < this.xs[j]) {
					float x = this.xs[i];
					this.xs[i] = this.xs[j];
					this.xs[j] = x;

					float y = this.ys[i];
					this.ys[i] = this.ys[j];
					this.ys[j] = y;
				}
			}
	}

	public int[] buildLookupTable() {
		int i;
		int idxIn;
		int idxOut;
		int tableSize;
		float x;
		tableSize = 256;
		int xLen = this.xs.length;
		// The first and last points are repeated once at each end, giving MathUtil.spline an extra
		// knot on both sides.
		float[] xs2 = new float[xLen + 2];
		float[] ys2 = new float[xLen + 2];
		System.arraycopy(this.xs, 0, xs2, 1, xs2.length - 2);
		System.arraycopy(this.ys, 0, ys2, 1, ys2.length - 2);

		xs2[0] = xs2[1];
		ys2[0] = ys2[1];
		xs2[xs2.length - 1] = xs2[xs2.length - 2];
		ys2[ys2.length - 1] = ys2[ys2.length - 2];
		int[] result = new int[tableSize];

		// Samples the spline parameter in 1024 steps. Each step gives an (in, out) point scaled to
		// 0..255 with rounding, and out is stored at slot in. Slots that no sample reaches stay 0,
		// and a later sample overwrites an earlier one for the same slot.
		int resolution = tableSize * 4;
		for (i = 0; i < resolution; i++) {
			x = i / (float) resolution;
			idxIn = (int) (255f * MathUtil.spline(x, xs2.length, xs2) + 0.5f);
			idxOut = (int) (255f * MathUtil.spline(x, xs2.length, ys2) + 0.5f);
			idxIn = MathUtil.clamp(idxIn, 0, tableSize - 1);
			idxOut = MathUtil.clamp(idxOut, 0, tableSize - 1);
			result[idxIn] = idxOut;
		}
		return result;
	}

}
