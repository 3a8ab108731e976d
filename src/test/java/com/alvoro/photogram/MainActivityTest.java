/*
 * Robolectric tests of the home screen, MainActivity. Each test sets up mounted storage, the media
 * store stub and preferences, starts the screen, lets the splash pass, then drives one job and
 * checks the intent it starts, the files it changes or the theme data it saves. The helpers build
 * real JPEGs listed in the media store, find work bench and gallery views, deliver drag-and-drop
 * and touch events the way the platform does, answer dialogs, and poll background work while
 * running the main looper.
 */
package com.alvoro.photogram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.music.PMusicInitActivity;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.print.kodak.PrintImageSelectActivity;
import com.alvoro.slideshow.app.SlideShow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.media.MediaStoreRows;

/** The home screen: its start, and each job from it to its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Mounted storage is needed for the screen to stay open, as withoutExternalStorageFinishes
        // shows by unmounting it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Media store queries and inserts under the media authority go to the MediaStoreRows stub,
        // which is where addPhoto lists its files.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // Marks the music setup as done, so start does not hand over to it;
        // firstRunHandsOverToMusicSetup turns this off.
        DefaultPrefs.putBoolean("KEY_MUSIC_INIT", true);
    }

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Without this idle the splash would still cover the screen and its follow-up work would
        // not have run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the splash
        return a;
    }

    /**
     * Red 0xc8, green 0x3c and blue 0x28; the gallery test checks red and green against it.
     */
    static final int PHOTO_COLOR = 0xffc83c28;

    /** A real JPEG (one colour) in the folder of theme (0,0), listed in the media store. */
    static String addPhoto(String name, long modified) throws Exception {
        // The folder of theme (0,0), the one the gallery shows after start.
        File f = new File(GroupThemes.getThemePages(0).getCollection(0).getThemeDisplayPath(), name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(PHOTO_COLOR);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        // _data is the path the app reads back from the row; date_modified is the sort key used by
        // cameraBackSortsPhotosOldestFirst.
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        v.put("date_modified", modified);
        v.put("mime_type", "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Work bench view with the given tag (String group index, Point2 theme). */
    static View benchView(MainActivity a, Object tag) {
        // The views sit in the first child of the work bench.
        ViewGroup row = (ViewGroup) a.getWorkBench().getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            Object t = row.getChildAt(i).getTag();
            // Point2 tags are compared by x and y; any other tag, such as a group's String index,
            // by equals.
            if (tag instanceof Point2 && t instanceof Point2 ? ((Point2) t).x == ((Point2) tag).x && ((Point2) t).y == ((Point2) tag).y
                    : tag.equals(t)) return row.getChildAt(i);
        }
        throw new AssertionError("no work bench view " + tag);
    }

    /** Drops a dragged theme (child -1: a group) on a view, as the platform delivers a drop. */
    static void drop(View target, int group, int child) {
        ClipData clip;
        if (child == -1) {
            // A group travels as plain text holding its index, used as both label and text.
            clip = ClipData.newPlainText(String.valueOf(group), String.valueOf(group));
        } else {
            Intent arg = new Intent().putExtra(MainActivity.GROUP_INDEX_DRAG_EXTRA_KEY, group)
                    .putExtra(MainActivity.CHILD_INDEX_DRAG_EXTRA_KEY, child);
            // A theme travels as an intent clip carrying its group and child indexes.
            clip = ClipData.newIntent("drag", arg);
        }
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            // Every event carries the clip description, but only the drop carries the clip data,
            // matching what the platform delivers.
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setClipDescription(clip.getDescription())
                    .setClipData(action == DragEvent.ACTION_DROP ? clip : null).build());
        }
    }

    static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs the work the button posts before the test checks its effect.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunHandsOverToMusicSetup() {
        DefaultPrefs.putBoolean("KEY_MUSIC_INIT", false);
        // Only create runs: the screen finishes there and starts the music setup.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(PMusicInitActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void withoutExternalStorageFinishes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(a.isFinishing());
        // The screen finishes before its layout is set, so the gallery view is never found.
        assertNull(a.findViewById(R.id.gallery));
    }

    @Test
    public void startShowsThemesAndGalleryAfterSplash() throws Exception {
        addPhoto("a.jpg", 100);
        MainActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.splash_layout).getVisibility());
        assertEquals(3, a.gallery.getAdapter().getCount()); // camera, one photo, go to camera
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) galleryChild(a, R.id.photo)).getDrawable()).getBitmap();
        // Taken from the middle of the shown bitmap; the tolerance of 8 allows for JPEG loss and
        // scaling.
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // the photo's pixels, not the placeholder
        assertEquals(0xc8, android.graphics.Color.red(c), 8);
        assertEquals(0x3c, android.graphics.Color.green(c), 8);
        assertEquals(GroupThemes.getThemePages(0).getCollection(1).getThemeName(),
                ((TextView) benchView(a, new Point2(0, 1)).findViewById(R.id.item_text_view)).getText().toString());
        // The .nomedia entry is asserted as a directory inside PHOTO_DIR.
        assertTrue(new File(AppPaths.PHOTO_DIR, ".nomedia").isDirectory());
    }

    @Test
    public void watchThemesJoinTheWorkBench() throws Exception {
        File info = new File(AppPaths.ROOT_DIR, ".GearThemeInfo");
        info.getParentFile().mkdirs();
        // gearId and name combine into the theme folder ROOT_DIR/g1/beach, looked up below;
        // displayName is the text the bench shows.
        java.nio.file.Files.write(info.toPath(), ("{\"gearId\":\"g1\",\"themes\":[{\"name\":\"beach\","
                + "\"displayName\":\"Beach\",\"color\":\"Green\",\"imageCount\":3}]}").getBytes());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("gear.theme.info.ready"));
        ShadowLooper.idleMainLooper();
        // The broadcast makes the app start the home screen, which the test then builds from that
        // intent.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the splash
        Point2 beach = GroupThemes.findPageByName(AppPaths.ROOT_DIR + "/g1/beach");
        assertEquals("Beach", ((TextView) benchView(a, beach).findViewById(R.id.item_text_view)).getText().toString());
        assertEquals(a.getString(R.string.added_gear_theme), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectThemeOnWorkBench() {
        MainActivity a = start();
        // Clicking bench item (0,2) selects theme 2 and saves group 0 and gallery mode 2 to the
        // preferences.
        benchView(a, new Point2(0, 2)).performClick();
        assertEquals(2, a.getThemeIndex());
        assertEquals(0, DefaultPrefs.getInt("KEY_GROUP_THEME_INDEX"));
        assertEquals(2, DefaultPrefs.getInt("KEY_GALLERY_MODE"));
    }

    @Test
    public void dragThemeToSettingsOpensThemeSettings() {
        MainActivity a = start();
        // The long click starts the drag and shows the drop targets.
        assertTrue(benchView(a, new Point2(0, 1)).performLongClick());
        assertEquals(View.VISIBLE, a.findViewById(R.id.drag_function_layout).getVisibility());
        drop(a.findViewById(R.id.setting_function), 0, 1);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PThemeSettingsActivity.class.getName(), r.intent.getComponent().getClassName());
        // The request code of the theme settings screen is 7; the extras name the dragged theme
        // (0,1).
        assertEquals(7, r.requestCode);
        assertEquals(0, r.intent.getIntExtra("EXTRA_GROUP_THEME_INDEX", -1));
        assertEquals(1, r.intent.getIntExtra("EXTRA_THEME_INDEX", -1));
    }

    @Test
    public void dragGroupToSettingsRenamesGroup() {
        MainActivity a = start();
        // Group 1 now exists; its bench view is tagged "1".
        drop(a.findViewById(R.id.new_function), 0, 1); // a group holding theme 1
        assertTrue(benchView(a, "1").performLongClick());
        drop(a.findViewById(R.id.setting_function), 1, -1);
        // Dropping a group on settings opens a rename dialog whose view is the EditText.
        EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        name.setText("  Trips ");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The entered name is trimmed before it is saved: "  Trips " becomes "Trips".
        assertEquals("Trips", GroupThemes.getTheme(1).getName());
    }

    @Test
    public void dragThemeToNewPutsItInANewGroup() {
        MainActivity a = start();
        drop(a.findViewById(R.id.new_function), 0, 1);
        assertEquals(2, GroupThemes.getThemeCount());
        assertTrue(GroupThemes.getTheme(1).isGroup());
        // The moved page leaves group 0, so it holds 4 pages now.
        assertEquals(4, GroupThemes.getPageCount(0));
        assertEquals(1, a.getGroupIndex()); // the new group's theme is selected
        assertEquals(a.getString(R.string.toast_group_theme_created), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragThemeToDeleteRemovesItAfterConfirm() {
        MainActivity a = start();
        drop(a.findViewById(R.id.delete_function), 0, 3);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The confirm removes page (0,3), leaving 4 pages in all.
        assertEquals(4, GroupThemes.getTotalPageCount());
    }

    @Test
    public void dragThemeOntoAnotherMovesIt() {
        MainActivity a = start();
        // Page ids stay with a page when it moves, so the id finds it again after the drop.
        int moved = GroupThemes.getPageId(0, 1);
        benchView(a, new Point2(0, 1)).performClick();
        drop(benchView(a, new Point2(0, 3)), 0, 1);
        // Dropping (0,1) on (0,3) moves the page to index 3.
        assertEquals(3, GroupThemes.locatePage(moved).y);
        assertEquals(3, a.getThemeIndex()); // the selection follows the moved theme
    }

    /** Waits for the app's background work until the check holds, running what it posts. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each pause, so a condition that already holds returns at
        // once; otherwise it idles the main looper and sleeps 20 ms per round, failing after 10
        // seconds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    static View galleryChild(MainActivity a, int id) {
        // Rebuilds the gallery's children and runs the posted layout, so freshly loaded data shows
        // before the search.
        a.galleryAdapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        // Returns the view from the first gallery child that contains the id.
        for (int i = 0; i < a.gallery.getChildCount(); i++) {
            View v = a.gallery.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no gallery view " + id);
    }

    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at (5,5), 50 ms apart, reach the view as a tap.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // single tap confirmed after the double-tap timeout
    }

    @Test
    public void cameraCardTakesPhotoThenAppliesThemeFilter() throws Exception {
        SlideSettings theme = GroupThemes.getPage(0, 0);
        // Filter id 2 is saved on page (0,0), so a photo taken from its camera card gets that
        // filter.
        theme.setFilterIds(new java.util.ArrayList<>(java.util.Arrays.asList(2)));
        theme.saveSettings();
        MainActivity a = start();
        tap(galleryChild(a, R.id.camera));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // The output URI is resolved to a file path so the test can watch that file.
        Uri output = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the platform lists the file for the camera app
        File shot = new File(MainActivity.getFilePathFromUri(a, output));
        // Writes the shot through the resolver, as the camera app would.
        try (java.io.OutputStream out = a.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        // the batch saves the filtered photo in the theme folder and removes the original
        await(() -> !shot.exists() && a.gallery.getAdapter().getCount() == 3);
        // Position 1 now holds a different file, and that file exists.
        assertFalse(shot.getPath().equals(a.galleryAdapter.getPhotoPath(1)));
        assertTrue(new File(a.galleryAdapter.getPhotoPath(1)).isFile());
    }

    @Test
    public void tapOnPhotoOpensEditor() throws Exception {
        String photo = addPhoto("a.jpg", 100);
        MainActivity a = start();
        // Position 1 is the photo; position 0 is the camera card.
        a.gallery.performItemClick(null, 1, 1);
        // The editor starts only after background work, so the test waits for the screen to
        // finish.
        await(a::isFinishing);
        Intent i = next(a);
        assertEquals(PEffectActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(photo, i.getStringExtra("KEY_ORIGINAL_FILE_PATH"));
        // The editor gets the original path and a separate working file that exists.
        assertTrue(new File(i.getStringExtra("KEY_FILE_PATH")).isFile());
    }

    @Test
    public void cameraBackSortsPhotosOldestFirst() throws Exception {
        String older = addPhoto("a.jpg", 100);
        addPhoto("b.jpg", 200);
        MainActivity a = start();
        // By default the newer photo, modified at 200, comes first at position 1.
        assertNotEquals(older, a.galleryAdapter.getPhotoPath(1));
        a.gallery.setSelection(0); // swiped to the camera card
        // Flips the camera card to its back, where the sort buttons are.
        a.galleryAdapter.animateViewMode(1, android.view.KeyEvent.KEYCODE_DPAD_RIGHT); // the flip of an edge fling
        // Lets the flip animation finish so the sort button exists.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        galleryChild(a, R.id.sort_m_asc_btn).performClick();
        // Ascending sort sets the page's slide reverse flag and puts the older photo first.
        assertTrue(GroupThemes.getPage(0, 0).isSlideReverse());
        assertEquals(older, a.galleryAdapter.getPhotoPath(1));
    }

    static RoboMenuItem menuItem(int id, int position) {
        // The menu info carries the gallery position, as a long press on that item would.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        return new RoboMenuItem(id) {
            @Override public android.view.ContextMenu.ContextMenuInfo getMenuInfo() { return info; }
        };
    }

    @Test
    public void contextMenuMovesPhotoToPickedFolder() throws Exception {
        String photo = addPhoto("a.jpg", 100);
        MainActivity a = start();
        a.onContextItemSelected(menuItem(MainActivity.FILE_ACTION_MOVE, 1));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PFolderPickerActivity.class.getName(), r.intent.getComponent().getClassName());
        // The picker excludes the photo's own folder; EXTRA_TITLE is 100 for this action.
        assertEquals(new File(photo).getParent(), r.intent.getStringArrayExtra("EXTRA_EXCLUDE_FOLDERS")[0]);
        assertEquals(100, r.intent.getIntExtra("EXTRA_TITLE", 0));
        File target = new File(AppPaths.CAMERA_ACE_DIR, "Trips");
        target.mkdirs();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_SELECTED_FOLDER_PATH", target.getPath() + "/"));
        assertTrue(new File(target, "a.jpg").isFile());
        assertFalse(new File(photo).exists());
        // Only the camera card and the go-to-camera card remain.
        assertEquals(2, a.gallery.getAdapter().getCount());
    }

    @Test
    public void sharedImagesGoIntoTheChosenFolder() throws Exception {
        addPhoto("other.jpg", 100);
        String photo = addPhoto("shared.jpg", 100);
        ArrayList<Uri> streams = new ArrayList<>();
        streams.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2));
        streams.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        // Shared streams make the screen ask for a target folder once the splash has passed.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PFolderPickerActivity.class.getName(), r.intent.getComponent().getClassName());
        File target = new File(AppPaths.CAMERA_ACE_DIR, "Shared");
        target.mkdirs();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_SELECTED_FOLDER_PATH", target.getPath() + "/"));
        ShadowLooper.idleMainLooper();
        assertTrue(new File(target, "shared.jpg").isFile());
        assertTrue(new File(target, "other.jpg").isFile());
        // Each shared file is copied, so the source stays where it was.
        assertTrue(new File(photo).exists()); // copied, not moved
    }

    @Test
    public void sharedStreamOfUnknownTypeIsSkipped() throws Exception {
        String photo = addPhoto("shared.jpg", 100);
        ArrayList<Uri> streams = new ArrayList<>();
        streams.add(Uri.fromFile(new File(photo))); // the resolver gives no type for it
        streams.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Only the stream the resolver can type is kept; the picker still opens for it.
        assertEquals(1, a.sharedImagePaths.size());
        assertEquals(PFolderPickerActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void contextMenuCopyKeepsPhotoInDeck() throws Exception {
        String photo = addPhoto("a.jpg", 100);
        // Deck mode puts the deck on screen at start, filled with the theme's photos.
        DefaultPrefs.putBoolean("KEY_LAUNCH_DECK_MODE", true);
        MainActivity a = start();
        assertTrue(a.deckAdapter.getItems().contains(photo));
        a.onContextItemSelected(menuItem(MainActivity.FILE_ACTION_COPY, 1));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        File target = new File(AppPaths.CAMERA_ACE_DIR, "Trips");
        target.mkdirs();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_SELECTED_FOLDER_PATH", target.getPath() + "/"));
        assertTrue(new File(target, "a.jpg").isFile());
        assertTrue(new File(photo).exists());
        // Copying leaves the photo in place and in the deck.
        assertTrue(a.deckAdapter.getItems().contains(photo));
    }

    @Test
    public void contextMenuDeletesAfterConfirmAndShowsDetails() throws Exception {
        String photo = addPhoto("a.jpg", 100);
        MainActivity a = start();
        // Item 4 opens a details dialog whose view is a ListView with at least one row.
        a.onContextItemSelected(menuItem(4, 1));
        android.widget.ListView details = (android.widget.ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(details.getAdapter().getCount() > 0);
        // Item 2 deletes, but only after the confirm.
        a.onContextItemSelected(menuItem(2, 1));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(photo).exists());
        // The deleted photo leaves only the two camera cards.
        assertEquals(2, a.gallery.getAdapter().getCount());
    }

    @Test
    public void slideshowButtonPlaysThemePhotos() throws Exception {
        String photo = addPhoto("a.jpg", 100);
        MainActivity a = start();
        a.findViewById(R.id.slide_photo_button_layout).performClick();
        Intent i = next(a);
        assertEquals(SlideShow.class.getName(), i.getComponent().getClassName());
        // The slideshow starts at the theme's photo.
        assertEquals(photo, i.getStringExtra("EXTRA_START_FILE_PATH"));
    }

    @Test
    public void deckFillsToItsFreeSizeAndPlays() throws Exception {
        // 26 photos with rising modified times, two more than the deck holds.
        for (int k = 0; k < 26; k++) addPhoto("p" + k + ".jpg", 100 + k);
        DefaultPrefs.putBoolean("KEY_LAUNCH_DECK_MODE", true);
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.deck).getVisibility());
        // The deck stops at 24, its free size, and the label shows the count over that size.
        assertEquals(24, a.deckAdapter.getItems().size());
        assertEquals("24 / 24", ((TextView) a.findViewById(R.id.deck_count)).getText().toString());
        assertFalse(a.findViewById(R.id.slidedeck_upload_btn).isEnabled()); // the deck is full
        a.findViewById(R.id.slidedeck_show_btn).performClick();
        Intent show = next(a);
        assertEquals(SlideShow.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("EXTRA_FROM_DECK", false)); // plays the deck, in deck order
        // The first deck item opens the slideshow's deck array, so the show keeps deck order.
        assertEquals(a.deckAdapter.getItems().get(0), show.getStringArrayExtra("EXTRA_ARRAY_DECK")[0]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.help_main_deck).getVisibility()); // shown once
        a.onBackPressed(); // closes the help
        a.onBackPressed(); // back to the theme gallery
        assertEquals(View.GONE, a.findViewById(R.id.deck).getVisibility());
    }

    @Test
    public void startKeepsDeckWhenOneOfItsPhotosIsGone() throws Exception {
        String kept = addPhoto("a.jpg", 100);
        String gone = addPhoto("b.jpg", 101);
        SlideSettings theme = GroupThemes.getThemePages(0).getCollection(0);
        // The deck is saved with both paths, and then one file is deleted from disk before start.
        theme.setDeckArray(new ArrayList<>(List.of(kept, gone)));
        theme.saveSetting(SlideSettings.DECK_ARRAY_KIND);
        new File(gone).delete();
        start();
        // Start drops the missing file from the saved deck and keeps the rest.
        assertEquals(List.of(kept), GroupThemes.getThemePages(0).getCollection(0).getDeckArray());
    }

    @Test
    public void organizeOpensWithThemeAndCollageNeedsPhotos() {
        MainActivity a = start();
        a.findViewById(R.id.collage_photo_button_layout).performClick();
        // With no photos, collage only shows a toast and starts nothing.
        assertEquals(a.getString(R.string.toast_widget_slide_no_photo), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        a.findViewById(R.id.organize_image_button_layout).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(POrganizeActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_SUGGESTION_THEME, r.requestCode);
        // The organizer opens for result with the suggestion flag set.
        assertTrue(r.intent.getBooleanExtra("EXTRA_SHOW_SUGGESTION_THEME", false));
    }

    @Test
    public void printExplainsThenOpensPrintSelection() {
        MainActivity a = start();
        a.findViewById(R.id.print_photo_button_layout).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PExplainActivity.class.getName(), r.intent.getComponent().getClassName());
        // The explain screen opens first, in mode 1001; the print selection starts only after its
        // OK.
        assertEquals(1001, r.intent.getIntExtra("EXTRA_MODE", 0));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        Intent i = next(a);
        assertEquals(PrintImageSelectActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("KEY_CURRENT_GROUP_THEME", -1));
        // The print path also stores 10 as the country preference and finishes the home screen.
        assertEquals(10, DefaultPrefs.getInt("KEY_KODAK_COUNTRY_ID"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void printActionExplainsThenPrintsTheFolder() {
        Intent print = new Intent("alvoro.cameraace.intent.action.print").putExtra("KEY_PRINT_FOLDER_PATH", "/sdcard/Trips");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, print).setup().get();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PExplainActivity.class.getName(), r.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        Intent i = next(a);
        assertEquals(PrintImageSelectActivity.class.getName(), i.getComponent().getClassName());
        // The folder from the print action is passed on with a trailing "/" added.
        assertEquals("/sdcard/Trips/", i.getStringExtra("KEY_PRINT_FOLDER_PATH"));
    }

    @Test
    public void mosaicAppInstalledOffersMosaicThemeThenSelectsIt() {
        android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
        pi.packageName = "com.alvoro.mosaicace";
        // Installing that package is what makes the home screen offer its theme.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        c.pause().resume(); // the offer waits until the splash is gone
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        MainActivity a = c.get();
        // After OK the theme exists, found by its folder.
        Point2 mosaic = GroupThemes.findPageByName(AppPaths.MOSAIC_THEME_DIR);
        assertFalse(mosaic.isUnset());
        a.findViewById(R.id.mosaic_button_layout).performClick();
        // The button selects the group that holds that theme.
        assertEquals(mosaic.x, a.getGroupIndex());
    }

    @Test
    public void settingsButtonOpensSettings() {
        MainActivity a = start();
        a.findViewById(R.id.main_menu_setting).performClick();
        assertEquals(PSettingsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsWithFreeTrialPopup() {
        MainActivity a = start();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // The first back only warns with a toast.
        assertEquals(a.getString(R.string.toast_back_exit_toast), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The second back finishes the screen and starts the event popup.
        assertEquals(PEventPopUpActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
