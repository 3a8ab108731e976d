/*
 * Shows a list dialog for choosing background music and previews each tapped track. show builds a
 * fresh adapter, checks the row for the starting path and wires up the listener classes, which
 * read callback, adapter, player and externalPlayer straight from this object when they fire. A
 * player passed in is treated as the caller's: this class and its listeners never stop or release
 * it.
 */
package com.alvoro.photogram.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.media.MusicPlayer;
import com.alvoro.photogram.util.CommonUtils;

public class MusicSelectDialog {

    public void setCallback(MusicSelectCallback callback) {
        this.callback = callback;
    }

    private Context context;
    MusicSelectCallback callback;
    MusicListAdapter2 adapter;
    MusicPlayer player;
    /**
     * True only when the second constructor got a non-null player; stop, release and the cancel
     * and confirm listeners then leave that player alone.
     */
    boolean externalPlayer;

    public MusicSelectDialog(Context context) {
        this.context = context;
        this.player = new MusicPlayer();
    }

    public MusicSelectDialog(Context context, MusicPlayer player) {
        this.context = context;
        if (player != null) {
            this.externalPlayer = true;
            this.player = player;
        } else {
            // A null player falls back to a private one, just as with the first constructor.
            this.player = new MusicPlayer();
        }
    }

    public void stop() {
        if (!this.externalPlayer && this.player != null) {
            this.player.stop();
        }
    }

    public void release() {
        if (!this.externalPlayer && this.player != null) {
            this.player.release();
            // Nulling the player after release makes later stop calls and the listeners' null
            // checks skip it.
            this.player = null;
        }
    }

    /**
     * Does nothing before show has built an adapter. The checked track stays checked where the
     * reload moves it; one that is gone leaves the no-music entry checked.
     */
    public void refresh() {
        if (this.adapter != null) {
            String selectedPath = this.adapter.getSelectedItem().filePath;
            this.adapter.reloadItems();
            this.adapter.setSelectedIndex(this.adapter.indexOfPath(selectedPath));
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call replaces the callback and the adapter, so refresh acts on the dialog shown most
     * recently.
     */
    public void show(String initFilePath, MusicSelectCallback callback) {
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.dialog_title_select_music);
        this.adapter = new MusicListAdapter2(this.context);
        ListView view = new ListView(this.context);
        view.setCacheColorHint(0);
        view.setAdapter(this.adapter);
        // An unknown or null initFilePath gives 0, the no-music entry, which is then both scrolled
        // to and checked.
        int index = this.adapter.indexOfPath(initFilePath);
        view.setSelection(index);
        this.adapter.setSelectedIndex(index);
        view.setOnItemClickListener(new ItemClickListener(this));
        builder.setView(view);
        builder.setPositiveButton(R.string.okay, new ConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelListener(this));
        builder.setOnCancelListener(new CancelDismissListener(this));
        // Failures building or showing the dialog are printed and not rethrown, so in that case
        // the caller never gets a callback.
        try {
            AlertDialog alertDialog = builder.create();
            CommonUtils.safeDialogShow2((Activity)this.context, alertDialog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
