/*
 * Robolectric tests for the music features, run against a local MusicHostServer whose URL setUp
 * stores as KEY_MUSIC_LIST_URL. The media store is the MediaStoreRows stub, the default theme
 * folders exist, and the music folder starts empty. The tests cover the first-run setup that
 * copies bundled mp3 assets, the music selection dialog, the download screen, and the download
 * screen closing when the network or list is missing. waitFor advances the main looper while
 * background work runs, and withoutNetwork switches the active network off for one block.
 */
package com.alvoro.photogram.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContentValues;
import android.net.*;
import android.os.*;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.Tap;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.media.MediaStoreRows;
import stubs.server.MusicHostServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * A local host, started for each test, that serves the music list and the track files.
     */
    private MusicHostServer host;
    private File hostFolder;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        CommonUtils.ensureDirectory2();
        hostFolder = Files.createTempDirectory("music-host").toFile();
        host = new MusicHostServer(hostFolder);
        // start(0) returns the URL that the music list is read from.
        DefaultPrefs.putString("KEY_MUSIC_LIST_URL", host.start(0));
        File dir = new File(AppPaths.MUSIC_PATH);
        dir.mkdirs();
        // Empties the music folder, so tracks from an earlier test do not show up.
        for (File f : dir.listFiles()) f.delete();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 3 ms sleep plus 100 ms of looper time, then a final check of the
        // condition.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(3);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static SlideSettings page(int i) {
        // Page i of theme group 0.
        return GroupThemes.getThemePages(0).getCollection(i);
    }

    @Test
    public void firstRunSetupCopiesTheTracksAndPointsTheThemesAtThem() throws Exception {
        SlideSettings older = page(1); // a version that stored the track's title
        older.setMusicPath(RuntimeEnvironment.getApplication().getString(R.string.slide_music_lasting_memories));
        older.saveSetting(SlideSettings.MUSIC_KIND);

        PMusicInitActivity init = Robolectric.buildActivity(PMusicInitActivity.class).setup().get();
        // The setup screen finishes itself once the copy is done.
        waitFor(init::isFinishing);

        // Four bundled tracks, each copied byte for byte into the music folder under its asset
        // name.
        String[] assets = init.getAssets().list("mp3");
        assertEquals(4, assets.length);
        for (String name : assets) {
            try (InputStream in = init.getAssets().open("mp3/" + name)) {
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(AppPaths.MUSIC_PATH, name).toPath()));
            }
        }
        // Setup records KEY_MUSIC_INIT and starts MainActivity.
        assertTrue(DefaultPrefs.getBooleanOr("KEY_MUSIC_INIT", false));
        assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppPaths.MUSIC_PATH + "/m1-_-_-happy-vibes.dat", page(0).getMusicPath()); // bundled: kept
        // A stored title is turned into the bundled file path and its id, m2.
        assertEquals(AppPaths.MUSIC_PATH + "/m2-_-_-lasting-memories.dat", page(1).getMusicPath());
        assertEquals("m2", page(1).getMusicId());
        assertNull(page(2).getMusicPath()); // m7 is not bundled: cleared
        assertNull(page(2).getMusicId());
    }

    @Test
    public void pickerListsDownloadedAndDeviceAudio() throws Exception {
        File downloaded = new File(AppPaths.MUSIC_PATH, "m3-_-_-something-wonderful.dat");
        downloaded.createNewFile();
        // A non-track file is placed in the folder, and it does not appear among the expected
        // rows.
        new File(AppPaths.MUSIC_PATH, "list.json").createNewFile();
        // Two audio rows go into the media store. Of these, only "song" is among the expected
        // rows.
        for (String[] row : new String[][] {{"song.mp3", "audio/mpeg"}, {"voice.ogg", "audio/ogg"}}) {
            ContentValues values = new ContentValues();
            values.put("_display_name", row[0]);
            values.put("_data", "/sdcard/Music/" + row[0]);
            values.put("mime_type", row[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicItem[] picked = new MusicItem[1];
        MusicSelectDialog picker = new MusicSelectDialog(activity);
        // The dialog is given song.mp3 as the current track, and its callback keeps the item only
        // when confirmed.
        picker.show("/sdcard/Music/song.mp3", (confirmed, item) -> picked[0] = confirmed ? item : null);

        MusicListAdapter2 rows = picker.adapter;
        // Expected rows: the default choice, the download header, the downloaded track, the
        // add-more row (no title), the device-music header and the device song. In this list index
        // 0 marks headers, 1 tracks and 2 the add-more row.
        String[] titles = {activity.getString(R.string.slide_music_select_title_default),
                activity.getString(R.string.download_music), "Something-wonderful", null,
                activity.getString(R.string.my_music), "song"};
        int[] kinds = {1, 0, 1, 2, 0, 1};
        assertEquals(titles.length, rows.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rows.getItemAt(i).title);
            assertEquals(kinds[i], rows.getItemAt(i).index);
        }
        // "m3-_-_-something-wonderful.dat" gives the id "m3" and the title "Something-wonderful".
        assertEquals("m3", rows.getItemAt(2).musicId);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        View songRow = rows.getView(5, null, list);
        // The device song's radio button is checked because its path matches the one given to
        // show.
        assertTrue(((RadioButton) songRow.findViewById(R.id.radio_button)).isChecked());
        // "Add more" asks, then opens the download screen, or says there is no network.
        ShadowLooper.idleMainLooper(); // lays the dialog out
        // Row 3 holds the add-more button. Confirming its question opens the download screen.
        Tap.tap(Tap.shown(list).getChildAt(3).findViewById(R.id.addre_more_button));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PMusicDownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        withoutNetwork(() -> {
            rows.showAddMoreDialog();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        });
        // a track downloaded meanwhile moves the rows down; the checked track stays checked
        new File(AppPaths.MUSIC_PATH, "m4-_-_-bright-day.dat").createNewFile();
        picker.refresh();
        assertEquals("song", rows.getSelectedItem().title);
        int wonderful = rows.indexOfPath(downloaded.getPath());
        list.performItemClick(null, wonderful, wonderful);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(downloaded.getPath(), picked[0].filePath);
    }

    @Test
    public void downloadScreenFetchesTheListAndSavesATrack() throws Exception {
        byte[] track = "ID3 test track".getBytes("UTF-8");
        // The only track on the host, which the list then shows as one row.
        Files.write(new File(hostFolder, "m20-_-_-bright-day.mp3").toPath(), track);

        PMusicDownloadActivity screen = Robolectric.buildActivity(PMusicDownloadActivity.class).setup().get();
        waitFor(() -> screen.adapter != null);
        ListView list = screen.findViewById(R.id.folder_list_view);
        assertEquals(1, screen.adapter.getCount());
        View row = Tap.shown(list).getChildAt(0);
        // a track not on disk is streamed; the preparing dialog closes once the player reports
        list.performItemClick(row, 0, 0);
        assertTrue(screen.getProgressHelper().isShowing());
        waitFor(() -> !screen.getProgressHelper().isShowing());
        Tap.tap(row.findViewById(R.id.download_view));
        // The download runs as an AsyncTask, and the test waits until its status is FINISHED.
        waitFor(() -> screen.downloadTask.getStatus() == AsyncTask.Status.FINISHED);

        // The file is saved as "m20-_-_-bright day.dat", with .dat in place of .mp3.
        File saved = new File(AppPaths.MUSIC_PATH, "m20-_-_-bright day.dat");
        assertArrayEquals(track, Files.readAllBytes(saved.toPath()));
        // The row view is rebuilt to show the completed state.
        row = screen.adapter.getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_complete_view).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.download_view).getVisibility());

        // A name that leaves the music folder is refused.
        Object before = screen.downloadTask;
        // The ../ name is refused: no new task is started and no file appears next to the music
        // folder.
        screen.startDownload(host.baseUrl() + "/files/m20-_-_-bright-day.mp3", "../outside.dat");
        assertEquals(before, screen.downloadTask);
        assertFalse(new File(AppPaths.CAMERA_ACE_DIR, "outside.dat").exists());
    }

    @Test
    public void downloadScreenClosesWithoutNetworkOrList() throws Exception {
        withoutNetwork(() -> {
            // Without a network the screen finishes at once with the network error toast.
            PMusicDownloadActivity screen = Robolectric.buildActivity(PMusicDownloadActivity.class).setup().get();
            assertTrue(screen.isFinishing());
            assertEquals(screen.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        });
        // The host answers with an empty list.
        PMusicDownloadActivity screen = Robolectric.buildActivity(PMusicDownloadActivity.class).setup().get();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The host can't be reached.
        DefaultPrefs.putString("KEY_MUSIC_LIST_URL", host.baseUrl() + "/missing.txt");
        // A list URL that gives no list makes the screen finish with the network error toast.
        PMusicDownloadActivity failed = Robolectric.buildActivity(PMusicDownloadActivity.class).setup().get();
        waitFor(failed::isFinishing);
        assertEquals(screen.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lets the block passed to withoutNetwork throw checked exceptions.
     */
    interface Check {
        void run() throws Exception;
    }

    /** NetworkUtil keeps the first ConnectivityManager it got, so that one is switched off. */
    private static void withoutNetwork(Check check) throws Exception {
        // The previous network info is put back in finally, so later code sees the network again
        // even when the check fails.
        ConnectivityManager cm = NetworkUtil.getConnectivityManager();
        NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            check.run();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(active);
        }
    }
}
