/*
 * Reacts to a row tap in the music picker by checking that row, starting its preview on the
 * dialog's player and redrawing the list so the radio buttons follow the new selection.
 */
package com.alvoro.photogram.music;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MusicSelectDialog dialog_;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemClickListener.this.dialog_.adapter.setSelectedIndex(position);
        // The no-music entry has no file path, so choosing it stops playback instead of starting
        // it.
        ItemClickListener.this.dialog_.adapter.playItemAt(ItemClickListener.this.dialog_.player, position);
        ItemClickListener.this.dialog_.adapter.notifyDataSetChanged();
    }

    ItemClickListener(MusicSelectDialog dialog) {
        this.dialog_ = dialog;
    }
}
