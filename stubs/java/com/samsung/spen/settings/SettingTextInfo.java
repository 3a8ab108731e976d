// Stand-in for the Samsung S Pen SDK class com.samsung.spen.settings.SettingTextInfo (device SDK).
package com.samsung.spen.settings;

public class SettingTextInfo {
	private int textColor = 0xFF000000;

	public void setTextColor(int color) { textColor = color; }
}
