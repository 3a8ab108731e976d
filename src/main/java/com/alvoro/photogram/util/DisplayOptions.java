/*
 * Maps between a style's list position and its stored value through the parallel VALUES and LABELS
 * arrays, which must keep the same length and order. valueAt and toPosition are the two core
 * lookups; toValue, indexOfStyle, isValidStyle and getStyleName only wrap them or labelOf.
 */
package com.alvoro.photogram.util;

import android.content.Context;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;

/**
 * The slideshow transition styles. A theme stores the style value; lists show the styles in
 * VALUES order, so list positions and values differ. 11 and 12 are the page-curl photo books;
 * 10 (fade in/out) is the default.
 */
public class DisplayOptions {

	/**
	 * Values 1 to 9 are unused, so toPosition gives -1 for them and isValidStyle gives false.
	 */
	public static final int STYLE_NONE = 0;
	public static final int STYLE_FADE = 10;
	public static final int STYLE_PHOTOBOOK_1 = 11;
	public static final int STYLE_PHOTOBOOK_2 = 12;
	public static final int STYLE_ZOOM_OUT = 13;
	public static final int STYLE_PAN_ZOOM = 14;

	/** Style values in list order. */
	public static final int[] VALUES = { STYLE_NONE, STYLE_FADE, STYLE_ZOOM_OUT, STYLE_PAN_ZOOM, STYLE_PHOTOBOOK_1, STYLE_PHOTOBOOK_2 };

	/**
	 * LABELS[i] labels VALUES[i], so a new style must be added to both arrays at the same index.
	 */
	private static final int[] LABELS = { R.string.style_none, R.string.style_fadeinout, R.string.style_zoom_out, R.string.pan_zoom,
			R.string.style_photobook_1, R.string.style_photobook_2 };

	/** Value at a list position; the default style for a position out of range. */
	public static int valueAt(int position) {
		// For example, position 2 gives STYLE_ZOOM_OUT (13), while position 6 or -1 gives
		// STYLE_FADE.
		return (position >= 0 && position < VALUES.length) ? VALUES[position] : STYLE_FADE;
	}

	public static int toValue(int position) {
		return valueAt(position);
	}

	/** List position of a value, -1 when the value is no style. */
	public static int toPosition(int value) {
		for (int i = 0; i < VALUES.length; i++) {
			// Linear search; for example, 14 gives 3 and 12 gives 5.
			if (VALUES[i] == value) return i;
		}
		return -1;
	}

	public static int indexOfStyle(int value) {
		return toPosition(value);
	}

	public static boolean isValidStyle(int value) {
		return toPosition(value) != -1;
	}

	/** Label of a style value; empty for an unknown value. */
	public static String labelOf(int value) {
		int pos = toPosition(value);
		Context context = PApp.getAppContext();
		// Without an application context, even a known style gives the empty string.
		return (pos == -1 || context == null) ? "" : context.getString(LABELS[pos]);
	}

	public static String getStyleName(int value) {
		return labelOf(value);
	}
}
