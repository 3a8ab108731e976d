/*
 * Screen that lists downloadable music. onCreate shows a loading dialog and starts a list
 * download. On success showMusicList reads the saved list and installs a MusicListAdapter, and on
 * failure the screen closes. A file download runs as a FileDownloadTask while a Handler polls it
 * every 100 ms to drive the progress dialog, then refreshes the list. One MusicPlayer, created by
 * the first getPlayer call, serves all previews; it is stopped in onPause and released in
 * onDestroy. A debug preference switches the list to the dev url key and greys the background.
 */
package com.alvoro.photogram.music;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.media.MusicPlayer;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FileDownloadTask;
import com.alvoro.photogram.util.download.DownloadListener;
import com.alvoro.photogram.util.download.ListDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PMusicDownloadActivity extends MusicBaseActivity {
    public static final String TAG23 = "PMusicActivity";
    public static final String MUSIC_LIST_URL =
            "https://music.example/list/music-list.txt";
    public static final String DEV_MUSIC_LIST_URL =
            "https://music-dev.example/list/music-list.txt";

    /**
     * Priority order: a non-empty preference value, then a system property with the same key, then
     * the built-in default. The debug flag chooses which key and default apply.
     */
    public static String getMusicListUrl() {
        boolean flag = DefaultPrefs.getBooleanOr("KEY_SLIDESHOW_SHARE_DEBUG", false);
        // The pref or System property KEY_MUSIC_LIST_URL (dev: KEY_MUSIC_LIST_DEV_URL) points the
        // list at another host, e.g. a local one.
        String key = flag? "KEY_MUSIC_LIST_DEV_URL": "KEY_MUSIC_LIST_URL";
        String url = DefaultPrefs.getString(key);
        return !TextUtils.isEmpty(url)? url: System.getProperty(key, flag? DEV_MUSIC_LIST_URL: MUSIC_LIST_URL);
    }

    private ListView listView;
    MusicListAdapter adapter;
    private MusicPlayer player = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG23);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);

        boolean flag = DefaultPrefs.getBooleanOr("KEY_SLIDESHOW_SHARE_DEBUG", false);
        if (flag) {
            findViewById(R.id.activity_base).setBackgroundColor(Color.LTGRAY);
        }

        // The handler must exist before any download starts, because startDownload posts the first
        // poll message to it.
        setupHandler();
        setupTitleBar();
        fetchMusicList();

    }

    @Override
    protected void onResume() {
        // Rows are rechecked against the disk so files downloaded or removed while away are shown
        // correctly.
        refreshList();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(null != player) {
            player.stop();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(null != player) {
            // Nulling the field lets getPlayer create a new player if one is requested later.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    private void setupTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        titleText.setText(R.string.add_more_music);

        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };

        findViewById(R.id.title_bar_back).setOnClickListener(cl);
    }

    public void showMusicList() {

        ArrayList<MusicItem> items = readMusicList();

        // A missing or unparsable list and an empty list are all reported as a server error, and
        // the screen closes.
        if (null == items || 0 == items.size()) {
            getProgressHelper().dismiss();
            finish();
            showShortToast(R.string.server_error);
            return;
        }

        adapter = new MusicListAdapter(this, items);
        listView = (ListView) findViewById(R.id.folder_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.playOrDownload(i);
            }
        });
    }

    public void refreshList() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public MusicPlayer getPlayer() {
        if (null == player) {
            player = new MusicPlayer();
        }

        return player;
    }

    FileDownloadTask downloadTask;
    Handler handler;

    public void startDownload(String url, String fileName) {
        // A null or empty url or file name is ignored without any message.
        if (null == url || 0 == url.length() || null == fileName || 0 == fileName.length()) {
            return;
        }

        File dir = new File(AppPaths.MUSIC_PATH + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(dir, fileName);
        // The file name comes from list data. A name such as "../x.dat" that resolves outside the
        // music directory is rejected before the task is created.
        if (!isInsideDir(dir, f)) {
            return;
        }
        downloadTask = new FileDownloadTask(url, f);
        downloadTask.execute();
        // This first message starts the polling loop in setupHandler, which keeps reposting itself
        // until the task ends.
        handler.sendEmptyMessage(0);

        getProgressHelper().showProgress(R.string.downloading, 100, false);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so a sibling directory does not pass as inside. With base
            // "/m/music", the path "/m/music2/a.dat" fails while "/m/music/a.dat" passes.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void setupHandler() {
        // polls the download task every 100 ms to update the progress dialog
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // A cancelled or finished task ends the loop by not reposting. Only the task
                // currently held in downloadTask is polled.
                if (downloadTask.isCancelled()) {
                    getProgressHelper().dismiss();
                    refreshList();
                } else if (downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    getProgressHelper().dismiss();
                    refreshList();
                } else {
                    int i = downloadTask.getProgress();
                    getProgressHelper().setProgress(i);

                    handler.sendEmptyMessageDelayed(0, 100L);
                }
                return true;
            }
        });
    }

    public void fetchMusicList() {
        getProgressHelper().show(R.string.loading);

        ListDownloader listDownloader = new ListDownloader();
        listDownloader.setListener(new DownloadListener() {
            public void onResult(boolean isOk) {
                // The dialog is closed in both branches. showMusicList reads the list file only
                // after the downloader reports success.
                getProgressHelper().dismiss();
                if (isOk) {
                    showMusicList();
                } else {
                    showShortToast(R.string.error_network);
                    finish();
                }
            }

        });
        listDownloader.start();
    }
}
