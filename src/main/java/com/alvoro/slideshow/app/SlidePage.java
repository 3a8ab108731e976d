/*
 * Immutable holder passed from the page loader's worker thread to the UI thread, plus the decode
 * step shared by the loader and the curl page provider.
 */
package com.alvoro.slideshow.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvoro.photogram.util.UtilBmp;

/**
 * One decoded slide: the photo path, its position in the slideshow's list and its bitmap.
 */
class SlidePage {
	final String path;
	final int index;
	final Bitmap bitmap;

	SlidePage(String path, int index, Bitmap bitmap) {
		this.path = path;
		this.index = index;
		this.bitmap = bitmap;
	}

	/**
	 * Decodes a photo turned upright by its EXIF orientation; null when the file can't be read.
	 */
	static Bitmap decode(Context context, String path) {
		Bitmap bmp = UtilBmp.loadBitmapDefault(context, path);
		// A failed load returns null before the orientation step; both callers treat null as an
		// unreadable photo.
		return bmp == null ? null : UtilBmp.applyExifOrientation(path, bmp);
	}
}
