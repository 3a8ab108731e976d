/*
 * Draws a list of crop boxes over a zoomable image and lets the user move or resize them by touch.
 * Whenever the base view's image matrix changes through layout, zoom, reset or fit, each box
 * copies that matrix. Pans instead shift each box's matrix by the same delta. Touches are ignored
 * while the owning PrintCropImage is changing layout or is in maximum crop mode. Any accepted
 * touch switches it to custom crop.
 */
package com.alvoro.print.kodak.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

class CropImageView extends ZoomImageView {
	/**
	 * Cast to PrintCropImage on every touch, so it must be set to one before the first touch event
	 * arrives.
	 */
	Context activity;
	
	ArrayList<CropBox> cropBoxes = new ArrayList<CropBox>();
	CropBox activeBox = null;
	int dragHandle;
	float touchX;
	float touchY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (bitmapDisplayed.getBitmap() != null) {
			for (CropBox crop: cropBoxes) {
	    		// Each box keeps its own copy of the image matrix, so its screen rectangle follows
	    		// the image after a new layout.
	    		crop.matrix.set(this.getImageMatrix());
	    		crop.invalidate();
	    		if (crop.focused) {
	    			onBoxReleased(crop);
	    		}
			}
	    }			
	}
	
	@Override
	protected void onZoomChanged(float scale, float originX, float originY) {
		super.onZoomChanged(scale, originX, originY);
		for (int i = 0; i < cropBoxes.size(); i++) {
			CropBox box = cropBoxes.get(i);
			box.matrix.set(getImageMatrix());
			box.invalidate();
		}
	}

	@Override
	protected void onMatrixReset() {
		super.onMatrixReset();
		for (int i = 0; i < cropBoxes.size(); i++) {
			CropBox box = cropBoxes.get(i);
			box.matrix.set(getImageMatrix());
			box.invalidate();
		}
	}

	@Override
	protected void onFitChanged() {
		super.onFitChanged();
		for (int i = 0; i < cropBoxes.size(); i++) {
			CropBox box = cropBoxes.get(i);
			box.matrix.set(getImageMatrix());
			box.invalidate();
		}
	}

	@Override
	protected void onPanChanged(float dx, float dy) {
		super.onPanChanged(dx, dy);
		for (int i = 0; i < cropBoxes.size(); i++) {
			CropBox box = cropBoxes.get(i);
			// A pan is applied as a relative shift, so the box matrix stays in step with the image
			// without copying the whole matrix again.
			box.matrix.postTranslate(dx, dy);
			box.invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consume = false;
		PrintCropImage activityImageCrop = (PrintCropImage) activity;
		if (activityImageCrop.changingLayout || activityImageCrop.cropType == PrintCropImage.CROP_MAXIMUM) {
			return false;
		}
		// Any touch that reaches this point turns the crop into custom and clears the radio
		// buttons, even when no box is hit.
		activityImageCrop.cropType = PrintCropImage.CROP_CUSTOM;
		activityImageCrop.cropTypeGroup.clearCheck();
		consume = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Only the first box whose hit code is not 1 takes the gesture; once one matches,
			// later boxes are not checked.
			for (int i = 0; i < cropBoxes.size(); i++) {
				CropBox box = cropBoxes.get(i);
				// hit 1: outside the box, hit 32: inside the box
				int hit = box.getHit(event.getX(), event.getY());
				if (hit != 1) {
					dragHandle = hit;
					activeBox = box;
					touchX = event.getX();
					touchY = event.getY();
					activeBox.setMode(hit == 32
							? DragMode.Move
							: DragMode.Grow);
					break;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (activeBox != null) {
				onBoxReleased(activeBox);
				activeBox.setMode(DragMode.None);
			}
			activeBox = null;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (activeBox != null) {
				// Deltas are measured from the previous event, not from the down point, because
				// touchX and touchY are updated after each move.
				float dx = event.getX() - touchX;
				float dy = event.getY() - touchY;
				activeBox.handleMotion(dragHandle, dx, dy);
				touchX = event.getX();
				touchY = event.getY();
				// Dragging a box past a view edge pans the image by the overhang, bringing the box
				// back inside.
				clampToView(activeBox);
			}
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The image is recentred after every release, and during moves only while it is
			// unzoomed.
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1) {
				center(true, true);
			}
			break;
		}
		
		return consume;
	}

	private void clampToView(CropBox box) {
		Rect frame = box.drawRect;
		// dx is the overhang past the left edge as a positive number, and dx2 the overhang past
		// the right edge as a negative number. Example: with left 0 and frame.left -20, dx is 20;
		// if frame.right instead sits 30 past the right edge, dx2 is -30.
		int dx = Math.max(0, getLeft() - frame.left);
		int dx2 = Math.min(0, getRight() - frame.right);
		int dy = Math.max(0, getTop() - frame.top);
		int dy2 = Math.min(0, getBottom() - frame.bottom);
		// When a box hangs over both sides, the left and top overhang take precedence over the
		// right and bottom.
		if (dx == 0) dx = dx2;
		if (dy == 0) dy = dy2;
		if (dx != 0 || dy != 0) {
			panBy(dx, dy);
		}
	}
	
	/**
	 * Callback executed when a box is released
	 * @param box affected box
	 */
	private void onBoxReleased(CropBox box) {
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < cropBoxes.size(); i++) {
			CropBox box = cropBoxes.get(i);
			box.draw(canvas);
		}
	}
	
	public void addCropBox(CropBox box) {
		cropBoxes.add(box);
		this.invalidate();
	}
	
	public void removeBox (int indx) {
		// Indices at or beyond the list size are ignored; a removal redraws the view.
		if (cropBoxes.size() > indx) {
			cropBoxes.remove(indx);
			this.invalidate();
		}
	}
	 
}
