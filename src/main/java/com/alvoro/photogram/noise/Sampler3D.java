/*
 * Single-method interface for any source that maps a point in space to a float value.
 */
package com.alvoro.photogram.noise;

/**
 * A function of 3 variable(s) that can be sampled, such as a noise source.
 */
public interface Sampler3D {
	float sample3D(float x, float y, float z);
}
