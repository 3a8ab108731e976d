/*
 * Keeps one crop rectangle in image pixels and maps it to screen pixels through a copied matrix,
 * for drawing and hit testing. getHit turns a touch into edge bits, inside or outside. That code
 * goes to handleMotion with each drag delta, which converts the delta to image pixels and moves or
 * grows the rectangle inside imageRect. Each change recomputes drawRect and invalidates the view;
 * after the matrix changes, invalidate must be called.
 */
package com.alvoro.print.kodak.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop rectangle over a zoomable image. cropRect is in image pixels; drawRect is the same
 * rectangle on screen through matrix. The user moves it from inside and grows it by its edges.
 */
public class CropBox {
	/**
	 * Bit flags, so edges combine at corners; e.g. a touch near the top-left corner yields 2 | 8 =
	 * 10.
	 */
	public static final int HIT_NONE = 1;
	public static final int HIT_LEFT = 2;
	public static final int HIT_RIGHT = 4;
	public static final int HIT_TOP = 8;
	public static final int HIT_BOTTOM = 16;
	public static final int HIT_MOVE = 32;
	/**
	 * Touch tolerance in screen pixels on each side of an edge; MIN_SIZE is the smallest width and
	 * height, in image pixels, that growing may leave.
	 */
	private static final float HYSTERESIS = 20f;
	private static final float MIN_SIZE = 25f;

	public Matrix matrix;
	public boolean focused;
	public Rect drawRect;

	private final View view;
	private RectF cropRect;
	private Rect imageRect;
	private boolean maintainAspect;
	private float aspect;
	private DragMode mode = DragMode.None;
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint();

