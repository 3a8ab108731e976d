/*
 * Handles the share button by pausing playback and handing a copy of the slideshow's photo list to
 * a share helper.
 */
package com.alvoro.slideshow.app;

import android.view.View;

import com.alvoro.photogram.SlideshowShare;
import com.alvoro.photogram.util.DefaultPrefs;

import java.util.ArrayList;

/**
 * Share panel: pauses the show and shares this theme's slideshow online with its photos, through
 * the same SlideshowShare flow as the home screen (log in, upload, link, chooser).
 */
class SlideShow$23 implements View.OnClickListener {
    final SlideShow owner;
    SlideshowShare share;

    SlideShow$23(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The play state is saved before the button is unchecked, so it can be restored
        // afterwards.
        owner.autoPlay = owner.playButton.isChecked();
        owner.playButton.setChecked(false);
        // One helper is created on the first tap and reused after that. The photo list is passed
        // as a new ArrayList, so later changes to the slideshow's list don't reach the share.
        if (share == null) {
            share = new SlideshowShare(owner);
        }
        // The same theme and page the slideshow was opened on.
        share.prepareShare(DefaultPrefs.getIntOr("KEY_GROUP_THEME_INDEX", 0),
                DefaultPrefs.getIntOr("KEY_GALLERY_MODE", 0), new ArrayList<String>(owner.photoPaths));
    }
}
