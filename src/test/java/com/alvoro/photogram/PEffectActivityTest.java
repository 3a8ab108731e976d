/*
 * Robolectric tests that open PEffectActivity on a 240x160 gradient JPEG and drive its buttons,
 * lists and child screens, such as crop, caption and drawing. They then check the editor's
 * bitmaps, saved files and started intents. Every controller that open creates is kept in started.
 * tearDown first joins any thread still running FilterImageLoader and only then pauses, stops and
 * destroys those controllers. The editor does its work on a worker thread and posts back to the
 * main looper, so waitIdle and idle advance that looper, and child results come back through
 * runChild and feedResult. In these tests getBitmaps()[1] is the current photo, [2] the copy with
 * frame or caption drawn on it, and [0] the unfiltered photo shown while comparing.
 */
package com.alvoro.photogram;

import static com.alvoro.photogram.Tap.tap;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The photo editor's jobs, each driven from its own controls on a JPEG written here. */
@RunWith(RobolectricTestRunner.class)
public class PEffectActivityTest {
	/**
	 * Photo size. Rotate and crop are detected by comparing against W and H.
	 */
	static final int W = 240, H = 160;
	File photo;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Before each test a new photo.jpg is written into DCIM under the storage root.
		photo = writeJpeg(new File(AppPaths.STORAGE_ROOT, "DCIM"), "photo.jpg");
	}

	static File writeJpeg(File dir, String name) throws Exception {
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// Each pixel has red = x, green = y and blue = 200, so position and colour changes both
		// show. The centre (120, 80) is 0xff7850c8. W and H are below 256, so the & 0xff never
		// wraps.
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				b.setPixel(x, y, 0xff000000 | (x & 0xff) << 16 | (y & 0xff) << 8 | 200);
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f;
	}

	static void idle(long ms) {
		// Advances the main looper clock by ms and runs the posts that fall due within that time.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Every controller opened in the test, kept for tearDown.
	 */
	final List<ActivityController<?>> started = new ArrayList<>();

	@After
	public void tearDown() throws InterruptedException {
		// let the filter preview loaders finish first: destroying the editor recycles the bitmaps
		// they draw into, and a draw into a recycled bitmap aborts the JVM under native graphics
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement f : t.getValue())
				if (f.getClassName().equals(FilterImageLoader.class.getName()))
					t.getKey().join(20000);
		for (ActivityController<?> c : started)
			c.pause().stop().destroy(); // stops the preview loaders
	}

	PEffectActivity open(Intent i) {
		// setup runs create, start and resume. The 10 ms idle runs the first posts, such as
		// loading the photo.
		ActivityController<PEffectActivity> c = Robolectric.buildActivity(PEffectActivity.class, i).setup();
		started.add(c);
		idle(10);
		return c.get();
	}

	PEffectActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PEffectActivity.class);
		// The editor reads the photo path and a name without extension from these extras.
		i.putExtra("KEY_FILE_PATH", photo.getPath());
		i.putExtra("KEY_FILE_NAME", "photo");
		return open(i);
	}

	static View cell(ViewGroup list, int index) {
		// The list's first child is a row container, and the cell is that row's index-th child.
		return ((ViewGroup) list.getChildAt(0)).getChildAt(index);
	}

	/** Waits (on the main looper) until the editor's worker thread is done. */
	static void waitIdle(PEffectActivity a) throws Exception {
		// Up to 200 rounds of 25 ms real sleep plus 30 ms of looper time, so about 5 s of real
		// time. The test fails if the editor is still processing after that.
		for (int i = 0; i < 200 && a.isProcessing(); i++) {
			Thread.sleep(25);
			idle(30);
		}
		assertFalse(a.isProcessing());
		// Runs the posts that follow the work, for example hiding the progress view.
		idle(400);
	}

	/** Starts the screen the editor asked for, with the editor's intent. */
	static <T extends Activity> T runChild(PEffectActivity a, Class<T> cls) {
		// Takes the editor's next for-result intent, checks its target, and builds that screen
		// from the same intent so it sees the editor's extras.
		Intent started = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Hands the finished screen's result back to the editor. */
	static void feedResult(PEffectActivity a, Activity child) {
		// The child must have finished. Its result code and data are delivered, and the intent
		// passed with them only names the child class.
		assertTrue(child.isFinishing());
		Intent started = new Intent(a, child.getClass());
		Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
		idle(10);
	}

	static int pixel(Bitmap b) {
		// The pixel at the centre of the bitmap.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void opensFileFromExtras() {
		PEffectActivity a = open();
		// The loaded photo keeps its full size, and save is disabled before any edit.
		Bitmap b = a.getBitmaps()[1];
		assertEquals(W, b.getWidth());
		assertEquals(H, b.getHeight());
		assertFalse(a.findViewById(R.id.save_button_view).isEnabled());
	}

	@Test
	public void sharedImageIsCopiedIntoTempFolder() {
		// A shared file URI is copied into TEMP_DIR under the same name, and there save starts
		// enabled.
		Intent i = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		PEffectActivity a = open(i);
		assertFalse(a.isFinishing());
		assertEquals(new File(AppPaths.TEMP_DIR, "photo.jpg").getPath(), a.getFilePath());
		assertTrue(new File(a.getFilePath()).isFile());
		assertEquals(W, a.getBitmaps()[1].getWidth());
		assertTrue(a.findViewById(R.id.save_button_view).isEnabled());
	}

	@Test
	public void sharedImageFromAppDataFolderOrWithoutStreamIsRefused() throws Exception {
		// A JPEG inside the app's own data directory is refused, and so is an EXTRA_STREAM that is
		// a String rather than a Uri. Both make the editor finish.
		File own = writeJpeg(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "x"), "p.jpg");
		Intent i = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own));
		assertTrue(open(i).isFinishing());
		i.putExtra(Intent.EXTRA_STREAM, "not a uri");
		assertTrue(open(i).isFinishing());
	}

	@Test
	public void missingFileOpensEmptyAndRefusesCrop() {
		// When the photo is missing the editor opens with no bitmap, and crop shows a toast and
		// starts nothing.
		photo.delete();
		PEffectActivity a = open();
		assertNull(a.getBitmaps()[1]);
		tap(a.findViewById(R.id.crop_button_view));
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.toast_crop_init_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filterChangesSavedPixelsInThemeFolder() throws Exception {
		// Installs Media as the media store, because the save inserts a row there.
		Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
		com.alvoro.photogram.util.CommonUtils.ensureDirectory2(); // what MainActivity does at start: the folders of the default theme
		PEffectActivity a = open();
		cell(a.prevListView, 1 + 2).performClick(); // group 0, "Gray"
		assertEquals(2, a.getEffectController().getFilterId());
		// The filter runs on the worker thread.
		waitIdle(a);
		View compare = a.findViewById(R.id.compare_button_layout);
		assertEquals(View.VISIBLE, compare.getVisibility());
		// While comparing, the view shows bitmaps[0]. The second press clears it.
		compare.performClick(); // before: the photo without the filter
		assertSame(a.getBitmaps()[0], ((android.graphics.drawable.BitmapDrawable) a.getMainImageView().getDrawable()).getBitmap());
		compare.performClick();
		assertNull(a.getBitmaps()[0]);
		// Save asks for confirmation, and the positive button confirms.
		tap(a.findViewById(R.id.save_button_view));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The saved file is expected in the folder of the first page of theme group 0.
		File dir = new File(GroupThemes.getThemePages(0).getCollection(0).getThemeDisplayPath());
		File saved = null;
		// Polls up to 100 times, 20 ms sleep plus 10 ms idle each, for a file starting with
		// "photo" while the editor is finishing.
		for (int i = 0; i < 100 && saved == null; i++) {
			Thread.sleep(20);
			idle(10);
			File[] files = dir.listFiles((f, n) -> n.startsWith("photo"));
			if (files != null && files.length > 0 && a.isFinishing())
				saved = files[0];
		}
		assertNotNull(saved);
		int p = pixel(BitmapFactory.decodeFile(saved.getPath()));
		int q = pixel(BitmapFactory.decodeFile(photo.getPath()));
		assertNotEquals(q, p);
		// Red and blue equal within 6 means gray. The original centre has red 120 and blue 200, so
		// it could not pass.
		assertEquals((p >> 16) & 0xff, p & 0xff, 6); // gray
		// After saving, the editor returns to MainActivity.
		Intent main = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	/** Taps a view after checking it is on screen with a size, scrolling a list to it first. */
	static void tap(View v) {
		// Scrolls the view onto the screen first and then fails on a hidden or zero-size view,
		// instead of clicking it.
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		idle(10);
		android.graphics.Rect r = new android.graphics.Rect();
		assertTrue("shown: " + v, v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
		v.performClick();
	}

	@Test
	public void frameIsDrawnAroundPhotoThatFitsItsPiecesAndRefusedOtherwise() throws Exception {
		PEffectActivity a = open();
		tap(a.findViewById(R.id.frame_button_view));
		assertEquals(View.VISIBLE, a.frameListView.getVisibility());
		tap(cell(a.frameListView, 2)); // group 0, the first frame made of pieces
		// The chosen frame's id is group 0, index 1 in FrameCatalog.
		assertEquals(com.alvoro.photogram.util.FrameCatalog.getFrameId(0, 1), a.getCaptionController().getFrameIndex());
		Bitmap framed = a.getBitmaps()[2];
		// The corner pixel of the framed copy differs from the photo's, because the frame is drawn
		// over it.
		assertNotEquals(a.getBitmaps()[1].getPixel(1, 1), framed.getPixel(1, 1));
		assertTrue(a.findViewById(R.id.save_button_view).isEnabled());

		// The new photo is 240x40, since H / 4 = 40.
		Bitmap strip = Bitmap.createBitmap(W, H / 4, Bitmap.Config.ARGB_8888); // too short for the corner pieces
		try (FileOutputStream out = new FileOutputStream(photo)) {
			strip.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Reopening reads the rewritten file. The frame is then refused with a toast, the frame
		// index goes back to 0 and save stays disabled.
		a = open();
		tap(a.findViewById(R.id.frame_button_view));
		tap(cell(a.frameListView, 2));
		assertEquals(a.getString(R.string.toast_frame_is_not_supported), ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.getCaptionController().getFrameIndex());
		assertFalse(a.findViewById(R.id.save_button_view).isEnabled());
	}

	@Test
	public void textureFilterChangesPhotoAsItsPreviewDoes() throws Exception {
		android.content.pm.PackageInfo pack = new android.content.pm.PackageInfo();
		// A fake package with the lighting pack's name and versionCode 2050 is registered with the
		// package manager before the editor opens, so the editor finds it when it starts.
		pack.packageName = com.alvoro.photogram.util.FilterNames.LIGHTING_PACKAGE;
		pack.versionCode = 2050;
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
		PEffectActivity a = open();
		int before = pixel(a.getBitmaps()[1]);
		Bitmap preview = null;
		// Polls up to 400 times, 25 ms sleep plus 10 ms idle, for the preview thumbnail at group
		// 2, index 0.
		for (int i = 0; i < 400 && (preview = a.mAdapter.getSmallBitmaps()[2][0]) == null; i++) {
			Thread.sleep(25);
			idle(10);
		}
		assertNotNull(preview);
		tap(cell(a.prevListView, 1 + 16 + 1 + 4 + 1)); // group 2 (lighting), "Light Leak"
		// The tapped cell selects filter id 47.
		assertEquals(47, a.getEffectController().getFilterId());
		waitIdle(a);
		int after = pixel(a.getBitmaps()[1]), shown = pixel(preview);
		assertNotEquals(before, after);
		// Shifts 0, 8 and 16 give blue, green and red. Each channel of the preview and of the
		// result must agree within 8.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals((shown >> shift) & 0xff, (after >> shift) & 0xff, 8);
		// The progress view is hidden again once the work is done.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.progressbar_layout).getVisibility());
	}

	@Test
	public void packThatIsNotInstalledOpensItsPackScreenFromItsHeader() {
		PEffectActivity a = open();
		// Without the package registered, the header opens PPurchaseActivity for the lighting
		// pack.
		tap(cell(a.prevListView, 1 + 16 + 1 + 4)); // the lighting pack's header
		Intent started = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(PPurchaseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(com.alvoro.photogram.util.FilterNames.LIGHTING_PACK, started.getIntExtra(PPurchaseActivity.EXTRA_PKG_ID_KEY, -1));
	}

	@Test
	public void rotateSwapsWidthAndHeight() {
		PEffectActivity a = open();
		tap(a.findViewById(R.id.rotate_button_view));
		View menu = a.findViewById(R.id.edit_layout);
		assertEquals(View.VISIBLE, menu.getVisibility());
		((ViewGroup) ((ViewGroup) menu).getChildAt(0)).getChildAt(1).performClick();
		// A full second of looper time lets the rotation finish and post back.
		idle(1000);
		Bitmap b = a.getBitmaps()[1];
		// The bitmap is now 160 wide and 240 high.
		assertEquals(H, b.getWidth());
		assertEquals(W, b.getHeight());
	}

	@Test
	public void backLeavesAtOnceUnlessModified() {
		PEffectActivity a = open();
		// With no edits, back finishes the editor at once and starts MainActivity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a = open();
		// Marking the editor as modified makes back ask first, and the neutral button leaves.
		a.setSaveEnabled(true);
		tap(a.findViewById(R.id.title_bar_back));
		assertFalse(a.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void cropReturnsSmallerImage() throws Exception {
		PEffectActivity a = open();
		tap(a.findViewById(R.id.crop_button_view));
		CropActivity crop = runChild(a, CropActivity.class);
		crop.saveCrop();
		// Polls up to 250 times, 20 ms sleep plus 20 ms idle, until the crop screen finishes.
		for (int i = 0; i < 250 && !crop.isFinishing(); i++) {
			Thread.sleep(20);
			idle(20);
		}
		feedResult(a, crop);
		Bitmap b = a.getBitmaps()[1];
		// Both the stored bitmap and the one shown are smaller than the original in both
		// dimensions.
		assertTrue(b.getWidth() < W && b.getHeight() < H);
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) a.getMainImageView().getDrawable()).getBitmap();
		assertTrue(shown.getWidth() < W && shown.getHeight() < H);
		assertTrue(a.findViewById(R.id.save_button_view).isEnabled());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void unsavedEditStillAsksAfterRotation() {
		PEffectActivity a = open();
		a.setSaveEnabled(true);
		// started.get(0) is the controller opened just above. Recreating it stands for a rotation.
		a = ((ActivityController<PEffectActivity>) started.get(0)).recreate().get();
		a.onBackPressed();
		// Back still asks instead of finishing, so the modified state survived the recreation.
		assertFalse(a.isFinishing());
	}

	@Test
	public void captionResultIsDrawn() {
		PEffectActivity a = open();
		tap(a.findViewById(R.id.caption_button_view));
		CaptionActivity cap = runChild(a, CaptionActivity.class);
		((android.widget.EditText) cap.findViewById(R.id.caption_edittext)).setText("Hello");
		cap.findViewById(R.id.caption_ok_button).performClick();
		feedResult(a, cap);
		assertEquals("Hello", a.getCaptionController().getTopText());
		// The caption is drawn into bitmaps[2], so it no longer matches bitmaps[1].
		assertFalse(a.getBitmaps()[1].sameAs(a.getBitmaps()[2]));
	}

	@Test
	public void drawingResultComesBack() {
		PEffectActivity a = open();
		assertEquals(View.VISIBLE, a.drawButtonView.getVisibility());
		tap(a.drawButtonView);
		PDrawingActivity draw = runChild(a, PDrawingActivity.class);
		idle(100);
		View canvas = draw.canvasView;
		float y = canvas.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		// Actions 0, 2 and 1 are down, move and up: a stroke across the middle row of the canvas,
		// from x = 1 to width - 1.
		canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 1, y, 0));
		canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 2, canvas.getWidth() - 1, y, 0));
		canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, 1, canvas.getWidth() - 1, y, 0));
		int before = pixel(a.getBitmaps()[1]);
		draw.findViewById(R.id.saveBtn).performClick();
		feedResult(a, draw);
		// Drawing keeps the width, and the centre pixel changes.
		assertEquals(W, a.getBitmaps()[1].getWidth());
		assertNotEquals(before, pixel(a.getBitmaps()[1]));
		assertTrue(a.findViewById(R.id.save_button_view).isEnabled());
	}

	@Test
	public void drawingScreenKeepsItsImageAfterRotation() {
		PEffectActivity a = open();
		tap(a.drawButtonView);
		Intent intent = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		// The controller is added to started so tearDown destroys it too.
		ActivityController<PDrawingActivity> c = Robolectric.buildActivity(PDrawingActivity.class, intent).setup();
		started.add(c);
		// The drawing screen must survive being recreated without finishing.
		PDrawingActivity draw = c.recreate().get();
		idle(100);
		assertFalse(draw.isFinishing());
	}

	@Test
	public void shareStartsSendIntentWithImage() {
		android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "org.example.mail";
		app.activityInfo.name = "org.example.mail.Send";
		app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "org.example.mail";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/*"), app);
		PEffectActivity a = open();
		tap(a.findViewById(R.id.share_button_view));
		ListView list = (ListView) Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(list.getAdapter().getCount() > 0);
		Shadows.shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
		Intent sent = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared file is written into SHARE_DIR and decodes as an image.
		assertTrue(new File(uri.getPath()).getParent().equals(AppPaths.SHARE_DIR));
		assertNotNull(BitmapFactory.decodeFile(uri.getPath()));
	}

	/** The device's media store, which the save writes its row to (Robolectric has none). */
	public static class Media extends android.content.ContentProvider {
		final java.util.List<String> paths = new java.util.ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return "image/jpeg"; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
		@Override public Uri insert(Uri u, android.content.ContentValues v) {
			// Keeps the DATA path. The row id is the list size after adding, so ids start at 1.
			paths.add(v.getAsString(android.provider.MediaStore.MediaColumns.DATA));
			return android.content.ContentUris.withAppendedId(u, paths.size());
		}
		@Override public android.os.ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
			// Maps the id back to its path: id 1 is paths[0].
			return android.os.ParcelFileDescriptor.open(new File(paths.get((int) android.content.ContentUris.parseId(u) - 1)),
					android.os.ParcelFileDescriptor.parseMode(mode));
		}
	}
}
