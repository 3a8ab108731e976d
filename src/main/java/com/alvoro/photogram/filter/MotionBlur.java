package com.alvoro.photogram.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.alvoro.photogram.util.UtilBmp;

/**
 * A filter which performs a fast motion blur.
 */
public class MotionBlur {
	private float distance;
	private float angle;
	private float centerX = 0.5f;
	private float centerY = 0.5f;
	private float spin;
	private float zoom;
	/**
	 * Smallest exponent whose power of two reaches n: 100 gives 7 (128), and n of 1 or less gives
	 * 0.
	 */
	private int log2(int n) {
		int log = 0;
		int twoN = 1;
		while (twoN < n) {
			twoN *= 2;
			log += 1;
		}
		return log;
	}

	public MotionBlur() {
	}

	public MotionBlur(float distance, float angle, float spin, float zoom) {
		this.distance = distance;
		this.angle = angle;
		this.spin = spin;
		this.zoom = zoom;
	}

	/**
	 * Set the angle of the motion.
	 *
	 * @param angle the angle in radians
	 * @see #getAngle
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Get the angle of the motion.
	 *
	 * @return the angle in radians
	 * @see #setAngle
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * Set the distance of motion.
	 *
	 * @param distance the distance in pixels
	 * @see #getDistance
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Get the distance of motion.
	 *
	 * @return the distance in pixels
	 * @see #setDistance
	 */
	public float getDistance() {
		return distance;
	}

	/**
	 * Set the amount of spin.
	 *
	 * @param spin the spin value
	 * @see #getSpin
	 */
	public void setSpin(float spin) {
		this.spin = spin;
	}

	/**
	 * Get the amount of spin.
	 *
	 * @return the spin value
	 * @see #setSpin
	 */
	public float getSpin() {
		return spin;
	}

	/**
	 * Set the amount of zoom.
	 *
	 * @param zoom the amount of zoom
	 * @see #getZoom
	 */
	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/**
	 * Get the amount of zoom.
	 *
	 * @return the amount of zoom
	 * @see #setZoom
	 */
	public float getZoom() {
		return zoom;
	}

	/**
	 * Set the X coordinate of the center of the effect.
	 *
	 * @param centerX the X coordinate of the center of the effect.
	 * @see #getCenterX
	 */
	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	/**
	 * Get the X coordinate of the center of the effect.
	 *
	 * @return the X coordinate of the center of the effect.
	 * @see #setCenterX
	 */
	public float getCenterX() {
		return centerX;
	}

	/**
	 * Set the Y coordinate of the center of the effect.
	 *
	 * @param centerY the Y coordinate of the center of the effect.
	 * @see #getCenterY
	 */
	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	/**
	 * Get the Y coordinate of the center of the effect.
	 *
	 * @return the Y coordinate of the center of the effect.
	 * @see #setCenterY
	 */
	public float getCenterY() {
		return centerY;
	}

	/**
	 * Set the center of effect.
	 *
	 * @param centerX the X coordinate of the center
	 * @param centerY the Y coordinate of the center
	 */
	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	/**
	 * Blurs the pixels by repeatedly drawing the image over itself with a
	 * doubling translation, zoom and rotation.
	 */
	public int[] filter(int[] inPixels, int width, int height) {
		int[] outPixels = new int[width * height];

		Bitmap tmp = Bitmap.createBitmap(inPixels, width, height, Bitmap.Config.ARGB_8888);
		Bitmap bmpBlur = tmp.copy(Bitmap.Config.ARGB_8888, true);
		float blurWidth = (float) width;
		float blurHeight = (float) height;
		// Centre fractions become pixels. radius is the centre's distance from the origin, e.g.
		// about 111.8 for 200x100 with the default centre.
		float cx = blurWidth * centerX;
		float cy = blurHeight * centerY;
		float radius = (float) Math.sqrt(cx * cx + cy * cy);
		float dx = (float) (distance * Math.cos(angle));
		float dy = (float) (distance * -Math.sin(angle));
		float zoom = this.zoom;
		float spin = this.spin;
		// maxExtent bounds how far a pixel travels. Dividing by it scales the per-pass offset to
		// about one pixel, which doubles each pass up to 2^steps. E.g. distance 20 with no spin or
		// zoom gives 5 steps (32).
		float maxD = distance + Math.abs(this.spin * radius);
		float maxExtent = maxD + radius * this.zoom;
		int steps = log2((int) (maxExtent));
		dx /= maxExtent;
		dy /= maxExtent;
		zoom /= maxExtent;
		spin /= maxExtent;

		// Below an extent of 2 there are no passes, and the pixels come back unchanged.
		if (steps == 0) {
			bmpBlur.getPixels(outPixels, 0, width, 0, 0, width, height);
			UtilBmp.safeRecycle2(tmp);
			UtilBmp.safeRecycle2(bmpBlur);
		} else {
			Bitmap out = tmp.copy(Bitmap.Config.ARGB_8888, true);

			// Each pass draws at alpha 128, about half opacity, over the current target.
			int a = 128;
			Paint paint = new Paint();
			paint.setAlpha(a);
			paint.setAntiAlias(true);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

			int i = 0;
			Bitmap src = null;
			Bitmap last = null;
			// Each pass draws src through the transform onto bmpBlur, then out and bmpBlur swap.
			// The first pass draws nothing because src is still null.
			while (i < steps) {
				Canvas canvas = new Canvas(bmpBlur);
				canvas.translate(cx + dx, cy + dy);
				// Scales stay just above 1 even when zoom is 0.
				canvas.scale((float) (1.0001 + zoom), (float) (1.0001 + zoom), 0.5f, 0.5f);
				canvas.scale((float) (1.0001 + zoom), (float) (1.0001 + zoom));
				if (this.spin != 0) canvas.rotate(spin);
				canvas.translate(-cx, -cy);

				if (src != null)
					canvas.drawBitmap(src, 0, 0, paint);

				// Doubling makes successive offsets 1, 2, 4... times the first step.
				dx *= 2f;
				dy *= 2f;
				zoom *= 2f;
				spin *= 2f;
				i++;
				last = bmpBlur;
				src = bmpBlur;
				Bitmap tmpbmp = out;
				out = bmpBlur;
				bmpBlur = tmpbmp;
			}

			last.getPixels(outPixels, 0, width, 0, 0, width, height);

			UtilBmp.safeRecycle2(last);
			UtilBmp.safeRecycle2(tmp);
			UtilBmp.safeRecycle2(src);
			UtilBmp.safeRecycle2(out);
			UtilBmp.safeRecycle2(bmpBlur);
		}

		return outPixels;
	}

	@Override
	public String toString() {
		return "Blur/Faster Motion Blur...";
	}
}
