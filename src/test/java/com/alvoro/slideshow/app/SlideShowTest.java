/*
 * Plays SlideShow under Robolectric against photos written to the first theme's folder and
 * registered in MediaStoreRows, and checks paging, end conditions, the control buttons, deck and
 * widget starts and the settings dialogs. setUp mounts storage, makes every media source report a
 * 3000 ms track, selects theme 0 and empties the music folder, so each test starts from the same
 * settings. Tests open the show with start, which waits for the first page decoded on a worker,
 * then move time forward with advance, which runs main-looper tasks due within that span.
 */
package com.alvoro.slideshow.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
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
import java.lang.invoke.*;

import stubs.media.MediaStoreRows;

/**
 * Slide changes are timed on the main looper, so each advance moves the clock by exactly the given
 * milliseconds and lets tests check the boundary at which a photo changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay,
        // whatever the file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        CommonUtils.ensureDirectory2();
        DefaultPrefs.putInt("KEY_GROUP_THEME_INDEX", 0);
        DefaultPrefs.putInt("KEY_GALLERY_MODE", 0);
        // The music folder is emptied so the music dialog lists only tracks a test writes.
        File music = new File(AppPaths.MUSIC_PATH); // AppPaths keeps the first test's folders
        music.mkdirs();
        for (File f : music.listFiles()) f.delete();
    }

    /** The first page of the first theme, the one the slideshow opens from the prefs above. */
    private static SlideSettings theme() {
        // Read again after each dialog so the assertions see the settings the show stored.
        return GroupThemes.getThemePages(0).getCollection(0);
    }

    /** Writes n photos into the theme's folder and MediaStore; the newest (p0) comes first. */
    private static String[] writePhotos(int n) throws Exception {
        SlideSettings theme = theme();
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            File f = new File(theme.getThemePath(), "p" + i + ".jpg");
            f.getParentFile().mkdirs();
            Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each photo gets its own opaque grey: i * 0x404040 is 0, 0x404040 and 0x808080 for
            // three photos.
            bmp.eraseColor(0xFF000000 | (i * 0x404040));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues row = new ContentValues();
            row.put("_data", f.getPath());
            row.put("_display_name", f.getName());
            // The bucket id hashed from the theme's display path ties the rows to the theme's
            // folder.
            row.put("bucket_id", CommonUtils.hashBucketId(theme.getThemeDisplayPath()));
            // date_modified falls with the index, 1000 for p0 and 999 for p1, which puts p0 first.
            row.put("date_modified", 1000 - i);
            row.put("mime_type", "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            paths[i] = f.getPath();
        }
        return paths;
    }

    private static SlideShow start(Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), SlideShow.class);
        return awaitPage(Robolectric.buildActivity(SlideShow.class, intent).setup().get());
    }

    private static SlideShow create(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SlideShow.class);
        // Runs only onCreate, for starts that finish there and would not reach the later lifecycle
        // steps.
        return Robolectric.buildActivity(SlideShow.class, intent).create().get();
    }

    /** Pages started by play are decoded on the page loader's worker thread. */
    private static SlideShow awaitPage(SlideShow show) throws InterruptedException {
        // Up to 2000 polls of 2 ms, running the tasks due now, until a page is up or the show has
        // finished.
        for (int i = 0; i < 2000 && show.currentPage == null && !show.isFinishing(); i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper();
        }
        return show;
    }

    private static String shown(SlideShow show) {
        // Joins the current page's file name with the label text, so "pX.jpg|pX.jpg" proves page
        // and label agree.
        return new File(show.currentPage.path).getName() + "|" + ((TextView) show.findViewById(R.id.tv_file_name)).getText();
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void tapOnTheSlideBringsTheHiddenControlsBack() throws Exception {
        String[] photos = writePhotos(3);
        SlideShow show = start(new Intent().putExtra(SlideShow.KEY_START_FILE_PATH, photos[0]));
        View info = show.findViewById(R.id.photo_info_container);
        // After 1500 ms the photo info is hidden; a down and up at (160, 240) bring it back.
        advance(1500);
        assertEquals(View.GONE, info.getVisibility());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            show.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160, 240, 0));
        }
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void themeSlideshowAdvancesByIntervalAndEndsAfterLastPhoto() throws Exception {
        String[] photos = writePhotos(3);
        SlideSettings theme = theme();
        // With a 2 s interval, 1999 ms still shows p0 and the next millisecond brings p1; p2
        // follows 2000 ms later.
        theme.setSlideInterval(2);
        theme.saveSetting(SlideSettings.INTERVAL_KIND);

        SlideShow show = start(new Intent().putExtra(SlideShow.KEY_START_FILE_PATH, photos[0]));
        assertEquals("p0.jpg|p0.jpg", shown(show));
        advance(1999);
        assertEquals("p0.jpg|p0.jpg", shown(show));
        advance(1);
        assertEquals("p1.jpg|p1.jpg", shown(show));
        advance(2000);
        assertEquals("p2.jpg|p2.jpg", shown(show));
        assertFalse(show.isFinishing());
        advance(2000); // the photo end condition: done after the last photo's interval
        assertTrue(show.isFinishing());
    }

    @Test
    public void musicEndConditionLoopsPhotosUntilTheMusicEnds() throws Exception {
        String[] photos = writePhotos(2);
        // An empty file is enough as the track, since the media info set in setUp reports 3000 ms
        // for any source.
        File music = new File(photos[0] + ".dat");
        music.createNewFile();
        SlideSettings theme = theme();
        // With the music end condition the photos loop: starting at p1, the last of two, 1000 ms
        // later wraps to p0.
        theme.setEndCondition(SlideSettings.MUSIC_TYPE);
        theme.setMusicPath(music.getPath());
        theme.saveSettings();

        SlideShow show = start(new Intent().putExtra(SlideShow.KEY_START_FILE_PATH, photos[1]));
        assertEquals("p1.jpg|p1.jpg", shown(show));
        advance(1000);
        assertEquals("p0.jpg|p0.jpg", shown(show)); // wraps around instead of ending
        // Waits up to 2000 polls of 2 ms for playback to start before the 3000 ms advance.
        for (int i = 0; i < 2000 && !show.playbackController.isPlaying(); i++) {
            Thread.sleep(2); // the player prepares on its own thread
            ShadowLooper.idleMainLooper();
        }
        assertTrue(show.playbackController.isPlaying());
        assertFalse(show.isFinishing());
        advance(3000); // the track (3 s, played once) ends
        assertTrue(show.isFinishing());
    }

    @Test
    public void controlsPauseAndStepThroughPhotos() throws Exception {
        String[] photos = writePhotos(3);
        SlideShow show = start(new Intent().putExtra(SlideShow.KEY_START_FILE_PATH, photos[1]));
        assertEquals("p1.jpg|p1.jpg", shown(show));

        Tap.tap(show.findViewById(R.id.button_play)); // pause
        // While paused, 5000 ms pass without a change of photo.
        advance(5000);
        assertEquals("p1.jpg|p1.jpg", shown(show));
        // next, then back past the first photo to the last
        int[] buttons = {R.id.button_next, R.id.button_prev, R.id.button_prev, R.id.button_prev};
        String[] expected = {"p2.jpg|p2.jpg", "p1.jpg|p1.jpg", "p0.jpg|p0.jpg", "p2.jpg|p2.jpg"};
        for (int i = 0; i < buttons.length; i++) {
            Tap.tap(show.findViewById(buttons[i]));
            ShadowLooper.idleMainLooper();
            assertEquals(expected[i], shown(show));
        }

        // Clearing currentPage lets awaitPage wait for the page play loads rather than return the
        // old one; the show resumes at p2, the last photo, and ends 1000 ms later.
        show.currentPage = null;
        Tap.tap(show.findViewById(R.id.button_play)); // play again from the photo that is up
        assertEquals("p2.jpg|p2.jpg", shown(awaitPage(show)));
        advance(1000);
        assertTrue(show.isFinishing());
    }

    @Test
    public void deckAndWidgetStarts() throws Exception {
        String[] photos = writePhotos(3);
        // A deck start plays the given paths in their own order, p2 then p0, and hides the share
        // button.
        SlideShow deck = start(new Intent().putExtra(SlideShow.KEY_FROM_DECK, true)
                .putExtra(SlideShow.KEY_ARRAY_DECK, new String[] {photos[2], photos[0]}));
        assertEquals("p2.jpg|p2.jpg", shown(deck));
        assertEquals(View.GONE, deck.findViewById(R.id.button_slide_show_share).getVisibility());
        advance(1000);
        assertEquals("p0.jpg|p0.jpg", shown(deck));

        // A widget start with an empty path begins at the newest photo; back opens MainActivity
        // with KEY_NO_SPLASH_ANIMATION set.
        SlideShow widget = start(new Intent().putExtra(SlideShow.KEY_FROM_WIDGET, true)
                .putExtra(SlideShow.KEY_START_FILE_PATH, ""));
        assertEquals("p0.jpg|p0.jpg", shown(widget));
        widget.onBackPressed();
        assertTrue(widget.isFinishing());
        Intent back = shadowOf(widget).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("KEY_NO_SPLASH_ANIMATION", false));
    }

    @Test
    public void themeWithoutPhotosClosesWithAMessage() throws Exception {
        // Android runs no further lifecycle step after a finish() in onCreate.
        SlideShow show = create(new Intent().putExtra(SlideShow.KEY_START_FILE_PATH, ""));
        assertTrue(show.isFinishing());
        assertEquals(show.getString(R.string.toast_file_is_invalid), ShadowToast.getTextOfLatestToast());

        SlideShow widget = create(new Intent().putExtra(SlideShow.KEY_FROM_WIDGET, true));
        assertTrue(widget.isFinishing());
        assertEquals(show.getString(R.string.toast_widget_slide_no_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(widget).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlertDialog clickRow(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        // Clicks the given row of the latest dialog's list, passing the row view the adapter
        // builds for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return dialog;
    }

    /** Dialog buttons hand their click to the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void styleIntervalAndMusicDialogsChangeTheStoredSettings() throws Exception {
        writePhotos(2);
        File track = new File(AppPaths.MUSIC_PATH, "m7-_-_-fresh-new-life.dat");
        track.getParentFile().mkdirs();
        track.createNewFile();
        SlideShow show = start(new Intent());

        Tap.tap(show.findViewById(R.id.button_anim_selector));
        // Row 4 of the style dialog selects the one-page photo book, which shows the curl view in
        // place of the slide root and keeps playing.
        press(clickRow(4), AlertDialog.BUTTON_POSITIVE); // photo book, one page
        assertEquals(DisplayOptions.STYLE_PHOTOBOOK_1, theme().getSlideStyle());
        assertEquals(View.VISIBLE, show.curlView.getVisibility());
        assertEquals(View.GONE, show.getSlideRoot().getVisibility());
        assertTrue(show.playButton.isChecked());

        Tap.tap(show.findViewById(R.id.button_interval_selector));
        // Row 4 of the interval dialog stores 5 s and shows it on the interval button with its
        // unit.
        press(clickRow(4), AlertDialog.BUTTON_POSITIVE);
        assertEquals(5, theme().getSlideInterval());
        assertEquals("5 " + show.getString(R.string.slideshow_interval_unit), show.intervalButton.getText().toString());

        Tap.tap(show.findViewById(R.id.button_interval_selector));
        // A row picked before cancel is not stored.
        press(clickRow(0), AlertDialog.BUTTON_NEGATIVE); // cancel keeps 5
        assertEquals(5, theme().getSlideInterval());

        Tap.tap(show.findViewById(R.id.button_music_selector));
        // rows: no music, downloaded header, the downloaded track, add more
        press(clickRow(2), AlertDialog.BUTTON_POSITIVE);
        assertEquals(track.getPath(), theme().getMusicPath());
        assertEquals("m7", theme().getMusicId());
        assertEquals("Fresh-new-life", show.musicButton.getText().toString());

        Tap.tap(show.findViewById(R.id.button_music_selector));
        // Row 0, no music, clears the stored music path.
        press(clickRow(0), AlertDialog.BUTTON_POSITIVE); // no music
        assertNull(theme().getMusicPath());
    }
}
