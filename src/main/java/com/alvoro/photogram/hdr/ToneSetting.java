/*
 * Holds the tone pass's enable flag, strength, radius and iteration count for HdrSettings.
 */
package com.alvoro.photogram.hdr;

public class ToneSetting {
	public boolean enabled;
	public float strength;
	public float radius;
	public int iterations;

	final HdrSettings owner;

	public ToneSetting(HdrSettings owner) {
        this.owner = owner;
	}
}
