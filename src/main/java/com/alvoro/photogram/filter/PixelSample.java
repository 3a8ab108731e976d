package com.alvoro.photogram.filter;

/**
 * Color and kernel weight of one pixel held in the ink sketch's ring buffer.
 */
final class PixelSample {
	final InkSketch owner;

	public PixelSample(InkSketch owner) {
		this.owner = owner;
	}

	public PixelSample(InkSketch owner, int r, int g, int b, int w) {
		this.owner = owner;
		red = r;
		green = g;
		blue = b;
		weight = w;
	}

	/**
	 * Public and mutable: InkSketch overwrites these in place as the window slides, reusing the
	 * same 25 instances.
	 */
	public int red;
	public int green;
	public int blue;
	public int weight;
}
