/*
 * Reapplies the music after the dialog closes, whether or not a track was chosen, so a cancelled
 * dialog still restarts the saved track.
 */
package com.alvoro.slideshow.app;

import com.alvoro.photogram.music.MusicItem;
import com.alvoro.photogram.music.MusicSelectCallback;

/**
 * Result of the music dialog. A confirmed track is saved to the theme and shown on the music
 * button; either way the theme's music plays again and play resumes if it was playing.
 */
class SlideShow$8 implements MusicSelectCallback {
    final SlideShow owner;

    SlideShow$8(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void onMusicSelected(boolean confirmed, MusicItem item) {
        if (confirmed && item != null) {
            owner.getSettings().setMusicId(item.musicId);
            owner.getSettings().setMusicPath(item.filePath);
            owner.getSettings().saveSetting(8);
            owner.musicButton.setText(owner.getSettings().getMusicTitle());
        }
        // The player is stopped and the completion listener set again before play, so the
        // slideshow still hears when the new track ends.
        owner.getPlayer().stop();
        owner.getPlayer().setOnCompletionListener(owner.completionListener);
        String path = owner.getSettings().getMusicPath();
        // A missing or empty saved path leaves the player stopped.
        if (path != null && path.length() > 0) {
            // The second argument is false when the theme's end condition is the music.
            owner.getPlayer().play(path, !owner.getSettings().isMusicEndCondition());
        }
        owner.restoreAutoPlay();
    }
}
