package com.alvoro.photogram;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Receives the gestures that the adapter's shared detector collects from touch-bound views and
 * forwards them to the adapter's action listener. A confirmed single tap becomes onMenuAction with
 * the last touched view and its action. Scroll distances are halved, so a 40 px drag is reported
 * as 20, and flings pass through unchanged. The listener is never null here, because the adapter
 * only feeds the detector when a listener is set.
 */
class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GalleryAdapter adapter;

    GalleryGestureListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        adapter.actionListener.onMenuAction(adapter.touchedView,
                adapter.touchedAction);
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        adapter.actionListener.onScroll(e1, e2, distanceX / 2, distanceY / 2);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        adapter.actionListener.onFling(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
