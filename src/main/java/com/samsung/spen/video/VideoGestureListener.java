/*
 * Gesture callbacks for SPenVideoView: every down toggles play or pause, and returning true keeps
 * the detector tracking the gesture; double taps are claimed without action.
 */
package com.samsung.spen.video;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SPenVideoView videoView;

	VideoGestureListener(SPenVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		videoView.togglePlayPause();
		Log.w("SPenVideoView", "VideoView onDown()");

		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
}
