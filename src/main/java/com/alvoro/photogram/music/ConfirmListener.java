/*
 * Handles the picker's OK button: it stops the picker's own preview playback and hands the
 * callback a confirmed result with the adapter's currently checked item.
 */
package com.alvoro.photogram.music;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final MusicSelectDialog dialog_;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ConfirmListener.this.dialog_.player != null && !ConfirmListener.this.dialog_.externalPlayer) {
            ConfirmListener.this.dialog_.player.stop();
        }
        if (ConfirmListener.this.dialog_.callback != null) {
            // The checked item may be the first, no-music entry, whose filePath is null, so
            // callers must accept a confirmed item without a path.
            ConfirmListener.this.dialog_.callback.onMusicSelected(true, ConfirmListener.this.dialog_.adapter.getSelectedItem());
        }
    }

    ConfirmListener(MusicSelectDialog dialog) {
        this.dialog_ = dialog;
    }
}
