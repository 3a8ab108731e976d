// Stand-in for the Samsung S Pen SDK class com.samsung.samm.common.SObjectImage (device SDK): an image
// placed on the canvas.
package com.samsung.samm.common;

import android.graphics.RectF;

public class SObjectImage {
	private final int contentsQuality;
	private RectF rect = new RectF();
	private String imagePath;

	public SObjectImage(int contentsQuality) {
		this.contentsQuality = contentsQuality;
	}

	public void setRect(RectF rect) { this.rect = new RectF(rect); }
	public RectF getRect() { return rect; }
	public void setImagePath(String path) { imagePath = path; }
	public String getImagePath() { return imagePath; }
}
