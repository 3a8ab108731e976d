/*
 * Single-method listener that MusicPlayer fires when preparation succeeds or fails.
 */
package com.alvoro.photogram.media;

public interface PlayerCallback {
    public void onPlayerEvent();
}
