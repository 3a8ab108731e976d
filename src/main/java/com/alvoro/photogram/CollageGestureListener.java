/*
 * Gesture callbacks for one collage cell: a long press starts dragging the view that was touched
 * last, and a single tap toggles the cell's buttons. setCurrentView must run before each event
 * reaches the detector.
 */
package com.alvoro.photogram;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CollageGestureListener implements GestureDetector.OnGestureListener {

	final CollageElementView owner;
	private View currentView;
	CollageGestureListener(CollageElementView owner) {
		this.owner = owner;
	}
	public void setCurrentView(View currentView ) {
		this.currentView = currentView;
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if(currentView != null) {
			owner.startDragging(currentView);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A hidden gallery button reports false from isShown, so the tap shows the controls; on an
		// empty cell the request to hide them does nothing.
		owner.setControlsVisible(!owner.galleryButton.isShown());
		return false;
	}
}
