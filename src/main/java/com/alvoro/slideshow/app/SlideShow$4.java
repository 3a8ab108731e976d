/*
 * Tells a tap from a swipe only by the distance between the down point and the up point; moves in
 * between are ignored.
 */
package com.alvoro.slideshow.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touches on the curl view: a tap shows or hides the controls, a horizontal swipe flips a page
 * forward (right to left) or back.
 */
class SlideShow$4 implements View.OnTouchListener {
    final SlideShow owner;
    private float downX, downY;

    SlideShow$4(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true for the down event keeps the rest of the gesture coming to this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // The gesture is a tap only when both axes stay inside the system touch slop. With
                // a slop of 8 px, a lift 5 px right and 3 px down toggles the controls.
                if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    owner.toggleControls();
                } else if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        owner.curlView.flipForward();
                    } else {
                        owner.curlView.flipBackward();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
