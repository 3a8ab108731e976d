/*
 * One-time music setup screen. The init flag is written before any work starts, so it stays set
 * even if the work does not finish. A background thread copies the bundled mp3 assets into the
 * music directory. It then rewrites each theme's slide settings from title-based music references
 * to ids and file paths, and finally goes to MainActivity on the UI thread. Copying comes first,
 * so the file existence check in updateMusicPaths can see the copied files.
 */
package com.alvoro.photogram.music;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.BaseActivity2;
import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PMusicInitActivity extends BaseActivity2 {
    public static final String TAG24 = "PMusicInitActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG24);
        super.onCreate(savedInstanceState);

        DefaultPrefs.putBoolean("KEY_MUSIC_INIT", true);

        getProgressHelper().show(R.string.loading);
        startInit();
    }

    private void startInit() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssets();
                updateMusicPaths();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the back handling: close the dialog, open MainActivity, finish.
                        // Pressing back during the copy takes the same path early.
                        onBackPressed();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onBackPressed() {

        getProgressHelper().dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A setting whose music path equals one of the four localized titles gets id "m1" to "m4" and
     * the matching file path. A null path only clears the id. Every non-null path, whether mapped
     * or not, is then cleared if its file does not exist. Each change is saved with
     * saveSetting(8).
     */
    final void updateMusicPaths() {
        String musicTitle1 = getString(R.string.slide_music_happy_vibes);
        String musicTitle2 = getString(R.string.slide_music_lasting_memories);
        String musicTitle3 = getString(R.string.slide_music_something_wonderful);
        String musicTitle4 = getString(R.string.slide_music_sweet_and_lovable);

        // These follow buildFileName's format: id "m1", the separator, the title "happy-vibes",
        // then ".dat".
        String musicPath1 = AppPaths.MUSIC_PATH + "/m1-_-_-happy-vibes.dat";
        String musicPath2 = AppPaths.MUSIC_PATH + "/m2-_-_-lasting-memories.dat";
        String musicPath3 = AppPaths.MUSIC_PATH + "/m3-_-_-something-wonderful.dat";
        String musicPath4 = AppPaths.MUSIC_PATH + "/m4-_-_-sweet-and-lovable.dat";

        int n = GroupThemes.getThemeCount();
        for (int i = 0; i < n; i++) {
            CollectionManager cm = GroupThemes.getThemePages(i);
            // A theme with no pages is skipped.
            if (null == cm) {
                continue;
            }

            for (int j = 0; j < cm.collectionCount(); j++) {
                SlideSettings ss = cm.getCollection(j);
                String tmp = ss.getMusicPath();
                if (null == tmp) {
                    ss.setMusicId(null);
                    ss.saveSetting(8);
                } else {
                    if (musicTitle1.equals(tmp)) {
                        ss.setMusicId("m1");
                        ss.setMusicPath(musicPath1);
                        ss.saveSetting(8);
                    } else if (musicTitle2.equals(tmp)) {
                        ss.setMusicId("m2");
                        ss.setMusicPath(musicPath2);
                        ss.saveSetting(8);
                    } else if (musicTitle3.equals(tmp)) {
                        ss.setMusicId("m3");
                        ss.setMusicPath(musicPath3);
                        ss.saveSetting(8);
                    } else if (musicTitle4.equals(tmp)) {
                        ss.setMusicId("m4");
                        ss.setMusicPath(musicPath4);
                        ss.saveSetting(8);
                    }

                    // verify the file exist
                    String path = ss.getMusicPath();
                    File file = new File(path);
                    if (!file.exists()) {
                        // clear the path
                        ss.setMusicId(null);
                        ss.setMusicPath((String) null);
                        ss.saveSetting(8);
                    }

                }
            }
        }

    }

    final void copyAssets() {
        AssetManager am = getAssets();
        try {
            String[] files = am.list("mp3");
            // With no bundled assets, nothing is copied and the directory is not created.
            if (null == files || 0 == files.length) {
                return;
            }

            File dir = new File(AppPaths.MUSIC_PATH);
            dir.mkdirs();

            for (String f : files) {
                // Each asset keeps its own file name in the music directory. FileOutputStream
                // overwrites any existing file with that name.
                copyAsset("mp3/" + f, AppPaths.MUSIC_PATH + "/" + f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks. An IOException is ignored, and copyAssets moves on to the next asset.
     */
    private void copyAsset(String from, String to) {
        File fileTo = new File(to);

        try {
            InputStream in = getAssets().open(from);
            OutputStream out = new FileOutputStream(fileTo);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
        }
    }
}
