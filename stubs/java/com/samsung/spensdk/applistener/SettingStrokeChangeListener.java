// Stand-in for the Samsung S Pen SDK interface com.samsung.spensdk.applistener.SettingStrokeChangeListener (device SDK).
package com.samsung.spensdk.applistener;

public interface SettingStrokeChangeListener {
	void onStrokeWidthChanged(int width);
	void onStrokeStyleChanged(int style);
	void onStrokeColorChanged(int color);
	void onStrokeAlphaChanged(int alpha);
	void onEraserWidthChanged(int width);
	void onClearAll(boolean clear);
	void onBeautifyPenStyleParameterBeautifyStyleIDChanged(int value);
	void onBeautifyPenStyleParameterCursiveChanged(int value);
	void onBeautifyPenStyleParameterDummyChanged(int value);
	void onBeautifyPenStyleParameterFillStyleChanged(int value);
	void onBeautifyPenStyleParameterModulationChanged(int value);
	void onBeautifyPenStyleParameterSustenanceChanged(int value);
}
