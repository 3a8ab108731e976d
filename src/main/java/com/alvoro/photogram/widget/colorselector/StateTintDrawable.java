/*
 * A layer drawable that tints all of its layers with one color through a SRC_ATOP filter, and uses
 * a darker version while its state includes pressed or focused. The filter is applied only inside
 * onStateChange, so nothing is tinted until a state change arrives.
 */
package com.alvoro.photogram.widget.colorselector;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StateTintDrawable extends LayerDrawable {
	/**
	 * The multiplier applies to the HSV value channel; a value of 1.0 becomes 0.7.
	 */
	private static final float PRESSED_DIM_FACTOR = 0.7f;
	private int color;

	public StateTintDrawable(Drawable[] drawables, int color) {
		super(drawables);
		this.color = color;
	}

	// Filter color when pressed
	@Override
	protected boolean onStateChange(int[] states) {
		// Highlight when pressed or focused
		boolean pressed = false;
		for (int state : states) {
			// Either state alone is enough to switch to the darker tint.
			if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
				pressed = true;
				break;
			}
		}

		if (pressed) {
			super.setColorFilter(darken(color), PorterDuff.Mode.SRC_ATOP);
		} else {
			super.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}

		return super.onStateChange(states);
	}

	// Darken a color to simulate dimming
	private int darken(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// For example, pure red (hue 0, saturation 1, value 1) becomes value 0.7, which is roughly
		// red 178.
		hsv[2] *= PRESSED_DIM_FACTOR;
		return Color.HSVToColor(hsv);
	}

	/**
	 * Views push their drawable state only to drawables that report being stateful, so without
	 * this onStateChange would not be reached.
	 */
	@Override
	public boolean isStateful() {
		return true;
	}
}
