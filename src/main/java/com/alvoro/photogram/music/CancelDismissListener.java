/*
 * Handles the music picker being cancelled without a button, as by the back key: it stops the
 * preview playback the picker owns and reports no selection to the callback.
 */
package com.alvoro.photogram.music;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    final MusicSelectDialog dialog_;

    @Override
    public void onCancel(DialogInterface dialog) {
        // A player passed in by the caller is left playing; only the picker's own player is
        // stopped.
        if (CancelDismissListener.this.dialog_.player != null && !CancelDismissListener.this.dialog_.externalPlayer) {
            CancelDismissListener.this.dialog_.player.stop();
        }
        if (CancelDismissListener.this.dialog_.callback != null) {
            CancelDismissListener.this.dialog_.callback.onMusicSelected(false, null);
        }
    }

    CancelDismissListener(MusicSelectDialog dialog) {
        this.dialog_ = dialog;
    }
}
