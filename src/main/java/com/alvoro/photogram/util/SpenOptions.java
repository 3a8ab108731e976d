/*
 * Returns the canvas load, alignment, decoding and quality options, each read from the default
 * shared preferences on every call, so a changed preference takes effect on the next call without
 * any caching.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.samsung.samm.common.SOptionSAMM;

/**
 * Load and insert options of the S Pen canvas, read from the default preferences with the SDK's
 * defaults: fit the canvas to the screen, centre it, keep inserted images at original quality.
 */
public class SpenOptions {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getConvertCanvasSizeOption(Context context) {
		// Keys are fixed strings; whatever writes these preferences must use the same names and
		// store ints, or getInt fails with a ClassCastException.
		return prefs(context).getInt("SPEN_LOAD_CANVAS_SIZE", SOptionSAMM.SAMM_LOAD_OPTION_CONVERT_SIZE_FITTOSCREEN);
	}

	public static int getConvertCanvasHorizontalAlignOption(Context context) {
		return prefs(context).getInt("SPEN_LOAD_CANVAS_HALIGN", SOptionSAMM.SAMM_LOAD_OPTION_CONVERT_ALIGN_CENTER);
	}

	public static int getConvertCanvasVerticalAlignOption(Context context) {
		return prefs(context).getInt("SPEN_LOAD_CANVAS_VALIGN", SOptionSAMM.SAMM_LOAD_OPTION_CONVERT_ALIGN_CENTER);
	}

	/** Whether the pen data of a SAMM file is decoded before its background. */
	public static boolean getDecodePriorityFGData(Context context) {
		return prefs(context).getBoolean("SPEN_DECODE_PRIORITY_FG", false);
	}

	public static int getContentsQualityOption(Context context) {
		return prefs(context).getInt("SPEN_CONTENTS_QUALITY", SOptionSAMM.SAMM_CONTETNS_QUALITY_ORIGINAL);
	}
}