	public CropBox(View view) {
		this.view = view;
		dimPaint.setColor(0x7F000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setAntiAlias(true);
	}

	/**
	 * @param keepCropRatio	keep the ratio of the given crop rectangle while growing
	 * @param maintainAspect	keep the ratio of the given crop rectangle (the paper's) while growing
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean keepCropRatio, boolean maintainAspect) {
		this.matrix = new Matrix(m);
		this.imageRect = new Rect(imageRect);
		this.cropRect = new RectF(cropRect);
		if (this.cropRect.isEmpty()) {
			this.cropRect.set(imageRect);
		}
		this.maintainAspect = keepCropRatio || maintainAspect;
		// Ratio of the starting crop, kept while growing if asked; e.g. 400 by 300 gives 1.333.
		this.aspect = this.cropRect.width() / this.cropRect.height();
		this.drawRect = computeLayout();
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
	}

	public void setMode(DragMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/** Recomputes the screen rectangle from the matrix and the crop rectangle. */
	public void invalidate() {
		drawRect = computeLayout();
	}

	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void draw(Canvas canvas) {
		if (drawRect == null) {
			return;
		}
		Rect r = drawRect;
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		if (focused) {
			canvas.drawRect(0, 0, w, r.top, dimPaint);
			canvas.drawRect(0, r.bottom, w, h, dimPaint);
			canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
			canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
		}
		outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
		canvas.drawRect(r, outlinePaint);
		if (mode == DragMode.Grow) {
			float radius = 8f;
			canvas.drawCircle(r.left, r.exactCenterY(), radius, outlinePaint);
			canvas.drawCircle(r.right, r.exactCenterY(), radius, outlinePaint);
			canvas.drawCircle(r.exactCenterX(), r.top, radius, outlinePaint);
			canvas.drawCircle(r.exactCenterX(), r.bottom, radius, outlinePaint);
		}
	}

	/** Which edges (2 left, 4 right, 8 top, 16 bottom) lie at (x, y), 32 inside, 1 elsewhere. */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		// An edge counts only when the touch lies along it, within the tolerance band of the other
		// axis.
		boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int hit = 0;
		if (Math.abs(r.left - x) < HYSTERESIS && vertical) hit |= HIT_LEFT;
		if (Math.abs(r.right - x) < HYSTERESIS && vertical) hit |= HIT_RIGHT;
		if (Math.abs(r.top - y) < HYSTERESIS && horizontal) hit |= HIT_TOP;
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) hit |= HIT_BOTTOM;
		if (hit == 0) {
			hit = r.contains((int) x, (int) y) ? HIT_MOVE : HIT_NONE;
		}
		return hit;
	}

	/** Moves or grows the box by a screen delta, depending on the hit edges. */
	public void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == HIT_NONE || r.width() == 0 || r.height() == 0) {
			return;
		}
		// Image pixels per screen pixel; e.g. a crop 1000 wide drawn 250 wide gives 4, so a 5
		// pixel drag moves it 20 image pixels.
		float xScale = cropRect.width() / r.width();
		float yScale = cropRect.height() / r.height();
		if (edge == HIT_MOVE) {
			moveBy(dx * xScale, dy * yScale);
			return;
		}
		if (((HIT_LEFT | HIT_RIGHT) & edge) == 0) dx = 0;
		if (((HIT_TOP | HIT_BOTTOM) & edge) == 0) dy = 0;
		// Dragging a left or top edge outward gives a negative delta, so its sign is flipped to
		// grow the box.
		growBy(((edge & HIT_LEFT) != 0 ? -1 : 1) * dx * xScale, ((edge & HIT_TOP) != 0 ? -1 : 1) * dy * yScale);
	}

	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		// Pushes the box back inside the image: first right and down past the left and top edges,
		// then left and up past the right and bottom.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		drawRect = computeLayout();
		view.invalidate();
	}

	/** Grows both sides of the box by dx and dy image pixels, keeping the ratio if asked. */
	private void growBy(float dx, float dy) {
		if (maintainAspect) {
			if (dx != 0) {
				dy = dx / aspect;
			} else if (dy != 0) {
				dx = dy * aspect;
			}
		}
		RectF r = new RectF(cropRect);
		if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
			// inset grows both sides, so the width grows by 2 * dx; e.g. with an image 1000 wide
			// and a crop 900 wide, a dx of 100 is cut to 50 to reach exactly 1000.
			dx = (imageRect.width() - r.width()) / 2f;
			if (maintainAspect) dy = dx / aspect;
		}
		if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2f;
			if (maintainAspect) dx = dy * aspect;
		}
		r.inset(-dx, -dy);
		// A shrink below the minimum leaves the box as it was.
		if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
			return;
		}
		// A box grown past the image is shifted back in rather than clipped, so its size and ratio
		// stay.
		if (r.left < imageRect.left) r.offset(imageRect.left - r.left, 0);
		else if (r.right > imageRect.right) r.offset(imageRect.right - r.right, 0);
		if (r.top < imageRect.top) r.offset(0, imageRect.top - r.top);
		else if (r.bottom > imageRect.bottom) r.offset(0, imageRect.bottom - r.bottom);
		cropRect.set(r);
		drawRect = computeLayout();
		view.invalidate();
	}

	/** The crop in image pixels. */
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	/** Turns the box by 90 or 270 degrees around its center (portrait and landscape swap). */
	public void rotate(int degrees) {
		// Only odd multiples of 90 swap the sides; 0 and 180 leave the box unchanged.
		if ((degrees / 90) % 2 == 0) {
			return;
		}
		float w = cropRect.height();
		float h = cropRect.width();
		// Shrinks the swapped box to fit the image; e.g. 600 by 400 in a 1000 by 500 image becomes
		// 400 by 600, scaled by 0.833 to about 333 by 500.
		float fit = Math.min(1f, Math.min(imageRect.width() / w, imageRect.height() / h));
		w *= fit;
		h *= fit;
		float cx = cropRect.centerX();
		float cy = cropRect.centerY();
		cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
		aspect = w / h;
		// A zero move clamps the turned box into the image and redraws it.
		moveBy(0, 0);
	}
}
