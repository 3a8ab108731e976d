/*
 * Robolectric tests that drive POrganizeActivity on a fresh device whose media store is the
 * MediaStoreRows stub, holding the three JPEGs that setUp writes into two folders. Each test opens
 * the activity and selects grid cells through an action button. It then answers the folder or
 * theme picker that the activity starts for a result, and waits on the main looper for the toast
 * that the background file work posts. Last, it checks the files on disk and the paths the grid
 * shows. The helpers share the latest toast and the shadow activity's queue of started intents, so
 * each intent is read once, in the order the activity started them.
 */
package com.alvoro.photogram;

import static android.content.DialogInterface.*;
import static com.alvoro.photogram.PFolderPickerActivity.*;
import static com.alvoro.photogram.PThemeSettingsActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.database.sqlite.*;
import android.graphics.*;
import android.net.*;
import android.provider.*;
import android.widget.*;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.*;
import com.alvoro.photogram.util.*;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import java.io.*;
import java.util.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.media.MediaStoreRows;

/** Organize: POrganizeActivity's grid over the folders' photos, copy, move, delete, apply a theme. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeTest {

	/** Writes a one-colour JPEG into the folder and lists it in the media store. */
	public static String photo(String folder, String name, int color) throws Exception {
		// The parent folders are made first, so a photo can go into a folder that does not exist
		// yet.
		File f = new File(folder, name);
		f.getParentFile().mkdirs();
		// A 60x40 bitmap filled with one colour. JPEG at quality 95 keeps colours close but not
		// exact, which is why colour checks later allow a small margin.
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// The media store gets a row for the file, so the grid lists the photo without any other
		// step.
		MediaStore.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), f);
		return f.getPath();
	}

	/**
	 * The stub provider must be registered before photo() is called, because scanFile writes its
	 * row through the content resolver to that provider.
	 */
	public static void setUpMedia() {
		ThemeSettingsTest.freshDevice();
		Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
	}

	/** Runs the main looper until the condition holds (background file work posts back to it). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Checks the condition, fails after 10 seconds, and otherwise runs the main looper's
		// pending posts. The 5 ms sleep between rounds gives background threads time to post their
		// results.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
		// One more pass runs anything posted along with the change that made the condition true.
		ShadowLooper.idleMainLooper();
	}

	/** The photo path in each grid cell (null for headers and fillers). */
	public static List<String> shown(FolderGridActivity a) {
		// Each adapter item is a Cursor placed on its row, and the list keeps one entry per
		// position so indexes match adapter positions.
		ListAdapter cells = ((StickyGridHeadersGridView) a.findViewById(R.id.grid_view)).getAdapter();
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < cells.getCount(); i++) {
			Cursor c = (Cursor) cells.getItem(i);
			// The "_data" column holds the photo's file path.
			paths.add(c == null ? null : c.getString(c.getColumnIndex("_data")));
		}
		return paths;
	}

	/** Taps the grid cell showing this photo. */
	public static void tap(FolderGridActivity a, String path) {
		// Since headers stay in the list as nulls, the index found here is the adapter position
		// that performItemClick expects, and it is passed as both position and id.
		int cell = shown(a).indexOf(path);
		assertTrue(path + " is not in the grid", cell >= 0);
		Tap.shown((StickyGridHeadersGridView) a.findViewById(R.id.grid_view)).performItemClick(null, cell, cell);
	}

	/**
	 * Returns a check, not a result: it formats the string with the given arguments and compares
	 * it with the latest toast. For example, toast(a, R.string.toast_copied, 1) matches that
	 * message formatted with 1.
	 */
	static BooleanSupplier toast(Activity a, int id, Object... args) {
		return () -> a.getString(id, args).equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The answer the folder picker would send back, with the chosen folder and a trailing slash.
	 */
	static Intent to(String dir) {
		return new Intent().putExtra(SELECTED_FOLDER_PATH_EXTRA, dir + "/");
	}

	/**
	 * Two folders and three photo paths, made again before each test.
	 */
	String dirA, dirB, a1, a2, b1;

	@Before
	public void setUp() throws Exception {
		setUpMedia();
		// Folder A holds a1 (red) and a2 (green), and folder B holds b1 (blue).
		dirA = AppPaths.STORAGE_ROOT + "/Pictures/A";
		dirB = AppPaths.STORAGE_ROOT + "/Pictures/B";
		a1 = photo(dirA, "a1.jpg", 0xffff0000);
		a2 = photo(dirA, "a2.jpg", 0xff00ff00);
		b1 = photo(dirB, "b1.jpg", 0xff0000ff);
	}

	static POrganizeActivity open(boolean suggest) {
		// The suggest flag goes into SHOW_SUGGESTION_THEME_EXTRA. Idling afterwards runs the
		// loading the activity posted, so the grid is filled before any assertion.
		POrganizeActivity a = Robolectric.buildActivity(POrganizeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				POrganizeActivity.class).putExtra(FolderGridActivity.SHOW_SUGGESTION_THEME_EXTRA, suggest)).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Selects the photos with the action button, presses it again and answers the picker it starts. */
	static Intent pick(POrganizeActivity a, android.view.View button, String... photos) {
		// The first press enters selection mode and is skipped if the grid is already in it. The
		// second press, after the cells are tapped, confirms and starts the picker. The picker's
		// intent is taken off the shadow's queue, so a later read sees the next one.
		if (!a.gridAdapter.isSelectionMode()) Tap.tap(button);
		for (String p : photos) tap(a, p);
		Tap.tap(button);
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void gridCopyMoveDelete() throws Exception {
		POrganizeActivity a = open(false);
		// containsAll is used because the grid also holds header cells, which show as nulls.
		assertTrue(shown(a).containsAll(List.of(a1, a2, b1)));

		Intent pick = pick(a, a.copyButtonLayout, a1);
		assertEquals(TITLE_MODE_COPY, pick.getIntExtra(TITLE_EXTRA, 0));
		// Copying a1 into B keeps the source and ends selection mode.
		ThemeSettingsTest.answer(a, pick, to(dirB));
		await(toast(a, R.string.toast_copied, 1));
		assertTrue(new File(a1).exists());
		assertFalse(a.gridAdapter.isSelectionMode());

		// Moving a2 into B removes it from A.
		ThemeSettingsTest.answer(a, pick(a, a.moveButtonLayout, a2), to(dirB));
		await(toast(a, R.string.toast_moved, 1));
		assertFalse(new File(a2).exists());
		assertTrue(new File(dirB, "a2.jpg").exists());

		// Delete follows the same two-press pattern, and the second press asks for confirmation,
		// which the positive button gives.
		Tap.tap(a.deleteButtonLayout);
		tap(a, b1);
		Tap.tap(a.deleteButtonLayout);
		ThemeSettingsTest.press(BUTTON_POSITIVE);
		await(toast(a, R.string.file_delete));
		assertFalse(new File(b1).exists());
		// Nulls are filtered out, leaving the expected set: a1 still in A, its copy and the moved
		// a2 in B, and b1 gone.
		assertEquals(Set.of(a1, dirB + "/a1.jpg", dirB + "/a2.jpg"), shown(a).stream().filter(x -> x != null).collect(java.util.stream.Collectors.toSet()));
	}

	@Test
	public void applyThemeWritesFilteredCopies() throws Exception {
		ThemeSettingsTest.create(3);
		// Two themes are created, and the second one's folder is where the filtered copy must
		// land.
		String theme = ThemeSettingsTest.create(4).getStringExtra(FOLDER_PATH_KEY);
		Point2 p = GroupThemes.findPageByName(theme);
		SlideSettings page = ThemeSettingsTest.stored(p);
		// The page's filter list is stored as the single id 2 before the activity opens, so the
		// apply step reads it.
		page.setFilterIds(new ArrayList<>(List.of(2))); // Gray
		page.saveSettings();
		POrganizeActivity a = open(false);
		Intent pick = pick(a, a.themeButtonLayout, a1);
		// For themes the picker is limited to theme folders.
		assertTrue(pick.getBooleanExtra(ONLY_SHOW_THEME_FOLDERS_EXTRA, false));
		// the theme picker answers with the theme's row (a global page index)
		ThemeSettingsTest.answer(a, pick, new Intent().putExtra(SELECTED_FOLDER_POSITION_EXTRA, GroupThemes.getGlobalIndex(p.x, p.y)));
		await(toast(a, R.string.toast_theme));
		// Exactly one file is written into the chosen theme's folder.
		File[] out = new File(theme).listFiles();
		assertEquals(1, out.length);
		// The first page of the group before it stays empty, so only the chosen theme receives the
		// photo.
		assertEquals(0, new File(GroupThemes.getPage(p.x - 1, 0).getThemeDisplayPath()).list().length);
		int c = BitmapFactory.decodeFile(out[0].getPath()).getPixel(5, 5);
		// Red, green and blue must be equal within 3 for a gray pixel. The source was pure red, so
		// equal channels show that the filter ran.
		assertEquals((c >> 16) & 0xff, (c >> 8) & 0xff, 3); // red came out gray
		assertEquals((c >> 8) & 0xff, c & 0xff, 3);
		// Applying a theme writes copies and leaves the source in place.
		assertTrue(new File(a1).exists());
	}

	@Test
	public void checksRefuseEmptySelectionFacebookMovesAndKeepExistingFiles() throws Exception {
		POrganizeActivity a = open(false);
		// Entering and leaving selection mode with nothing selected shows the "no photos" toast
		// and starts no picker.
		Tap.tap(a.copyButtonLayout);
		Tap.tap(a.copyButtonLayout);
		assertEquals(a.getString(R.string.there_is_no_photos), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// copy into the folder that already has the file: a second file, the first untouched
		long size = new File(a1).length();
		// Copying a1 into its own folder gives A three files, and a1 keeps its size.
		ThemeSettingsTest.answer(a, pick(a, a.copyButtonLayout, a1), to(dirA));
		await(toast(a, R.string.toast_copied, 1));
		assertEquals(3, new File(dirA).list().length);
		assertEquals(size, new File(a1).length());

		// a Facebook photo can't be moved or deleted
		Tap.tap(a.moveButtonLayout);
		tap(a, a2);
		// An item with a web URL is added straight to the adapter's selection, next to the local
		// a2.
		a.gridAdapter.getSelectedItems().add(new GridAdapter.SelectedPhotoItem("album", "http://127.0.0.1/p.jpg", null));
		for (android.view.View b : List.of(a.moveButtonLayout, a.deleteButtonLayout)) {
			// The toast is reset so that the assertion reads the toast from this tap only.
			ShadowToast.reset();
			Tap.tap(b);
			assertEquals(a.getString(R.string.toast_caution_sns_image), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivityForResult());
		}
		// Neither refused action touched a2.
		assertTrue(new File(a2).exists());
	}

	@Test
	public void shareSendsTheSelectedPhotosToTheChosenApp() throws Exception {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "org.example.mail";
		app.activityInfo.name = "org.example.mail.Send";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "org.example.mail";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*"), app);
		POrganizeActivity a = open(false);
		Tap.tap(a.shareButtonLayout);
		tap(a, a1);
		tap(a, a2);
		Tap.tap(a.shareButtonLayout);
		ListView apps = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The last row is clicked, and the test expects it to be the registered app.
		shadowOf(apps).performItemClick(apps.getAdapter().getCount() - 1);
		// The send intent is started only after background work, so the test waits for it.
		await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals("org.example.mail.Send", sent.getComponent().getClassName());
		// The streams are compared as a set, so their order does not matter.
		assertEquals(Set.of(Uri.fromFile(new File(a1)), Uri.fromFile(new File(a2))),
				new HashSet<>(sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
	}

	@Test
	public void refreshShowsPhotosAddedToTheLocalFolderEachTime() throws Exception {
		POrganizeActivity a = open(false);
		int row = 0;
		while (!dirA.equals(a.folderAdapter.getFolder(row).path)) row++;
		Tap.shown((android.widget.ListView) a.findViewById(R.id.folder_list_view)).performItemClick(null, row, row);
		// A photo added after the activity opened stays hidden until refresh is pressed.
		String a3 = photo(dirA, "a3.jpg", 0xff00ffff);
		assertFalse(shown(a).contains(a3));
		Tap.tap(a.findViewById(R.id.refresh_button_layout));
		assertTrue(shown(a).contains(a3));
		String a4 = photo(dirA, "a4.jpg", 0xff00ffff); // the folder stays selected, so refresh works again
		Tap.tap(a.findViewById(R.id.refresh_button_layout));
		assertTrue(shown(a).contains(a4));
	}

	@Test
	public void opensAtTheCurrentThemesPhotos() throws Exception {
		GroupThemes.createDefaultTheme();
		// The extra photos in A lengthen the grid, so reaching the theme's photo needs scrolling,
		// which a first visible position above 0 shows.
		for (int i = 3; i < 9; i++) photo(dirA, "a" + i + ".jpg", 0xff00ffff);
		String mine = photo(GroupThemes.getPage(0, 2).getThemeDisplayPath(), "t.jpg", 0xffffff00);
		POrganizeActivity a = Robolectric.buildActivity(POrganizeActivity.class, new Intent(RuntimeEnvironment.getApplication(), POrganizeActivity.class)
				.putExtra("KEY_CURRENT_GROUP_THEME", 0).putExtra("KEY_CURRENT_GROUP", 2)).setup().get();
		ShadowLooper.idleMainLooper();
		StickyGridHeadersGridView grid = a.findViewById(R.id.grid_view);
		assertTrue(grid.getFirstVisiblePosition() > 0);
		// The photo must be among the cells on screen, from the first to the last visible
		// position.
		assertTrue(shown(a).subList(grid.getFirstVisiblePosition(), grid.getLastVisiblePosition() + 1).contains(mine));
	}

	@Test
	public void suggestedThemeCopiesRecentPhotos() throws Exception {
		GroupThemes.createDefaultTheme(); // as on the app's first start
		POrganizeActivity a = open(true);
		// With the suggestion flag set, the first folder row is the suggestion.
		assertTrue(a.folderAdapter.getFolder(0).isSuggestion());
		android.widget.ListView folders = a.findViewById(R.id.folder_list_view);
		Tap.shown(folders).performItemClick(null, 0, 0); // selects the suggestion folder, a second tap offers the theme
		folders.performItemClick(null, 0, 0);
		// Confirming the offer starts the theme picker, whose intent is read next.
		ThemeSettingsTest.press(BUTTON_POSITIVE);
		Intent theme = shadowOf(a).getNextStartedActivityForResult().intent;
		// A newly created theme is the answer, and its folder receives the copies.
		Intent created = ThemeSettingsTest.create(5);
		ThemeSettingsTest.answer(a, theme, created);
		// The toast counts three copied photos: a1, a2 and b1.
		await(toast(a, R.string.toast_copied, 3));
		String dir = created.getStringExtra(FOLDER_PATH_KEY);
		assertEquals(Set.of("a1.jpg", "a2.jpg", "b1.jpg"), Set.of(new File(dir).list()));
	}
}
