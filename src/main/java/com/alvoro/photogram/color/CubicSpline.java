package com.alvoro.photogram.color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of a cubic spline.
 */
public class CubicSpline {

	// Data samples, keyed by position
	private Hashtable<Double, Double> samples;

	// Second order derivatives
	private double[] secondDerivatives;

	public CubicSpline() {
		this.samples = new Hashtable<Double, Double>();
	}

	/**
	 * A repeated x replaces the earlier y. Clearing secondDerivatives forces a recompute on the
	 * next interpolate.
	 */
	public void addSample(double x, double y) {
		this.samples.put(x, y);
		this.secondDerivatives = null;
	}

	public void clear() {
		this.samples.clear();
	}

	/**
	 * Interpolate a value from the spline at the given position.
	 * The second derivatives are computed first if needed.
	 *
	 * @param x The position to calculate a value from
	 * @return The y value of the spline at the given position
	 */
	public double interpolate(double x) {
		// Needs at least two distinct samples: one sample divides by a zero interval, and none
		// throws. Keys are re-sorted on every call. An x outside the sample range extrapolates
		// from the end interval's cubic.
		int low, high;
		int numSamples;

		if (this.secondDerivatives == null)
			computeSecondDerivatives();

		List<Double> keyList = new ArrayList<Double>();
		keyList.addAll(this.samples.keySet());
		Collections.sort(keyList);

		List<Double> valueList = new ArrayList<Double>();
		Iterator<Double> iterator = keyList.iterator();
		while (iterator.hasNext()) {
			Double key = iterator.next();
			valueList.add(this.samples.get(key));
		}

		numSamples = valueList.size();

		low = 0;
		high = numSamples - 1;

		// Binary search for the interval containing x
		while (high - low > 1) {
			int trial;
			// Keeps keyList.get(low) <= x < keyList.get(high) for x inside the range, ending with
			// high = low + 1.
			trial = (high + low) >> 1;
			if (keyList.get(trial) > x)
				high = trial;
			else
				low = trial;
		}

		double interval = keyList.get(high) - keyList.get(low);

		double y0 = ((keyList.get(high) - x) / interval);
		double y1 = ((x - keyList.get(low)) / interval);

		// y0 and y1 weight the low and high samples and sum to 1; the cubic terms vanish at both
		// knots.
		return y0 * valueList.get(low) + y1 * valueList.get(high) +
				((y0 * y0 * y0 - y0) * this.secondDerivatives[low] +
						(y1 * y1 * y1 - y1) * this.secondDerivatives[high]) * (interval * interval) / 6.0f;
	}

	/**
	 * Calculate 2nd derivative at each point on the spline
	 * (needed to interpolate). Second order derivatives
	 * are stored in <CODE>secondDerivatives</CODE>.
	 */
	private void computeSecondDerivatives() {
		// Builds a natural spline, with second derivatives 0 at both ends. It solves the
		// tridiagonal system by forward elimination, then back substitution. An empty sample set
		// throws at the first array write.
		int n;

		n = this.samples.size();
		double[] u = new double[n];

		List<Double> keyList = new ArrayList<Double>();
		keyList.addAll(this.samples.keySet());
		Collections.sort(keyList);

		List<Double> valueList = new ArrayList<Double>();
		Iterator<Double> iterator = keyList.iterator();
		while (iterator.hasNext()) {
			Double key = iterator.next();
			valueList.add(this.samples.get(key));
		}

		this.secondDerivatives = new double[n];

		// During the forward pass secondDerivatives holds elimination factors; the back pass
		// overwrites them.
		this.secondDerivatives[0] = u[0] = 0.0f;

		// Calculate 2nd derivative array
		for (int i = 1; i < n - 1; i++) {
			double interval = keyList.get(i + 1) - keyList.get(i - 1);
			double y0 = (keyList.get(i) - keyList.get(i - 1)) / interval;
			double y1 = y0 * this.secondDerivatives[i - 1] + 2.0f;
			this.secondDerivatives[i] = (y0 - 1.0f) / y1;
			u[i] = ((valueList.get(i + 1) - valueList.get(i)) /
					(keyList.get(i + 1) - keyList.get(i)) - (valueList.get(i) - valueList.get(i - 1)) /
					(keyList.get(i) - keyList.get(i - 1))) * 6.0f /
					interval - y0 * u[i - 1];
			u[i] /= y1;
		}
		this.secondDerivatives[n - 1] = 0.0f;
		// Back substitution. With n = 2 every entry ends at 0, so interpolation is linear.
		for (int i = n - 2; i >= 0; i--) {
			this.secondDerivatives[i] = this.secondDerivatives[i] * this.secondDerivatives[i + 1] + u[i];
		}

	}
}
