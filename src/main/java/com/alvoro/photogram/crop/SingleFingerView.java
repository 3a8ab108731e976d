/*
 * Lays out a sticker image and its delete view inside one FrameLayout and drives both from
 * single-finger touches. onFinishInflate must run before setDrawable, because it looks up the two
 * child views. After that, setDrawable and every touch move rebuild the views through
 * applyTransform from the shared Transform. A touch that starts in the bottom-right corner records
 * the starting angle, scale and finger distance from the centre, and later moves change angle and
 * scale relative to those; a touch elsewhere shifts the image's margins by each step of the
 * finger.
 */
package com.alvoro.photogram.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvoro.cameraace.R;

/**
 * One caption sticker over the photo, moved, turned and scaled with one finger: a drag on the
 * sticker moves it, a drag from its bottom-right corner turns and scales it around its centre.
 * deleteView keeps the sticker's margins, so it moves with the sticker.
 */
public class SingleFingerView extends FrameLayout {
	/**
	 * Side in pixels of the bottom-right square in which a touch starts a turn instead of a drag.
	 */
	private static final float CORNER = 60f;

	/** The sticker's rotation in degrees and its scale. */
	public static class Transform {
		public double angle;
		public float scale = 1f;
	}

	/**
	 * Size of the picture at scale 1; applyTransform multiplies them by the scale, and getBitmap
	 * uses them as the bitmap size.
	 */
	public int drawableWidth;
	public int drawableHeight;
	public View deleteView;
	public ImageView stickerImage;
	public final Transform transform = new Transform();

	/**
	 * Source of getBitmap's picture; null until setDrawable is called.
	 */
	private PictureDrawable drawable;
	/**
	 * Chosen on ACTION_DOWN and kept for the whole gesture.
	 */
	private boolean turning;
	private float lastX, lastY;
	/**
	 * Values taken at ACTION_DOWN; a move adds the change in touch angle to startAngle rather than
	 * adding up small steps.
	 */
	private double startAngle, startTouchAngle;
	private float startScale, startDistance;

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		stickerImage = (ImageView) findViewById(R.id.sticker_image);
		deleteView = findViewById(R.id.sticker_delete);
		stickerImage.setScaleType(ImageView.ScaleType.MATRIX);
		// A PictureDrawable is drawn only in software.
		stickerImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setDrawable(PictureDrawable drawable) {
		this.drawable = drawable;
		stickerImage.setImageDrawable(drawable);
		applyTransform();
	}

	/** The sticker at its own size, not turned. */
	public Bitmap getBitmap() {
		// Math.max(1, ...) keeps createBitmap from throwing on a zero size; the picture is drawn
		// unscaled and unturned.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawableWidth), Math.max(1, drawableHeight), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawPicture(drawable.getPicture());
		return bitmap;
	}

	private void applyTransform() {
		Matrix matrix = new Matrix();
		// The matrix scales the picture's content and the layout size grows the view to match, so
		// a scale of 2 on a 100x50 picture gives a 200x100 view.
		matrix.setScale(transform.scale, transform.scale);
		stickerImage.setImageMatrix(matrix);
		LayoutParams lp = (LayoutParams) stickerImage.getLayoutParams();
		lp.width = Math.round(drawableWidth * transform.scale);
		lp.height = Math.round(drawableHeight * transform.scale);
		stickerImage.setLayoutParams(lp);
		// setRotation turns around the view's pivot, which is its centre by default, the same
		// centre that touchAngle and touchDistance measure from.
		stickerImage.setRotation((float) transform.angle);
		// Copying the image's margins after every change keeps the delete view at the same offset
		// as the image.
		LayoutParams dp = (LayoutParams) deleteView.getLayoutParams();
		dp.leftMargin = lp.leftMargin;
		dp.topMargin = lp.topMargin;
		deleteView.setLayoutParams(dp);
	}

	/**
	 * Degrees from atan2 around the image's centre: 0 is to the right and 90 is straight below,
	 * because screen y grows downward.
	 */
	private double touchAngle(float x, float y) {
		float cx = stickerImage.getLeft() + stickerImage.getWidth() / 2f;
		float cy = stickerImage.getTop() + stickerImage.getHeight() / 2f;
		return Math.toDegrees(Math.atan2(y - cy, x - cx));
	}

	/**
	 * Finger distance from the image's centre; the ratio of two such distances gives the scale
	 * change.
	 */
	private float touchDistance(float x, float y) {
		float cx = stickerImage.getLeft() + stickerImage.getWidth() / 2f;
		float cy = stickerImage.getTop() + stickerImage.getHeight() / 2f;
		return (float) Math.hypot(x - cx, y - cy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false for a touch outside the image means this view gets no more events of
			// that gesture, so the parent can handle it.
			if (x < stickerImage.getLeft() || x > stickerImage.getRight()
					|| y < stickerImage.getTop() || y > stickerImage.getBottom()) {
				return false;
			}
			turning = x > stickerImage.getRight() - CORNER && y > stickerImage.getBottom() - CORNER;
			startAngle = transform.angle;
			startTouchAngle = touchAngle(x, y);
			startScale = transform.scale;
			// Kept at least 1 so the scale division in ACTION_MOVE never divides by zero when the
			// touch lands exactly on the centre.
			startDistance = Math.max(1f, touchDistance(x, y));
			break;
		case MotionEvent.ACTION_MOVE:
			if (turning) {
				// Example: a touch starting at 30 degrees with angle 10 that moves to 75 degrees
				// gives 10 + 75 - 30 = 55.
				transform.angle = startAngle + touchAngle(x, y) - startTouchAngle;
				// Scale follows the ratio of the distances and is clamped to 0.2..5; for example,
				// start scale 1 with the distance going from 40 to 80 gives 2.
				transform.scale = Math.max(0.2f, Math.min(5f, startScale * touchDistance(x, y) / startDistance));
			} else {
				// A drag adds the finger's step since the last event to the margins, and
				// applyTransform below writes the layout params back.
				LayoutParams lp = (LayoutParams) stickerImage.getLayoutParams();
				lp.leftMargin += Math.round(x - lastX);
				lp.topMargin += Math.round(y - lastY);
			}
			applyTransform();
			break;
		}
		// Stored for every action, ACTION_DOWN included, so the first move measures its step from
		// the touch point.
		lastX = x;
		lastY = y;
		// Returning true after an ACTION_DOWN inside the image claims the rest of the gesture for
		// this view.
		return true;
	}
}
