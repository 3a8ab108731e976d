/*
 * Receives the picker's result: true with the checked item on OK, false with null on cancel.
 */
package com.alvoro.photogram.music;

public interface MusicSelectCallback {
    public void onMusicSelected(boolean confirmed, MusicItem item);
}
