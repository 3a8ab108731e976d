/*
 * Wraps VideoView so it lays itself out into one of two stored rectangles and always reports the
 * last applied size as its measured size. Setting a rect only stores a copy. applyRect picks
 * defaultRect or altRect by useAltRect, then positions the view in a way that depends on the
 * Android release and fixes the surface size. Every touch goes through a GestureDetector whose
 * listener toggles playback on down.
 */
package com.samsung.spen.video;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 *         VideoViewをラップするクラスです
 */
public class SPenVideoView extends VideoView {

	/**
	 * 480x360 is reported until a rect has been applied.
	 */
	protected int videoWidth = 480;
	protected int videoHeight = 360;
	private RectF defaultRect = new RectF();
	private RectF altRect = new RectF();
	private boolean useAltRect = false;

	GestureDetector gestureDetector;

	public SPenVideoView(Context context) {
		super(context);

		gestureDetector = new GestureDetector(context, new VideoGestureListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever size the parent's measure specs produced with the stored video size.
		setMeasuredDimension(videoWidth, videoHeight);

		Log.w("SPenVideoView", "VideoView onMeasure(" + videoWidth + "," + videoHeight + ")");
	}

	public boolean setDefaultRect(RectF defaultRect) {
		boolean ret = false;

		if(defaultRect != null) {
			// A copy is stored so later edits to the caller's rect have no effect; null is
			// rejected and leaves the previous rect.
			this.defaultRect = new RectF(defaultRect);
			ret = true;
		}

		return ret;
	}

	public boolean setAltRect(RectF altRect) {
		boolean ret = false;

		if(altRect != null) {
			this.altRect = new RectF(altRect);
			ret = true;
		}

		return ret;
	}

	public boolean applyRect() {
		if(useAltRect) {
			return layoutToRect(altRect);
		} else {
			return layoutToRect(defaultRect);
		}
	}

	private boolean layoutToRect(RectF videoRect) {
		boolean ret = false;

		// One is added to each span before truncation; e.g. left 0, right 319 gives width 320.
		int width = (int)(videoRect.right -  videoRect.left + 1.0f);
		int height = (int)(videoRect.bottom -  videoRect.top + 1.0f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);

		String version = Build.VERSION.RELEASE;
		if(version != null) {
			// Releases starting with 4 move the view by translation, 2.3 uses layout-param
			// margins, and any other release is not moved but is still resized; a null release
			// changes nothing and returns false.
			if(version.length() > 0 && version.charAt(0) == '4') {
				setTranslationX(videoRect.left);
				setTranslationY(videoRect.top);
			} else if(version.startsWith("2.3")) {
				lp.leftMargin = (int)videoRect.left;
				lp.topMargin = (int)videoRect.top;
				setLayoutParams(lp);
			}

			resizeVideo2(width, height);

			ret = true;
		}

		return ret;
	}

	/**
	 * By calling getHolder().setFixedSize(w, h) with changing 'w' and 'h',
	 * Video viewer size may be changed.
	 */
	private void resizeVideo2(int width, int height) {
		// Storing the size here is what makes onMeasure report it; setFixedSize fixes the surface
		// buffer size to match.
		videoHeight = height;
		videoWidth = width;
		getHolder().setFixedSize(videoWidth, videoHeight);
		requestLayout();
		invalidate();

		Log.w("SPenVideoView", "VideoView resizeVideo(" + width + "," + height + ")");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is handed to the detector and its result returned, so the base VideoView
		// touch handling is bypassed.
		return gestureDetector.onTouchEvent(event);
	}

	public boolean togglePlayPause() {
		if(isPlaying()) {
			Log.w("SPenVideoView", "VideoView pause()");
			pause();
		} else {
			Log.w("SPenVideoView", "VideoView start()");
			start();
		}

		// Always returns true, whether it paused or started.
		return true;
	}
}
