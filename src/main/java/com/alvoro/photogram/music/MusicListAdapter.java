/*
 * Backs the music download list. Each row shows a title and either a download button or a done
 * marker, depending on whether the item's file exists in the music directory. Tapping a row plays
 * the local file. If there is no local file and the device is online, it streams the item's url
 * through the activity's shared player behind a progress dialog that the player callback closes.
 * The download button passes the url and the built file name to the activity's startDownload.
 */
package com.alvoro.photogram.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.media.PlayerCallback;
import com.alvoro.photogram.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

class MusicListAdapter extends BaseAdapter {
    final PMusicDownloadActivity activity;
    private ArrayList<MusicItem> items;

    public MusicListAdapter(PMusicDownloadActivity activity, ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    /**
     * The path is rebuilt from id and title with the same naming that startDownload uses, so a
     * finished download is found here and played locally.
     */
    public void playOrDownload(int position) {
        MusicItem item = items.get(position);

        String path = MusicBaseActivity.getMusicPath(item.musicId, item.title);
        File file = new File(path);
        if (file.exists()) {
            activity.getPlayer().play(path, false);
        } else {
            if (!NetworkUtil.isConnected()) {
                Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
            } else {
                activity.getProgressHelper().show(R.string.music_play_preparing);
                final String url = item.url;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is set before play, so both a successful preparation and a
                        // failure dismiss the dialog. It stays on the shared player for later
                        // plays as well.
                        activity.getPlayer().setCallback(new PlayerCallback() {
                            @Override
                            public void onPlayerEvent() {
                                activity.getProgressHelper().dismiss();

                            }
                        });
                        activity.getPlayer().play(url, false);
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the MusicItem, so callers must index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(activity.getBaseContext(), R.layout.music_download_list_item, null);
        }

        final MusicItem item = items.get(position);

        TextView tv = (TextView) view.findViewById(R.id.folder_name_text_view);
        tv.setText(item.title);


        View downloadView = view.findViewById(R.id.download_view);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtil.isConnected()) {
                    Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    activity.startDownload(item.url, MusicBaseActivity.buildFileName(item.musicId, item.title));
                }
            }
        });

        View downloadCompleteView = view.findViewById(R.id.download_complete_view);

        // Both views get their visibility set in each branch because a recycled row may carry
        // another item's state. This is checked again on every refreshList, so finished downloads
        // switch to the done marker.
        String path = MusicBaseActivity.getMusicPath(item.musicId, item.title);
        File file = new File(path);
        if (file.exists()) {
            downloadView.setVisibility(View.GONE);
            downloadCompleteView.setVisibility(View.VISIBLE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
            downloadCompleteView.setVisibility(View.GONE);
        }

        return view;
    }
}
