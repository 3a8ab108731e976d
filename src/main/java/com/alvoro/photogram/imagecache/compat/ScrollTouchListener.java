/*
 * Keeps the last reported scroll state and compares each touch event against it, so the wrapped
 * listener hears only changes and never the same state twice in a row.
 */
package com.alvoro.photogram.imagecache.compat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * For platforms whose lists do not report scroll states: turns touch events into
 * onScrollStateChanged calls (touch scroll while the finger moves, idle when it lifts). The touch
 * is not consumed, so the list still scrolls.
 */
public class ScrollTouchListener implements View.OnTouchListener {
	private final AbsListView.OnScrollListener listener;
	private int state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public ScrollTouchListener(AbsListView.OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN and other actions keep the current state, so a tap with no move reports
		// nothing.
		int newState = state;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			newState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			newState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			break;
		default:
			break;
		}
		if (newState != state) {
			state = newState;
			// For a view that is not an AbsListView, the state is still updated but no call is
			// made.
			if (v instanceof AbsListView) listener.onScrollStateChanged((AbsListView) v, newState);
		}
		return false;
	}
}
