/*
 * The interval dialog's cancel button discards the marked row and resumes play only when autoPlay
 * is true.
 */
package com.alvoro.slideshow.app;

import android.content.DialogInterface;

class SlideShow$16 implements DialogInterface.OnClickListener {
    final SlideShow owner;

    SlideShow$16(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.restoreAutoPlay();
    }
}
