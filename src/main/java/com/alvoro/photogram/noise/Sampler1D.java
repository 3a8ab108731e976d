/*
 * Single-method interface for any source that maps one coordinate to a float value.
 */
package com.alvoro.photogram.noise;

/**
 * A function of 1 variable(s) that can be sampled, such as a noise source.
 */
public interface Sampler1D {
	float sample1D(float x);
}
