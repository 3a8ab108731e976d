/*
 * Builds and renders the row list of the music picker. reloadItems fills one list in a fixed
 * order: a no-music entry, a download section header, every downloaded .dat file, an add-more row
 * and, when the media store holds MPEG audio, a my-music header with its tracks. Each MusicItem's
 * index field picks the row kind: 0 is a header, 2 the add-more row, and anything else a
 * selectable track. The dialog keeps selectedIndex in step through setSelectedIndex, indexOfPath
 * and getSelectedItem, and getView checks the radio button of the row at that index.
 */
package com.alvoro.photogram.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.media.MusicPlayer;
import com.alvoro.photogram.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class MusicListAdapter2
extends BaseAdapter {
    /**
     * Used for strings, queries, layout inflation and dialogs; showAddMoreDialog casts it to
     * Activity, so it must be one whenever that dialog can open.
     */
    Context context;
    /**
     * Position in items of the checked row; it is not bounded by the list size, so callers set it
     * from indexOfPath or a clicked position.
     */
    private int selectedIndex;
    private ArrayList<MusicItem> items;
    /**
     * One filter instance is shared by every header row that gets linked.
     */
    private Linkify.TransformFilter copyrightFilter = new CopyrightUrlFilter(this);

    public int getCount() {
        if (MusicListAdapter2.this.items != null) {
            return MusicListAdapter2.this.items.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public MusicItem getSelectedItem() {
        // Throws if selectedIndex lies outside the current list, for instance after a reload that
        // shrank it and before setSelectedIndex runs again.
        return MusicListAdapter2.this.items.get(MusicListAdapter2.this.selectedIndex);
    }

    public MusicItem getItemAt(int position) {
        return MusicListAdapter2.this.items.get(position);
    }

    public void setSelectedIndex(int index) {
        MusicListAdapter2.this.selectedIndex = index;
    }

    public MusicListAdapter2(Context context) {
        this.context = context;
        this.items = new ArrayList();
        // The list is filled at once, so getCount is correct as soon as the adapter is built.
        this.reloadItems();
    }

    public void reloadItems() {
        // Clearing first makes a reload rebuild the whole list instead of appending; selectedIndex
        // is left as it was, which refresh then corrects.
        this.items.clear();
        // Position 0 always holds this no-music entry with a null path, which makes it the
        // fallback that indexOfPath returns and the row on which playItemAt stops playback.
        MusicItem musicItem = new MusicItem();
        musicItem.index = 1;
        musicItem.musicId = null;
        musicItem.title = this.context.getString(R.string.slide_music_select_title_default);
        musicItem.filePath = null;
        this.items.add(musicItem);
        this.addLocalFiles(this.items);
        this.addMediaStoreItems(this.items);
    }

    private void addLocalFiles(ArrayList<MusicItem> newItems) {
        // Header row for the download section; it has no description, so getView hides the
        // description text.
        MusicItem item = new MusicItem();
        item.index = 0;
        item.title = MusicListAdapter2.this.context.getString(R.string.download_music);
        newItems.add(item);
        File musicDir = new File(PMusicDownloadActivity.MUSIC_DIR);
        // listFiles returns null when the directory is missing or can't be read, which is why the
        // loop is guarded.
        File[] internalDownloadedDir = musicDir.listFiles(new MusicFileFilter(this));
        if (internalDownloadedDir != null) {
            for (int curItem = 0; curItem < internalDownloadedDir.length; ++curItem) {
                String path = internalDownloadedDir[curItem].getPath();
                MusicItem internalDownloadedItem = new MusicItem();
                internalDownloadedItem.index = 1;
                // Id and title are parsed from the file path by the download activity, so they
                // follow that activity's naming of saved files.
                internalDownloadedItem.musicId = PMusicDownloadActivity.parseMusicId(path);
                internalDownloadedItem.title = PMusicDownloadActivity.parseMusicTitle(path);
                internalDownloadedItem.filePath = path;
                newItems.add(internalDownloadedItem);
            }
        }
        // The add-more row closes the download section, after any downloaded files.
        item = new MusicItem();
        item.index = 2;
        newItems.add(item);
    }

    private void addMediaStoreItems(ArrayList<MusicItem> newItems) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only media store entries stored as audio/mpeg are listed.
        String where = "mime_type='audio/mpeg'";
        Cursor cursor = contentResolver.query(uri, null, where, null, null);
        if (cursor != null) {
            // The my-music header is added only when at least one track exists, so an empty query
            // leaves no empty section.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                MusicItem myTitle = new MusicItem();
                myTitle.index = 0;
                myTitle.title = MusicListAdapter2.this.context.getString(R.string.my_music);
                myTitle.description = this.context.getString(R.string.my_music_desc);
                newItems.add(myTitle);
                do {
                    // The display name becomes the title after stripMp3Extension; the _data column
                    // gives the file path used for playback and for indexOfPath matching.
                    String title = cursor.getString(cursor.getColumnIndex("_display_name"));
                    String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                    title = CommonUtils.stripMp3Extension(title);
                    MusicItem track = new MusicItem();
                    track.musicId = null;
                    track.index = 1;
                    track.title = title;
                    track.filePath = filePath;
                    // Tracks go into this.items, the same list that reloadItems passes in as
                    // newItems.
                    this.items.add(track);
                } while (cursor.moveToNext());
            }
            // The cursor is closed whether or not it had rows.
            cursor.close();
        }
    }

    /**
     * Returns the position of the first selectable row whose path equals filePath ignoring case,
     * or 0, the no-music entry, when filePath is null or no row matches; headers and the add-more
     * row are skipped by their index check.
     */
    public int indexOfPath(String filePath) {
        if (this.items != null && filePath != null) {
            for (int index = 0; index < this.items.size(); ++index) {
                MusicItem item = this.items.get(index);
                if (item.index != 1 || !filePath.equalsIgnoreCase(item.filePath)) continue;
                return index;
            }
        }
        return 0;
    }

    /**
     * An empty or null path, as on the no-music entry, stops playback; any other path is passed to
     * play with false as its second argument.
     */
    public void playItemAt(MusicPlayer player, int index) {
        MusicItem item = this.items.get(index);
        if (TextUtils.isEmpty(item.filePath)) {
            player.stop();
        } else {
            player.play(item.filePath, false);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleTextView;
        TextView titleTextView2;
        TextView descriptionTextView;
        RadioButton radioButton;
        // Rows are recycled, so every branch below sets the visibility of all three sublayouts to
        // undo whatever a reused view showed before.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.music_select_list_item, null);
        }
        MusicItem item = this.items.get(position);
        View titleLayout = convertView.findViewById(R.id.layout_title);
        View contentLayout = convertView.findViewById(R.id.layout_content);
        View addMoreLayout = convertView.findViewById(R.id.layout_add_more);
        // 0: section header, 2: "add more" row, otherwise a selectable music entry
        if (item.index == 0) {
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            addMoreLayout.setVisibility(View.GONE);
            // A clickable row view handles its own taps, so header rows don't reach the list's
            // item click listener; track rows set this back to false.
            convertView.setClickable(true);
            titleTextView = (TextView)convertView.findViewById(R.id.title_text_view);
            titleTextView.setText(item.title);
            descriptionTextView = (TextView)convertView.findViewById(R.id.desc_text_view);
            if (item.description != null && item.description.length() > 0) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(item.description);
                Pattern copyrightPattern = Pattern.compile(this.context.getString(R.string.copyrights), Pattern.CASE_INSENSITIVE);
                Linkify.addLinks(descriptionTextView, copyrightPattern, "url_support://copyrights", null, this.copyrightFilter);
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
        } else if (2 == item.index) {
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            addMoreLayout.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind, replacing the one a recycled view held.
            convertView.findViewById(R.id.addre_more_button).setOnClickListener(new AddMoreClickListener(this));
        } else {
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            addMoreLayout.setVisibility(View.GONE);
            titleTextView2 = (TextView)convertView.findViewById(R.id.text_view);
            titleTextView2.setText(item.title);
            radioButton = (RadioButton)convertView.findViewById(R.id.radio_button);
            radioButton.setVisibility(View.VISIBLE);
            // Only the track row at selectedIndex shows checked; every other track row is
            // unchecked on each bind.
            radioButton.setChecked(this.selectedIndex == position);
            convertView.setClickable(false);
        }
        return convertView;
    }

    /**
     * Asks whether to get more music; OK runs DownloadConfirmListener and Cancel only closes the
     * prompt. The context must be an Activity for the cast below.
     */
    final void showAddMoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.msg_add_more_music_description);
        builder.setPositiveButton(R.string.okay, new DownloadConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        CommonUtils.safeDialogShow2((Activity)this.context, alertDialog);
    }
}
