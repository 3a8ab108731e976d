/*
 * Wraps one MediaPlayer to play audio from a file path or an asset descriptor. play resets and
 * prepares the source on a new thread, and the prepared listener then starts playback and fires
 * the PlayerCallback. stop, resume and release all act on the same shared player and the prepared
 * flag. Once prepare has run, success, a player error and a thrown exception each notify the
 * callback, so a waiting caller such as a progress dialog can close either way. The completion
 * listener set in the constructor calls stop unless setOnCompletionListener replaces it.
 */
package com.alvoro.photogram.media;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MusicPlayer {

    PlayerCallback callback;
    public MediaPlayer player = null;
    /**
     * Set only in onPrepared. It is cleared by prepare, stop and the error listener. resume reads
     * it to choose between start and a fresh play.
     */
    private boolean prepared;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public MusicPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        player.setOnCompletionListener(completionListener);
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            stop();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
            // Returning false makes MediaPlayer call the completion listener after an error. This
            // listener is replaced by the one installed in prepare.
            return false;
        }
    };

    public boolean isPlaying() {
        return null != player ? player.isPlaying() : false;
    }

    public void play(final String path, final boolean shouldLoop) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A playing player is stopped before prepare resets it for the new source.
                if (player.isPlaying()) {
                    player.stop();
                }
                prepare(path, null, shouldLoop);
            }
        });
        thread.start();

    }

    /**
     * Uses path when it is non-null, otherwise afd, so afd must be non-null when path is null.
     * reset returns the player to the idle state that setDataSource requires. prepareAsync returns
     * at once, and playback only begins in onPrepared.
     */
    final void prepare(String path, AssetFileDescriptor afd, final boolean shouldLoop) {
        try {
            player.reset();
            prepared = false;
            if (null != path) {
                player.setDataSource(path);
            } else {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    player.start();
                    if(null != callback) {
                        callback.onPlayerEvent();
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    prepared = false;
                    if(null != callback) {
                        callback.onPlayerEvent();
                    }
                    return false;
                }
            });
            player.setLooping(shouldLoop);
            player.prepareAsync();
        } catch (Exception e) {
            if (null != player) {
                player.reset();
            }
            if(null != callback) {
                callback.onPlayerEvent();
            }
            e.printStackTrace();
        }
    }

    public void stop() {

        // Does nothing unless playing. The reset runs on a separate thread after the synchronous
        // stop.
        if (null != player && player.isPlaying()) {
            player.stop();
            prepared = false;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != player) {
                        player.reset();
                    }
                }
            });
            thread.start();

        }
    }

    public void resume(String path, boolean shouldLoop) {
        if (null != player && !player.isPlaying()) {
            // After a pause the player is still prepared, so start continues from the current
            // position. Otherwise the track is loaded again from path.
            if (prepared) {
                player.start();
            } else {
                play(path, shouldLoop);

            }

        }
    }

    public void pause() {
        if (null != player && player.isPlaying()) {
            player.pause();

        }
    }

    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            // reset, release and nulling run on a background thread. After that, isPlaying returns
            // false.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != player) {
                        player.reset();
                        player.release();
                        player = null;
                    }
                }
            });
            thread.start();
        }
    }
}
