/*
 * The style dialog's cancel button keeps the old style and resumes play only when autoPlay is
 * true.
 */
package com.alvoro.slideshow.app;

import android.content.DialogInterface;

class SlideShow$13 implements DialogInterface.OnClickListener {
    final SlideShow owner;

    SlideShow$13(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.restoreAutoPlay();
    }
}
