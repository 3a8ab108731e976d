// Stand-in for the Samsung S Pen SDK class com.samsung.spen.settings.SettingFillingInfo (device SDK).
package com.samsung.spen.settings;

public class SettingFillingInfo {
	private int fillingColor = 0xFF000000;

	public void setFillingColor(int color) { fillingColor = color; }
}
