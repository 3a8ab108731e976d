/*
 * Single-method interface for any source that maps a point in the plane to a float value.
 */
package com.alvoro.photogram.noise;

/**
 * A function of 2 variable(s) that can be sampled, such as a noise source.
 */
public interface Sampler2D {
	float sample2D(float x, float y);
}
