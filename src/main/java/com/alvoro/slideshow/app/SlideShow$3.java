/*
 * Drives the slideshow from the main looper, so every piece of slideshow state it touches changes
 * on the UI thread. Message 1 checks for the end, then either flips the curl book or advances
 * currentIndex and asks for the next photo. Message 2 displays what was loaded. While playing,
 * message 2 also replaces any pending advance with a fresh one.
 */
package com.alvoro.slideshow.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvoro.slideshow.ui.SlideRootView;

/**
 * The slideshow's timer. MSG_NEXT (1) moves to the next slide: in curl mode the curl view flips a
 * page, otherwise the photo after the one up is loaded. MSG_SHOW_PAGE (2) shows the loaded slide,
 * tells the slide root which page is up and, while playing, schedules the next slide.
 */
class SlideShow$3 extends Handler {
    final SlideShow owner;
    final SlideRootView root;

    SlideShow$3(SlideShow owner, SlideRootView root) {
        // Binding to the main looper runs every message on the UI thread, whichever thread creates
        // the handler.
        super(Looper.getMainLooper());
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.isPageCurlMode()) {
                    // finishIfAtEnd may finish the activity, so each later step is guarded by
                    // isFinishing.
                    owner.finishIfAtEnd();
                    if (!owner.isFinishing()) {
                        // Past the last page the book starts over (the end condition is music).
                        if (!owner.curlView.flipForward() && !owner.isFinishing()) {
                            // false means the last page was already up. The book returns to page 0
                            // unless the listener's end handling has just finished the screen.
                            owner.curlView.setCurrentIndex(0);
                        }
                        // In curl mode the timer is rescheduled here, because no page load follows
                        // that would reschedule it.
                        owner.postNextSlide();
                    }
                } else {
                    // currentIndex is the page that is up; atEnd was raised when the last page
                    // came up, so the end comes after the last page's interval.
                    owner.finishIfAtEnd();
                    if (!owner.isFinishing()) {
                        // Moving the index before loadNextPhoto makes the loader start at the page
                        // after the one that is up.
                        owner.currentIndex++;
                        owner.loadNextPhoto();
                    }
                }
                break;
            case 2:
                owner.showCurrentSlide();
                // Skipped in curl mode, because the curl view reports its own pages through its
                // listener.
                if (root != null && owner.currentPage != null && !owner.isPageCurlMode()) {
                    // The page callback leaves the index alone for the first page (no left page).
                    owner.currentIndex = owner.currentPage.index;
                    root.onPageShown(owner.currentPage.index, owner.currentPage.path);
                }
                if (owner.playButton != null && owner.playButton.isChecked()) {
                    // Dropping pending advances first keeps a single timer chain when a page
                    // arrives while an earlier advance is still queued.
                    removeMessages(1);
                    owner.postNextSlide();
                }
                break;
            default:
                break;
        }
    }
}
