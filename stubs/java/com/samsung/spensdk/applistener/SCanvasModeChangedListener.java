// Stand-in for the Samsung S Pen SDK interface com.samsung.spensdk.applistener.SCanvasModeChangedListener (device SDK).
package com.samsung.spensdk.applistener;

public interface SCanvasModeChangedListener {
	void onModeChanged(int mode);
	void onMovingModeEnabled(boolean enabled);
	void onColorPickerModeEnabled(boolean enabled);
}
