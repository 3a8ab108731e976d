package com.alvoro.photogram.widget.colorselector;

/**
 * Receives the picked ARGB color once per tap, before the dialog dismisses.
 */
public interface OnColorSelectedListener {
	/**
	 * Called when the user selects a color
	 *
	 * @param color the color the user selected
	 */
	void onColorSelected(int color);
}
