/*
 * Handles OK in the interval dialog. It resumes auto play, saves the interval marked in the
 * adapter and shows that interval's formatted text on the interval button.
 */
package com.alvoro.slideshow.app;

import android.content.DialogInterface;

import com.alvoro.photogram.IntervalAdapter;

class SlideShow$17 implements DialogInterface.OnClickListener {
    final SlideShow owner;
    final IntervalAdapter adapter;

    SlideShow$17(SlideShow owner, IntervalAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.restoreAutoPlay();
        // Any failure while saving is printed and swallowed, so the dialog still closes with auto
        // play already restored.
        try {


            owner.getSettings().setSlideInterval(adapter.getSelectedInterval());

            owner.getSettings().saveSetting(9);

            owner.intervalButton.setText(IntervalAdapter.formatInterval(owner.getBaseContext(), adapter.getSelectedInterval()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
