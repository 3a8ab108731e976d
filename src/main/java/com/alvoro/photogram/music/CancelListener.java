/*
 * Handles the picker's Cancel button: it stops the picker's own preview playback, reports an
 * unconfirmed result with no item to the callback, then closes the dialog.
 */
package com.alvoro.photogram.music;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final MusicSelectDialog dialog_;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CancelListener.this.dialog_.player != null && !CancelListener.this.dialog_.externalPlayer) {
            CancelListener.this.dialog_.player.stop();
        }
        // The callback is optional; with none set, cancelling only stops playback and dismisses.
        if (CancelListener.this.dialog_.callback != null) {
            CancelListener.this.dialog_.callback.onMusicSelected(false, null);
        }
        dialog.dismiss();
    }

    CancelListener(MusicSelectDialog dialog) {
        this.dialog_ = dialog;
    }
}
