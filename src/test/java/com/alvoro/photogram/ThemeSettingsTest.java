/*
 * Walks the theme screens the way a user does. Helpers open PThemeSettingsActivity in create mode
 * (both indexes -1) or for a stored page, tap list rows, pick items in the latest AlertDialog and
 * press its buttons, then hand each sub-screen's result back to its caller with receiveResult.
 * What was saved is read back through GroupThemes after reloadThemes. Every test starts from
 * freshDevice, since all tests share the card folder, and most build their theme through create,
 * which returns the theme screen's result intent.
 */
package com.alvoro.photogram;

import static android.content.DialogInterface.*;
import static com.alvoro.photogram.PFolderPickerActivity.*;
import static com.alvoro.photogram.PThemeSettingsActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.*;
import android.widget.*;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.*;
import com.alvoro.photogram.util.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Themes: PThemeSettingsActivity creates, edits and deletes a theme; PFolderPickerActivity picks folders. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsTest {
	@Before
	public void setUp() {
		freshDevice();
	}

	/** An empty, mounted SD card and no themes (AppPaths keeps one card path for every test). */
	static void freshDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// wipe empties the storage root but keeps the folder itself; the loop then removes themes
		// from index 0 until none is left.
		wipe(new File(AppPaths.STORAGE_ROOT));
		while (GroupThemes.getThemeCount() > 0) GroupThemes.removeTheme(0);
	}

	/**
	 * Depth first: a folder's contents go before the folder, since File.delete fails on a
	 * non-empty directory, and listFiles returns null for a plain file, which ends the recursion.
	 */
	static void wipe(File dir) {
		File[] files = dir.listFiles();
		if (files != null) for (File f : files) {
			wipe(f);
			f.delete();
		}
	}

	static <T extends Activity> T start(Class<T> c, Intent in) {
		// setup runs create through resume; the idle then runs the work the screen posted.
		T a = Robolectric.buildActivity(c, in).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static PThemeSettingsActivity open(int group, int theme) {
		return start(PThemeSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PThemeSettingsActivity.class)
				.putExtra(GROUP_THEME_INDEX_KEY, group).putExtra(THEME_INDEX_KEY, theme));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int which) {
		// Each press idles the looper, so the button's posted work is done before the next step.
		dialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A choice dialog's view is its ListView; performItemClick with a null row view is enough to
	 * reach the click listener.
	 */
	static void pickInDialog(int pos) {
		((ListView) shadowOf(dialog()).getView()).performItemClick(null, pos, pos);
	}

	static void row(Activity a, int pos) {
		// Tap.shown fails first if the list is hidden; every list screen tested here uses the id
		// folder_list_view.
		Tap.shown((ListView) a.findViewById(R.id.folder_list_view)).performItemClick(null, pos, pos);
		ShadowLooper.idleMainLooper();
	}

	static void done(Activity a) {
		Tap.tap(a.findViewById(R.id.title_done_button));
	}

	/** Picks a candidate name in create mode and presses Done; returns the result intent. */
	static Intent create(int candidate) {
		// Create mode: the Done button stays disabled until a name is picked in the dialog the
		// screen opens on its own.
		PThemeSettingsActivity a = open(-1, -1);
		assertFalse(a.findViewById(R.id.title_done_button).isEnabled());
		// The candidate index selects the name: 2 gives "Travel", 3 "Friends" and 6 "Daily life",
		// as the tests assert.
		pickInDialog(candidate);
		done(a);
		assertTrue(a.isFinishing());
		return shadowOf(a).getResultIntent();
	}

	static SlideSettings stored(Point2 p) {
		// reloadThemes rereads the stored themes and loadSettings the page's settings, so the
		// asserts see what was saved rather than a screen's in-memory copy.
		GroupThemes.reloadThemes();
		SlideSettings s = GroupThemes.getPage(p.x, p.y);
		s.loadSettings();
		return s;
	}

	/** Hands a result to the screen that started this intent for one. */
	static void answer(Activity a, Intent started, Intent result) {
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
	}

	@Test
	public void createEditAndDeleteTheme() {
		// A default theme comes first so the new theme is not the only page; pages is the count
		// the delete must return to.
		GroupThemes.createDefaultTheme();
		int pages = GroupThemes.getTotalPageCount();
		Intent r = create(3);
		assertTrue(r.getBooleanExtra(RESULT_IS_CREATED_KEY, false));
		String path = r.getStringExtra(FOLDER_PATH_KEY);
		assertEquals(AppPaths.themeRootDir + "/Friends", path);
		assertTrue(new File(path).isDirectory());
		assertEquals(pages + 1, GroupThemes.getTotalPageCount());
		Point2 p = GroupThemes.findPageByName(path);
		SlideSettings s = stored(p);
		assertEquals("Friends", s.getThemeName());
		// The first values are kept to check later that the toggle flipped and the interval
		// changed.
		boolean saveOriginal = s.isSaveOriginal();
		int interval = s.getSlideInterval();

		// edit every kind of row: toggle, picker screens, choice dialogs, folder
		PThemeSettingsActivity a = open(p.x, p.y);
		// Row 6 is a toggle: one tap, and save-original comes back negated below.
		row(a, 6);
		row(a, 2); // filters: check "Gray" (id 2)
		Intent filters = shadowOf(a).getNextStartedActivityForResult().intent;
		// The filter screen is built from the intent the theme screen started, as Android would
		// build it.
		PSelectionGroupActivity g = start(PSelectionGroupActivity.class, filters);
		// The row is found by its type 1 and id 2 rather than by position.
		for (int i = 0; i < g.adapter.getCount(); i++)
			if (g.adapter.getItemAt(i).itemType == 1 && g.adapter.getItemAt(i).itemId == 2) row(g, i);
		done(g);
		// answer delivers the picker's result to the theme screen as its activity result.
		answer(a, filters, shadowOf(g).getResultIntent());
		Tap.tap(a.findViewById(R.id.camera_icon_view));
		Intent icons = shadowOf(a).getNextStartedActivityForResult().intent;
		PSelectionActivity ic = start(PSelectionActivity.class, icons);
		row(ic, 2);
		answer(a, icons, shadowOf(ic).getResultIntent());
		for (int[] pick : new int[][] { { 7, 2 }, { 9, 2 }, { 10, 1 }, { 11, 1 } }) { // slideshow style, interval, direction, end
			row(a, pick[0]);
			pickInDialog(pick[1]);
			press(BUTTON_POSITIVE);
		}
		row(a, 5);
		Intent folder = shadowOf(a).getNextStartedActivityForResult().intent;
		// The theme screen asks the folder picker to exclude theme folders.
		assertTrue(folder.getBooleanExtra(EXCLUDE_THEME_FOLDERS_EXTRA, false));
		String other = AppPaths.CAMERA_ACE_DIR + "/Other";
		// The picker's answer ends in a slash while the asserts use the path without it, and Done
		// creates the folder.
		answer(a, folder, new Intent().putExtra(SELECTED_FOLDER_PATH_EXTRA, other + "/"));
		done(a);
		assertFalse(shadowOf(a).getResultIntent().getBooleanExtra(RESULT_IS_CREATED_KEY, true));
		assertTrue(new File(other).isDirectory());
		// Done moved the theme: its page is now found under the new folder path.
		p = GroupThemes.findPageByName(other);
		s = stored(p);
		assertEquals("Friends", s.getThemeName());
		assertEquals(!saveOriginal, s.isSaveOriginal());
		assertTrue(s.getFilterIds().contains(2));
		assertEquals(ThemeIcons.toIconIndex(2), s.getIconIndex());
		assertEquals(DisplayOptions.valueAt(2), s.getSlideStyle());
		assertNotEquals(interval, s.getSlideInterval());
		assertTrue(s.isSlideReverse());
		assertTrue(s.isMusicEndCondition());

		// delete after confirmation
		a = open(p.x, p.y);
		// Delete asks first; only the positive button goes ahead.
		Tap.tap(a.findViewById(R.id.delete_button_layout));
		press(BUTTON_POSITIVE);
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(RESULT_IS_DELETED_KEY, false));
		GroupThemes.reloadThemes();
		assertEquals(pages, GroupThemes.getTotalPageCount());
		// findPageByName gives x = -1 when no page has that path.
		assertEquals(-1, GroupThemes.findPageByName(other).x);
	}

	@Test
	public void nameChecksAndLastThemeIsKept() {
		// A folder named Travel already exists, so the Travel theme is created in Travel1.
		new File(AppPaths.themeRootDir + "/Travel").mkdirs();
		String path = create(2).getStringExtra(FOLDER_PATH_KEY);
		assertEquals("a used folder name gets a number", AppPaths.themeRootDir + "/Travel1", path);
		Point2 p = GroupThemes.findPageByName(path);

		// rename: an empty name is ignored, a new one is kept (the folder stays)
		PThemeSettingsActivity a = open(p.x, p.y);
		// Each pass opens the name row, picks the first choice to get the text field and confirms;
		// the second pass still shows "Travel", which shows the empty name was ignored.
		for (String name : new String[] { "", "Holiday" }) {
			row(a, 0);
			pickInDialog(0);
			EditText text = (EditText) shadowOf(dialog()).getView();
			assertEquals("Travel", text.getText().toString());
			text.setText(name);
			press(BUTTON_POSITIVE);
		}
		done(a);
		assertEquals("Holiday", stored(p).getThemeName());
		// Renaming keeps the folder: the display path is still Travel1's.
		assertEquals(path, stored(p).getThemeDisplayPath());

		// the only theme can't be deleted
		a = open(p.x, p.y);
		// No default theme was made here, so the new theme is the only page and deleting it is
		// refused with a toast.
		Tap.tap(a.findViewById(R.id.delete_button_layout));
		assertEquals(a.getString(R.string.toast_theme_not_deleted), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(1, GroupThemes.getTotalPageCount());
	}

	@Test
	public void folderPickerExcludesThemeFoldersAndChecksNewNames() {
		// Candidate 4 makes a theme folder, while Plain is an ordinary folder under the same
		// camera directory.
		String path = create(4).getStringExtra(FOLDER_PATH_KEY);
		String plain = AppPaths.CAMERA_ACE_DIR + "/Plain";
		new File(plain).mkdirs();
		PFolderPickerActivity f = start(PFolderPickerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PFolderPickerActivity.class)
				.putExtra(EXCLUDE_THEME_FOLDERS_EXTRA, true).putExtra(TITLE_BUTTON_STATUS_KEY, AddDialogType.SHOW_FOLDER_ADD));
		int theme = -1, plainRow = -1;
		// Rows are found by path, since the order is the picker's own.
		for (int i = 0; i < f.folderAdapter.getCount(); i++) {
			FolderInfo info = f.folderAdapter.getFolder(i);
			if (path.equals(info.path)) theme = i;
			if (plain.equals(info.path)) plainRow = i;
		}
		// The theme's row is marked excluded, and tapping it leaves the picker open.
		assertTrue(f.folderAdapter.getFolder(theme).excluded);
		row(f, theme);
		assertFalse("an excluded folder can't be picked", f.isFinishing());

		// new folder: empty and used names are refused
		Tap.tap(f.findViewById(R.id.title_add_button));
		// The add button opens a name dialog whose view is the EditText; its neutral button
		// confirms.
		EditText name = (EditText) shadowOf(dialog()).getView();
		// A name of spaces is refused as empty, so names are checked after trimming.
		name.setText("  ");
		press(BUTTON_NEUTRAL);
		assertEquals(f.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
		name.setText("Plain");
		// Plain already exists, so the same dialog refuses it.
		press(BUTTON_NEUTRAL);
		assertEquals(f.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());

		// An ordinary folder is accepted: the picker finishes with its path plus a slash.
		row(f, plainRow);
		assertTrue(f.isFinishing());
		assertEquals(plain + "/", shadowOf(f).getResultIntent().getStringExtra(SELECTED_FOLDER_PATH_EXTRA));
	}

	@Test
	public void themePickerListsThemesOnlyAndAddsOne() {
		// Two themes are made and Plain is added; only the two themes are listed.
		create(2);
		String food = create(4).getStringExtra(FOLDER_PATH_KEY);
		new File(AppPaths.CAMERA_ACE_DIR + "/Plain").mkdirs();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PFolderPickerActivity.class).putExtra(TITLE_EXTRA, TITLE_MODE_THEME)
				.putExtra(ONLY_SHOW_THEME_FOLDERS_EXTRA, true).putExtra(TITLE_BUTTON_STATUS_KEY, AddDialogType.SHOW_THEME_ADD);
		PFolderPickerActivity f = start(PFolderPickerActivity.class, in);
		// the guide shows until "don't show again" is checked
		PGuideLineActivity guide = start(PGuideLineActivity.class, shadowOf(f).getNextStartedActivity());
		// The guide is built from the intent the picker started; the second open below starts
		// nothing, which shows the check was kept.
		Tap.tap(guide.findViewById(R.id.guide_check));
		Tap.tap(guide.findViewById(R.id.guide_done));
		assertEquals(2, f.folderAdapter.getCount());
		// Row 1 is the second theme, the one created with candidate 4.
		row(f, 1);
		assertEquals(food + "/", shadowOf(f).getResultIntent().getStringExtra(SELECTED_FOLDER_PATH_EXTRA));

		// "new theme" creates one through the theme screen and answers with its page index
		f = start(PFolderPickerActivity.class, in);
		assertNull(shadowOf(f).getNextStartedActivity());
		Tap.tap(f.findViewById(R.id.title_add_button));
		// New theme is started for a result; create(6) runs the theme screen on its own, and its
		// result intent is the answer.
		Intent add = shadowOf(f).getNextStartedActivityForResult().intent;
		answer(f, add, create(6));
		assertTrue(f.isFinishing());
		// The picker answers with the new page's index: pages 0 and 1 are the first two themes, so
		// the third is 2.
		assertEquals(2, shadowOf(f).getResultIntent().getIntExtra(SELECTED_FOLDER_POSITION_EXTRA, -1));
		assertEquals("Daily life", GroupThemes.getPageByIndex(2).getThemeName());
	}

	@Test
	public void removedPackRefreshesThemePagesAndOpenPackList() {
		Application app = RuntimeEnvironment.getApplication();
		// A package named FilterNames.LIGHTING_PACKAGE is installed before the pages and the list
		// are read, so its removal can be observed.
		PackageInfo pack = new PackageInfo();
		pack.packageName = FilterNames.LIGHTING_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(pack);
		Point2 p = GroupThemes.findPageByName(create(2).getStringExtra(FOLDER_PATH_KEY));
		SlideSettings page = stored(p);
		page.setFilterIds(new ArrayList<>(List.of(2, 999))); // 999: no filter of this version
		page.saveSettings();
		PSelectionGroupActivity g = start(PSelectionGroupActivity.class, new Intent(app, PSelectionGroupActivity.class)
				.putIntegerArrayListExtra(PSelectionGroupActivity.EXTRA_SELECTION_LIST_KEY, new ArrayList<>()));
		// rows counts the group list while the pack is still installed.
		int rows = g.adapter.getCount();

		// The package leaves the package manager first, as on a device, and the removal broadcast
		// follows.
		shadowOf(app.getPackageManager()).deletePackage(pack.packageName);
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pack.packageName));
		app.sendBroadcast(removed);
		ShadowLooper.idleMainLooper();
		// Robolectric registers the manifest's receivers without their data scheme: delivered as the system does
		assertEquals(PCommonReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0).activityInfo.name);
		// Delivered by hand, after the assert has shown it is the manifest's receiver for this
		// intent.
		new PCommonReceiver().onReceive(app, removed);
		assertEquals(List.of(2), stored(p).getFilterIds()); // PCommonReceiver refreshed the pages
		assertTrue(g.adapter.getCount() < rows); // PackageReceiver: the pack's filters left the list
		// The dialog over the open list carries the pack-removed message.
		assertEquals(g.getString(R.string.msg_filter_pack_removed), shadowOf(dialog()).getMessage());
	}

	@Test
	public void themeFoldersAreGivenToAnotherApp() {
		String path = create(2).getStringExtra(FOLDER_PATH_KEY);
		// This action must resolve to SupportAppActiviy through the manifest.
		Intent ask = new Intent("alvoro.cameraace.intent.action.read_theme_folder_info");
		assertEquals(SupportAppActiviy.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(ask, 0).activityInfo.name);
		// Only create runs: the screen answers and finishes in onCreate.
		SupportAppActiviy a = Robolectric.buildActivity(SupportAppActiviy.class, ask).create().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		ArrayList<ThemeFolderInfo> got = shadowOf(a).getResultIntent().getParcelableArrayListExtra("KEY_THEME_FOLDER_INFO");
		assertEquals(1, got.size());
		assertEquals("Travel", got.get(0).themeName);
		// The answered path may end in a slash, so it is stripped before comparing.
		assertEquals(path, CommonUtils.removeTrailingSlash(got.get(0).themePath));
	}
}
