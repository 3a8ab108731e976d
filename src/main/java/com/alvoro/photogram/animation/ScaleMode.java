/*
 * Enum of scale rules for a turning view, in which each constant supplies its own computeScale;
 * SCALE_NONE ignores both inputs and returns 1.
 */
package com.alvoro.photogram.animation;

/**
 * How a view is scaled while it turns: computeScale gets the base scale and the interpolated time
 * (0..1) and gives the factor for both axes.
 */
public enum ScaleMode {
	/** Keeps the view at its size. */
	SCALE_NONE {
		@Override
		public float computeScale(float base, float interpolatedTime) {
			return 1.0f;
		}
	};

	public abstract float computeScale(float base, float interpolatedTime);
}
