package com.alvoro.photogram;

import android.view.MotionEvent;
import android.view.View;

public interface GalleryActionListener {
    /**
     * Receives the action constant bound to the tapped view.
     */
    abstract void onItemTap(View view, int action);
    /**
     * Distances arrive halved by GalleryGestureListener.
     */
    abstract void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    abstract void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
