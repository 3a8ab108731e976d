/*
 * Forwards a tap on a music list's add-more button to that adapter's showAddMoreDialog, which asks
 * whether to download more music.
 */
package com.alvoro.photogram.music;

import android.view.View;

class AddMoreClickListener implements View.OnClickListener {
    final MusicListAdapter2 adapter_;

    @Override
    public void onClick(View v) {
        AddMoreClickListener.this.adapter_.showAddMoreDialog();
    }

    AddMoreClickListener(MusicListAdapter2 adapter) {
        this.adapter_ = adapter;
    }
}
