/*
 * Applies a local tone-mapping HDR effect to interleaved RGB samples, each an int from 0 to 255.
 * Each of four channels owns a 256×256 lookup table, filled by buildTable from a contrast curve or
 * by loadTable from an asset file. For each enabled channel, processPixels and processWithAssets
 * average every pixel to grey and blur that grey plane. They then replace each colour sample with
 * table[sample][blurred grey], and each channel works on the previous channel's output.
 * setSettings must run before processing; activeTable, the level fields and the static strength
 * are shared state rewritten during a run.
 */
package com.alvoro.photogram.hdr;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class HdrEngine {

	public HdrSettings settings;
	public final int channelCount = 4;
	public final int tableSize = 256 * 256;
	public final int cap = 35;
	LookupTable[] tables = null;
	/**
	 * The table that lookup reads; processing points it at the current channel's values before
	 * mapping.
	 */
	int[] activeTable = null;
	int minLevel;
	int maxLevel;
	/**
	 * rgbToHsv writes its result into hue, saturation and value, and hsvToRgb writes into red,
	 * green and blue, instead of returning it.
	 */
	long hue;
	long saturation;
	long value;
	int red;
	int green;
	int blue;
	final int maxInput = 1024 - 1;
	/**
	 * Static, so shared by every engine; buildTable overwrites it with the channel's reshaped
	 * level before calling applyCurve, and each constructor resets it to 20.
	 */
	public static float strength;
	public static float gammaScale;

	/**
	 * Every table starts zeroed with ready set, so the first updateTables builds each enabled
	 * channel.
	 */
	public HdrEngine() {
		strength = 20;
		gammaScale = 1;
		tables = new LookupTable[channelCount];

		for (int n = 0; n < channelCount; n++) {
			tables[n] = new LookupTable(this);
			for (int m = 0; m < tableSize; m++) {
				tables[n].values[m] = 0;
			}
			tables[n].ready = true;
		}
		activeTable = tables[0].values;
	}

	/**
	 * Row a is the sample value and column b the blurred grey, matching buildTable's i * 256 + j
	 * layout; both must be 0 to 255.
	 */
	public int lookup(int a, int b) {
		return (activeTable[(a << 8) + b]);
	}

	public int maxOfThree(long c1, long c2, long c3) {
		int t = (int) c1;
		t = (c2 > t ? (int) c2 : t);
		t = (c3 > t ? (int) c3 : t);
		return (t);
	}

	public int minOfThree(long c1, long c2, long c3) {
		int t = (int) c1;
		t = (c2 < t ? (int) c2 : t);
		t = (c3 < t ? (int) c3 : t);
		return (t);
	}

	/**
	 * Hue uses 4096 units per sixth of the circle, so it runs 0 to 24575; saturation and value are
	 * 0 to 255. Example: r=200, g=100, b=50 gives k=150, saturation 255*150/200=191, hue
	 * (204800/150 + 24576) % 24576 = 1365, value 200.
	 */
	public void rgbToHsv(int r, int g, int b, long h, long i, long v) {

		long mn = minOfThree(r, g, b);
		long mx = maxOfThree(r, g, b);
		long k = mx - mn;
		long j = 4096;

		if (mx == 0) {
			hue = 0;
			saturation = 0;
			value = 0;
		} else {
			saturation = (255 * k) / mx;
			if (k == 0) {
				hue = 0;
				saturation = 0;
				value = mx;
			} else {
				if (mx == r) {
					hue = (((g - b) * j) / k + (6 * j)) % (6 * j);
					saturation = saturation;
					value = mx;
				} else if (mx == g) {
					hue = (((b - r) * j) / k + (2 * j));
					saturation = saturation;
					value = mx;
				} else if (mx == b) {
					hue = (((r - g) * j) / k + (4 * j));
					saturation = saturation;
					value = mx;
				} else {
					hue = h;
					saturation = saturation;
					value = mx;
				}
			}
		}
		return;
	}

	public void hsvToRgb(long h, long i, long v, int r, int g, int b) {
		int k = (int) ((h >> 12) % 6);
		long f = ((1 << 12) - 1) & h;
		f = f >> 4;
		// With operands in range, XOR with 255 or 65535 equals subtracting from it, so p =
		// v*(255-i)>>8, q = v*(65535-f*i)>>16 and t = v*(65535-(255-f)*i)>>16; h >> 12 picks the
		// sector and bits 4 to 11 of h give f.
		long p = (int) (((256 - 1) ^ i) * v >> 8);
		long q = (int) ((((256 * 256) - 1) ^ (f * i)) * v >> 16);
		long t = (int) (((((256 - 1) ^ f) * i) ^ ((256 * 256) - 1)) * v >> 16);
		switch (k) {
		case 0:
			red = (int) v;
			green = (int) t;
			blue = (int) p;
			break;
		case 1:
			red = (int) q;
			green = (int) v;
			blue = (int) p;
			break;
		case 2:
			red = (int) p;
			green = (int) v;
			blue = (int) t;
			break;
		case 3:
			red = (int) p;
			green = (int) q;
			blue = (int) v;
			break;
		case 4:
			red = (int) t;
			green = (int) p;
			blue = (int) v;
			break;
		case 5:
			red = (int) v;
			green = (int) p;
			blue = (int) q;
			break;
		default:
			red = r;
			green = g;
			blue = b;
			break;
		}

	}

	public void setSettings(HdrSettings s) {
		settings = s;
	}

	/**
	 * Maps v in [0,1] through a curve bent by bias in [0,1]; bias 0.5 leaves v unchanged, and an
	 * unknown curveType yields 0.5. Type 0 with strength 16.43: bias 1 gives exponent
	 * 10^0.3286≈2.13, so v=0.5 becomes 0.228, while bias 0 gives 1-0.228=0.772.
	 */
	public float applyCurve(float v, float bias) {
		float result = 0.5f;
		float pow;
		switch (settings.curveType) {
		case 0:
			pow = (float) Math.pow(10, Math.abs(bias * 2 - 1) * strength * .02f);
			if (bias >= .5f) {
				result = (float) Math.pow(v, pow);
			} else {
				result = 1 - (float) Math.pow(1 - v, pow);
			}
			break;
		case 1:
			// The sigmoid of the bias sets the knee k where two straight segments meet; v=k maps
			// to 1-k, while 0 and 1 stay fixed.
			float k = 1 / (1 + (float) Math.exp(-(bias * 2 - 1) * strength * .04f));
			if (v < k) {
				result = v * (1 - k) / k;
			} else {
				result = 1 - k + (v - k) * k / (1 - k);
			}
			break;
		}
		return (result);
	}

	/**
	 * Fills table c with 255 * applyCurve(row/255, column/255), so the blurred grey acts as the
	 * bias: at level 30, row 128 holds 58 in column 255 and 197 in column 0.
	 */
	public void buildTable(int c) {

		int i = 0, j;
		int[] table = tables[c].values;

		strength = settings.getChannelLevel(c);
		for (i = 0; i < 256; i++) {
			float y = 1;
			for (j = 0; j < 256; j++) {
				table[i * 256 + j] = (int) (255 * applyCurve(i * y / 255,
						j * y / 255));
			}
		}
		// Clears ready once built, so later updateTables calls skip this channel.
		tables[c].ready = false;
	}

	public void updateTables() {
		for (int m = 0; m < channelCount; m++) {
			if (tables[m].ready && settings.channels[m].enabled) {
				buildTable(m);
			}
		}
	}

	/**
	 * Trims the darkest and brightest tenth of a percent: minLevel is the first value where the
	 * running count from 0 exceeds imgSize/1000, maxLevel the same from 255. Example: 30000
	 * samples give a threshold of 30. Samples outside 0 to 255 make the histogram index fail.
	 */
	public void computeLevels(int[] img, int imgSize, int minLevel, int maxLevel) {
		int[] histogram = new int[256];
		for (int k = 0; k < 256; k++) {
			histogram[k] = 0;
		}
		for (int m = 0; m < imgSize; m++) {
			histogram[img[m]]++;
		}
		int threshold = (imgSize / 1000);
		int count = 0;
		int countFromTop = 0;
		int i, j;

		for (i = 0; i < 256; i++) {
			count += histogram[i];
			if (count > threshold) {
				minLevel = i;
				break;
			}
		}
		for (j = 255; j >= 0; j--) {
			countFromTop += histogram[j];
			if (countFromTop > threshold) {
				maxLevel = j;
				break;
			}
		}
		// Covers flat images and loops that never pass the threshold; the full range keeps
		// remapLevels from dividing by zero.
		if (minLevel >= maxLevel) {
			minLevel = 0;
			maxLevel = 255;
		}
		this.maxLevel = maxLevel;
		this.minLevel = minLevel;
	}

	/**
	 * Builds a table mapping minLevel to 0 and maxLevel to 256, clamped to 0..255, then rewrites
	 * all w*h*3 samples in place. Example with 10 and 240: 125 becomes (115<<8)/230=128.
	 */
	public int[] remapLevels(int[] img, int w, int h, int minLevel,
			int maxLevel, int[] table) {
		if (table == null)
			table = new int[256];
		int i, j;
		int range = maxLevel - minLevel;
		for (i = 0; i < 256; i++) {
			j = ((i - minLevel) << 8) / range;
			j = (j < 0 ? 0 : j);
			j = (j > 255 ? 255 : j);
			table[i] = j;
		}
		for (i = 0; i < w * h * 3; i++) {
			img[i] = table[img[i]];
		}
		return (img);
	}

	/**
	 * Example: 2046×2046 with two enabled channels gives 105 + 2*(1 + 2 + 2 + 4092) = 8299.
	 */
	public int estimateCost(int w, int h) {
		int cost = 105;
		int n;
		int channelsUsed = 0;

		for (n = 0; n < channelCount; n++) {
			if (settings.channels[n].enabled)
				channelsUsed++;
		}

		cost += channelsUsed * (1 + (w / maxInput + h / maxInput) + w * h
				/ maxInput);

		return (cost);
	}

	public int[] processPixels(int[] src, int w, int h) {

		updateTables();
		int size = (w * h);
		int lut[] = new int[256];
		int[] original = new int[size * 3];
		int[] blurred = new int[size];

		for (int i = 0; i < w * h * 3; i++)
			original[i] = src[i];

		if (settings.useLevels) {
			computeLevels(src, size * 3, 0, 0);
			remapLevels(src, w, h, minLevel, maxLevel, lut);
		} else {
			for (int i = 0; i < 256; i++)
				lut[i] = i;
		}

		// Channels run in index order, each mapping the samples the previous one produced.
		for (int m = 0; m < channelCount; m++) {
			if (settings.channels[m].enabled) {
				int t = 0;

				for (int i = 0; i < size; i++) {
					blurred[i] = (src[t] + src[t + 1] + src[t + 2]) / 3;
					t += 3;
				}

				activeTable = tables[m].values;

				// blurs in place; the returned array is not used
				blurChannel(blurred, w, h, settings.getChannelBias(m));

				if (blurred == null) {
					return (null);
				}

				int i = 0;

				for (int j = 0; j < size; j++) {
					int r = src[i];
					int g = src[i + 1];
					int b = src[i + 2];
					int x = blurred[j];

					int newRed = lookup(r, x);
					int newGreen = lookup(g, x);
					int newBlue = lookup(b, x);

					src[i] = newRed;
					src[i + 1] = newGreen;
					src[i + 2] = newBlue;

					i += 3;
				}
			}
		}

		int[] pixels = new int[size];
		int i = 0;

		for (int j = 0; j < size; j++) {
			int r = src[i];
			int g = src[i + 1];
			int b = src[i + 2];

			i += 3;

			pixels[j] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return (pixels);
	}

	/**
	 * Same pipeline as processPixels, except each enabled channel's table is reloaded from assets
	 * for the mode on every call instead of being built by updateTables.
	 */
	public int[] processWithAssets(int[] src, int w, int h, HdrMode mode, Context context) {
		int size = (w * h);
		int lut[] = new int[256];
		int[] original = new int[size * 3];
		int[] blurred = new int[size];

		for (int i = 0; i < w * h * 3; i++)
			original[i] = src[i];

		if (settings.useLevels) {
			computeLevels(src, size * 3, 0, 0);
			remapLevels(src, w, h, minLevel, maxLevel, lut);
		} else {
			for (int i = 0; i < 256; i++)
				lut[i] = i;
		}

		for (int m = 0; m < channelCount; m++) {
			if (settings.channels[m].enabled) {
				int t = 0;

				for (int i = 0; i < size; i++) {
					blurred[i] = (src[t] + src[t + 1] + src[t + 2]) / 3;
					t += 3;
				}

				loadTable(mode, context, m);
				activeTable = tables[m].values;

				// blurs in place; the returned array is not used
				blurChannel(blurred, w, h, settings.getChannelBias(m));

				if (blurred == null) {
					return (null);
				}

				int i = 0;

				for (int j = 0; j < size; j++) {
					int r = src[i];
					int g = src[i + 1];
					int b = src[i + 2];
					int x = blurred[j];

					int newRed = lookup(r, x);
					int newGreen = lookup(g, x);
					int newBlue = lookup(b, x);

					src[i] = newRed;
					src[i + 1] = newGreen;
					src[i + 2] = newBlue;

					i += 3;
				}
			}
		}

		int[] pixels = new int[size];
		int i = 0;

		for (int j = 0; j < size; j++) {
			int r = src[i];
			int g = src[i + 1];
			int b = src[i + 2];

			i += 3;

			pixels[j] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return (pixels);
	}

	// Exponential smoothing run forward and backward over each row, then each column.
	public int[] blurChannel(int[] img, int w, int h, float bias) {
		// The decay per step is r = 0.5^(√2/bias), so a larger bias spreads further; bias 80 gives
		// r≈0.9878.
		bias /= gammaScale;
		float r = (float) Math.exp(Math.log(0.5) / bias * Math.sqrt(2));
		int i;
		// A bias of zero or below puts r outside (0,1), so the image is returned to no one and
		// left unblurred.
		if (r <= 0 || r >= 1) {
			return (null);
		}
		// Feedback weight r² in 16-bit fixed point, about 63949 for bias 80.
		long ri = (long) (r * (1 << 16) * r);
		if (ri == 0) {
			return (null);
		}
		for (int x = 0; x < h; x++) {
			i = x * w;
			long v = img[i];
			v = v << 8;
			for (int y = 1; y < w; y++) {
				// Values carry 8 fractional bits; since ri fits in 16 bits, 65535 ^ ri equals
				// 65535 - ri, so each step blends the running value and the new sample by ri and
				// its complement.
				v = ((v * ri) + ((img[i + y] << 8) * (((1 << 16) - 1) ^ ri)))
						>> 16;
				img[i + y] = (int) (v >> 8);
			}
			// The backward pass starts from where the forward pass ended rather than from the last
			// sample.
			for (int y = w - 1; y >= 1; y--) {
				v = ((v * ri) + ((img[i + y] << 8) * (((1 << 16) - 1) ^ ri)))
						>> 16;
				img[i + y] = (int) (v >> 8);
			}
		}

		for (int x = 0; x < w; x++) {
			i = x;
			long va = img[i];
			va = va << 8;
			for (int y = 0; y < h - 1; y++) {
				va = ((va * ri) + ((img[i + y * w] << 8) * (((1 << 16) - 1) ^ ri)))
						>> 16;
				img[i + y * w] = (int) (va >> 8);
			}
			i += (h - 1) * w;
			for (int y = 0; y < h - 1; y++) {
				va = ((va * ri) + ((img[i - y * w] << 8) * (((1 << 16) - 1) ^ ri)))
						>> 16;
				img[i - y * w] = (int) (va >> 8);
			}
		}

		return (img);
	}

	public void loadTable(HdrMode mode, Context context, int i) {
		try {
			final int MAX_TABLE_SIZE = 256 * 256;
			AssetManager assetManager = context.getAssets();
			String tableName = "";
			switch (mode) {
			case	 Regular:
				tableName = "HDR_";
				break;
			case Lite:
				tableName = "HDR_INDOOR_";
				break;
			case	Dramatic:
				tableName = "HDR_Landscape_";
				break;
			}
			InputStream inputStream = assetManager.open(tableName + i +".bin");
			byte [] buffer = new byte[MAX_TABLE_SIZE]; // buffer to store data from the .bin file
			// A single read may return fewer bytes than asked, or -1 at end of stream; entries
			// past the count read keep their earlier values.
			int availCount = inputStream.read(buffer, 0, buffer.length);
			inputStream.close();

			for (int index = 0; index < availCount; index++) {
				tables[i].values[index] = buffer[index] & 0xFF;
			}
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}


}
