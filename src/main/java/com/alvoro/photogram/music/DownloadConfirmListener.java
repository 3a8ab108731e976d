/*
 * Runs when the user accepts the add-more-music prompt: with no network it shows a short error
 * toast, otherwise it opens the music download screen from the adapter's context.
 */
package com.alvoro.photogram.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.NetworkUtil;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final MusicListAdapter2 adapter_;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtil.isConnected()) {
            Toast.makeText(DownloadConfirmListener.this.adapter_.context, R.string.error_network, Toast.LENGTH_SHORT).show();
        } else {
            // The activity is started from the adapter's context, which showAddMoreDialog already
            // casts to Activity, so no new-task flag is set here.
            Intent i = new Intent(DownloadConfirmListener.this.adapter_.context, PMusicDownloadActivity.class);
            DownloadConfirmListener.this.adapter_.context.startActivity(i);
        }
    }

    DownloadConfirmListener(MusicListAdapter2 adapter) {
        this.adapter_ = adapter;
    }
}
