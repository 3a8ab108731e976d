/*
 * Draws nothing of its own: each frame goes to the callback's transition, and the view keeps
 * asking for frames while the transition reports it is still running.
 */
package com.alvoro.slideshow.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view the transition styles draw on. It reports the page that is up to its page callback.
 */
public class SlideRootView extends View {
    private PageCallback pageCallback;

    public SlideRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCallback(PageCallback callback) {
        pageCallback = callback;
        if (callback != null && callback.getTransition() != null) {
            // Attaching lets the transition's own invalidate calls redraw this view; a transition
            // set on the callback afterwards is not attached here.
            callback.getTransition().attach(this);
        }
        invalidate();
    }

    /**
     * The page at index (path) is up. The callback takes the left page, the one before it, and so
     * sets its current index to this page.
     */
    public void onPageShown(int index, String path) {
        if (pageCallback == null) return;
        // The path is reported before the index, so the callback already has the new file when it
        // handles the index.
        pageCallback.currentPageFile(path);
        // For the first page, index 0, the callback gets -1.
        pageCallback.currentIndex(index - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SlideTransition transition = pageCallback == null ? null : pageCallback.getTransition();
        if (transition != null && transition.draw(canvas, getWidth(), getHeight())) {
            postInvalidateOnAnimation();
        }
    }
}
