/*
 * When a track finishes, the show ends if the settings make the music's end finish it.
 */
package com.alvoro.slideshow.app;

import android.media.MediaPlayer;

class SlideShow$12 implements MediaPlayer.OnCompletionListener {
    final SlideShow owner;

    SlideShow$12(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.finishIfSingleShot();
    }
}
