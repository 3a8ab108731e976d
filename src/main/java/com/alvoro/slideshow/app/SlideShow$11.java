/*
 * Cancelling the style dialog saves nothing and calls restoreAutoPlay, which resumes play only
 * when autoPlay is true.
 */
package com.alvoro.slideshow.app;

import android.content.DialogInterface;

class SlideShow$11 implements DialogInterface.OnCancelListener {
    final SlideShow owner;

    SlideShow$11(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.restoreAutoPlay();
    }
}
