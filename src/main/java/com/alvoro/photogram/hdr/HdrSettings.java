/*
 * Holds the parameters an HdrEngine reads: four per-channel enable/level/bias entries, a tone
 * setting, and flags for level stretching and curve type. Both constructors enable only channels 0
 * and 1, turn level stretching on and pick curve type 0. The getters reshape raw values before the
 * engine uses them.
 */
package com.alvoro.photogram.hdr;

public class HdrSettings {
	public ChannelSetting[] channels;
	public final int channelCount;
	public ToneSetting tone;

	public boolean enabled;
	public int brightness;
	public int contrast;
	public boolean useLevels;
	public int curveType;

	public HdrSettings() {
		channelCount = 4;
		enabled = true;
		brightness = 100;
		contrast = 100;
		useLevels = true;
		curveType = 0;

		channels = new ChannelSetting[channelCount];

		for (int n = 0; n < channelCount; n++) {
			channels[n] = new ChannelSetting(this);
		}

		channels[0].enabled = true;
		channels[0].level = 30;
		channels[0].bias = 80;

		channels[1].enabled = true;
		channels[1].level = 30;
		channels[1].bias = 80;

		channels[2].enabled = false;
		channels[2].level = 30;
		channels[2].bias = 80;

		channels[3].enabled = false;
		channels[3].level = 30;
		channels[3].bias = 80;

		tone = new ToneSetting(this);

		tone.enabled = false;
		tone.strength = 19.1446f;
		tone.radius = 4;
		tone.iterations = 9;
	}

    /**
     * Matches the no-argument constructor except for the first two channels' level and bias.
     */
    public HdrSettings(float firstLevel, float firstBias, float secondLevel, float secondBias) {
        channelCount = 4;
        enabled = true;
        brightness = 100;
        contrast = 100;
        useLevels = true;
        curveType = 0;

        channels = new ChannelSetting[channelCount];

        for (int n = 0; n < channelCount; n++) {
            channels[n] = new ChannelSetting(this);
        }

        channels[0].enabled = true;
        channels[0].level = firstLevel;
        channels[0].bias = firstBias;

        channels[1].enabled = true;
        channels[1].level = secondLevel;
        channels[1].bias = secondBias;

        channels[2].enabled = false;
        channels[2].level = 30;
        channels[2].bias = 80;

        channels[3].enabled = false;
        channels[3].level = 30;
        channels[3].bias = 80;

        tone = new ToneSetting(this);

        tone.enabled = false;
        tone.strength = 19.1446f;
        tone.radius = 4;
        tone.iterations = 9;
    }

	/**
	 * Raises level/100 to the 1.5 power and rescales to 0..100, softening low values: 30 gives
	 * 16.43, 20 gives 8.94, 40 gives 25.30.
	 */
	public float getChannelLevel(int n) {
		return (float) Math.pow(channels[n].level / 100.0f, 1.5) * 100;
	}

	/**
	 * Returned unscaled; blurChannel uses it as its spread.
	 */
	public float getChannelBias(int n) {
		return (channels[n].bias);
	}

	/**
	 * Cubes strength/100 and multiplies by 10, so 50 gives 1.25.
	 */
	public float getToneStrength() {
		return (float) Math.pow(tone.strength / 100.0f, 3) * 10;
	}

	public float getToneRadius() {
		return (tone.radius);
	}

}
