// Stand-in for the Samsung S Pen SDK interface com.samsung.spensdk.applistener.ColorPickerColorChangeListener (device SDK).
package com.samsung.spensdk.applistener;

public interface ColorPickerColorChangeListener {
	void onColorPickerColorChanged(int color);
}
