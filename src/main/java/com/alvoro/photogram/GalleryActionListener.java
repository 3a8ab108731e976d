package com.alvoro.photogram;

import android.view.MotionEvent;
import android.view.View;

public interface GalleryActionListener {
    /**
     * Receives the action constant bound to the tapped view.
     */
    abstract void onMenuAction(View view, int action);
    /**
     * Asks the listener to start dragging the given view.
     */
    abstract void onStartDrag(View view);
    /**
     * Distances arrive halved by GalleryGestureListener.
     */
    abstract void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    abstract void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
