/*
 * Parses the color strings of a resource array into packed color ints, returning null when the
 * array is empty; getWhite gives opaque white.
 */
package com.alvoro.photogram.widget.colorselector;

import android.content.Context;
import android.graphics.Color;

import com.alvoro.cameraace.R;

public class ColorChoices {
	public static int[] loadColorChoices(Context context) {
		int[] result = null;
		String[] pieces = context.getResources().getStringArray(R.array.default_color_choice_values);
		if (pieces != null && pieces.length > 0) {
			result = new int[pieces.length];
			for (int i = 0; i < pieces.length; i++) {
				// Color.parseColor throws IllegalArgumentException on an entry it cannot parse.
				result[i] = Color.parseColor(pieces[i]);
			}
		}

		return result;
	}

	public static int getWhite() {
		return Color.parseColor("#FFFFFF");
	}
}
