// Stand-in for the Samsung S Pen SDK class com.samsung.spen.settings.SettingStrokeInfo (device SDK).
package com.samsung.spen.settings;

/** Pen settings. Styles: 0 pencil, 1 crayon, 2 marker, 4 eraser, 6 brush, 7 chinese brush. */
public class SettingStrokeInfo {
	private int strokeStyle;
	private int strokeColor = 0xFF000000;
	private int strokeWidth = 10;

	public int getStrokeStyle() { return strokeStyle; }
	public void setStrokeStyle(int style) { strokeStyle = style; }
	public int getStrokeColor() { return strokeColor; }
	public void setStrokeColor(int color) { strokeColor = color; }
	public int getStrokeWidth() { return strokeWidth; }
	public void setStrokeWidth(int width) { strokeWidth = width; }
}
