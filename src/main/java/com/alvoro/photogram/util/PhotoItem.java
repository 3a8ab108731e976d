package com.alvoro.photogram.util;

import android.graphics.Bitmap;

/**
 * One photo of a selection grid: its path, its row in the media cursor, its thumbnail (may be
 * null) and whether it is selected.
 */
public class PhotoItem {
	public String path;
	public int index;
	public Bitmap bitmap;
	public boolean selected;

	public PhotoItem(String path, int index, Bitmap bitmap, boolean selected) {
		this.path = path;
		this.index = index;
		this.bitmap = bitmap;
		this.selected = selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
