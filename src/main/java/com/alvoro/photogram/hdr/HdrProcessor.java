/*
 * Wraps HdrEngine as an Effect. The constructor picks HdrSettings by preset and gives them to its
 * engine. process interleaves an RgbImage's planes into RGB triples and runs the engine with
 * asset-loaded tables, returning opaque ARGB pixels.
 */
package com.alvoro.photogram.hdr;

import android.content.Context;

import com.alvoro.photogram.filter.Effect;

public class HdrProcessor extends Effect {
	private static final int stepCount = 3;
	private HdrEngine engine = new HdrEngine();
	private Context context;

	/**
	 * Regular keeps the defaults (level 30, bias 80); Lite and Dramatic use levels 20 and 40 with
	 * bias 80 on both active channels.
	 */
	public HdrProcessor(HdrMode type, Context context) {
		updateProgress(progressListener, 33);
		HdrSettings settings = null;
		this.context = context;
		switch(type) {
			case	Regular:
				settings = new HdrSettings();
				break;
			case Lite:
				settings = new HdrSettings(20, 80, 20, 80);
				break;
			case	Dramatic:
				settings = new HdrSettings(40, 80, 40, 80);
				break;
		}
		engine.setSettings(settings);
		updateProgress(progressListener, 66);
	}

	/**
	 * This mode picks the asset tables and can differ from the constructor's preset.
	 */
	public int[] process(HdrMode mode, RgbImage inputImage) {
		int[] source = interleave(inputImage);
		int[] destination = new int[inputImage.width * inputImage.height];
		int[] result = engine.processWithAssets(source, inputImage.width, inputImage.height, mode, context);
		updateProgress(progressListener, 100);
		return result;
	}

	/**
	 * Puts pixel i's red, green and blue at indices 3i, 3i+1 and 3i+2.
	 */
	int[] interleave(RgbImage image) {
		int size = image.width * image.height;
		int[] data = new int[size * 3];
		int[] red = image.red.data;
		int[] green = image.green.data;
		int[] blue = image.blue.data;
		int target = 0;
		for (int i = 0; i < size; i++) {
			data[target++] = red[i];
			data[target++] = green[i];
			data[target++] = blue[i];
		}
		return data;
	}
}
