/*
 * Holds one channel's enable flag, curve level and blur bias for HdrSettings.
 */
package com.alvoro.photogram.hdr;

public class ChannelSetting {
	public boolean enabled;
	public float level;
	public float bias;

	final HdrSettings owner;

	public ChannelSetting(HdrSettings owner) {
        this.owner = owner;
	}
}
