/*
 * Displays a bitmap through two matrices: baseMatrix fits and centers the bitmap in the view, and
 * suppMatrix holds zoom and pan in screen pixels. getImageViewMatrix applies base, then supp.
 * Setting a bitmap before the view has a size defers the fit until the first layout, and each
 * later layout refits baseMatrix while keeping suppMatrix. zoomTo and panBy change suppMatrix,
 * re-center the image and tell subclasses through the hook methods.
 */
package com.alvoro.print.kodak.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fits its bitmap into the view (base matrix) and applies the user's zoom and pan
 * on top (support matrix). Subclasses hear of every matrix change through the on*Changed hooks.
 */
public class ZoomImageView extends ImageView {

	/** The bitmap currently shown. */
	public static class DisplayedBitmap {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected final DisplayedBitmap bitmapDisplayed = new DisplayedBitmap();
	protected float maxZoom = 1f;
	/**
	 * Pending bitmap setup from before the view had a size; it runs once on the next layout.
	 */
	private Runnable onLayoutRunnable;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (bitmapDisplayed.getBitmap() != null) {
			fitBaseMatrix(bitmapDisplayed.getBitmap(), baseMatrix);
			setImageMatrix(getImageViewMatrix());
			onFitChanged();
		}
	}

	/** Shows the bitmap fitted to the view; resetSupp also drops the user's zoom and pan. */
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new Runnable() {
				public void run() {
					setImageBitmapResetBase(bitmap, resetSupp);
				}
			};
			// The bitmap is shown at once, and the fit is done later when onLayout runs the
			// deferred call.
			bitmapDisplayed.setBitmap(bitmap);
			super.setImageBitmap(bitmap);
			return;
		}
		if (bitmap != null) {
			fitBaseMatrix(bitmap, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		bitmapDisplayed.setBitmap(bitmap);
		super.setImageBitmap(bitmap);
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		// Allows four times the larger bitmap-to-view ratio, at least 1; e.g. a 4000 by 3000
		// bitmap in a 1000 by 1000 view gives 16.
		maxZoom = bitmap == null ? 1f : Math.max(1f, Math.max(
				(float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight()) * 4f);
		onMatrixReset();
	}

	private void fitBaseMatrix(Bitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		if (viewWidth <= 0 || viewHeight <= 0 || w <= 0 || h <= 0) {
			return;
		}
		// Scale never exceeds 3, so small bitmaps are enlarged at most threefold; e.g. 200 by 100
		// in a 1000 by 800 view gives 3, placed at 200, 250.
		float scale = Math.min(Math.min(viewWidth / w, 3f), Math.min(viewHeight / h, 3f));
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
	}

	protected Matrix getImageViewMatrix() {
		// Returns one shared instance that each call overwrites, so a caller that keeps it must
		// copy it.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** The user's zoom factor, 1 when not zoomed. */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Zoom is uniform, so the x scale of suppMatrix alone gives it.
		return matrixValues[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		// Ratio from the current zoom to the target; e.g. going from 2 to 3 gives 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
		onZoomChanged(scale, centerX, centerY);
	}

	/** Centers the image on the chosen axes when it is smaller than the view, else closes gaps. */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				// E.g. an image 500 high in a view 800 high, with its top at 100, moves by 150 -
				// 100 = 50.
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		if (deltaX != 0 || deltaY != 0) {
			panBy(deltaX, deltaY);
		}
	}

	public void panBy(float dx, float dy) {
		// Post-translate moves in screen pixels, after base and zoom.
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
		onPanChanged(dx, dy);
	}

	/** Called after the zoom changed. */
	protected void onZoomChanged(float scale, float originX, float originY) {
	}

	/** Called after a new bitmap was shown with a fresh matrix. */
	protected void onMatrixReset() {
	}

	/** Called after the view's size changed and the bitmap was fitted again. */
	protected void onFitChanged() {
	}

	/** Called after the image moved by dx, dy screen pixels. */
	protected void onPanChanged(float dx, float dy) {
	}
}
