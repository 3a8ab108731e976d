/*
 * Desaturates pixels with Android's drawing pipeline: the source is drawn onto a mutable ARGB copy
 * of itself through a color filter whose matrix has saturation 0, and the copy's pixels are read
 * back.
 */
package com.alvoro.photogram.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.alvoro.photogram.util.UtilBmp;

/**
 * Converts pixels to grayscale by drawing them through a zero-saturation color matrix.
 */
public class GrayScale {
	public int[] filter(int[] inPixels, int width, int height) {
		int[] pixels = new int[width * height];

		Bitmap tmp = Bitmap.createBitmap(inPixels, width, height, Bitmap.Config.ARGB_8888);
		// The copy already holds the source, so with the Paint's default source-over mode opaque
		// pixels are replaced by their gray value.
		Bitmap bmpGrayscale = tmp.copy(Bitmap.Config.ARGB_8888, true);

		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(tmp, 0, 0, paint);

		// The pixels are read out before the bitmaps are recycled.
		bmpGrayscale.getPixels(pixels, 0, width, 0, 0, width, height);
		UtilBmp.safeRecycle2(tmp);
		UtilBmp.safeRecycle2(bmpGrayscale);

		return pixels;
	}

	/**
	 * Unlike filter, this leaves the caller's bitmap unrecycled; width and height must fit within
	 * bmp for getPixels.
	 */
	public int[] filterBitmap(Bitmap bmp, int width, int height) {
		int[] pixels = new int[width * height];

		Bitmap bmpGrayscale = bmp.copy(Bitmap.Config.ARGB_8888, true);

		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmp, 0, 0, paint);

		bmpGrayscale.getPixels(pixels, 0, width, 0, 0, width, height);
		UtilBmp.safeRecycle2(bmpGrayscale);

		return pixels;
	}

	@Override
	public String toString() {
		return "GrayScale/Faster GrayScale...";
	}
}
