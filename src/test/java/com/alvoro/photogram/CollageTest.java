/*
 * Robolectric tests of the collage flow. setUp writes seven one-colour photos, select taps some of
 * them on the pick screen, and collage opens the layout screen from the pick screen's intent and
 * waits for its background load. Saved collages are checked by sampling pixels for each photo's
 * colour with near. The second test covers the six-photo maximum, an empty cell that blocks
 * saving, filling that cell through the organizer, and leaving with unsaved work.
 */
package com.alvoro.photogram;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Collage: PCollageImageSelectActivity picks photos, PCollageActivity lays them out and saves the collage. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
	/**
	 * One distinct colour per photo, indexed like photos; there are seven so that picking all of
	 * them runs into the maximum of six.
	 */
	static final int[] COLORS = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xffff00ff, 0xff00ffff, 0xffffffff };
	final List<String> photos = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		OrganizeTest.setUpMedia();
		// Each photo lands in one shared folder, and its path is kept in colour order.
		for (int i = 0; i < COLORS.length; i++)
			photos.add(OrganizeTest.photo(AppPaths.STORAGE_ROOT + "/Pictures/C", "c" + i + ".jpg", COLORS[i]));
	}

	/** Taps the first n photos on the select screen. */
	PCollageImageSelectActivity select(int n) {
		PCollageImageSelectActivity s = ThemeSettingsTest.start(PCollageImageSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PCollageImageSelectActivity.class).putExtra("KEY_CURRENT_GROUP_THEME", 0).putExtra("KEY_CURRENT_GROUP", 0));
		for (int i = 0; i < n; i++) OrganizeTest.tap(s, photos.get(i));
		return s;
	}

	static PCollageActivity collage(Intent in) throws Exception {
		PCollageActivity c = Robolectric.buildActivity(PCollageActivity.class, in).setup().visible().get();
		// Cell bitmaps load in the background, so this polls until the first one is set and the
		// progress display is gone.
		OrganizeTest.await(() -> c.collageView.getBitmaps()[0] != null && !c.getProgressHelper().isShowing());
		return c;
	}

	@Test
	public void twoAndSixPhotosGiveASavedCollage() throws Exception {
		for (int n : new int[] { 2, 6 }) {
			PCollageImageSelectActivity s = select(n);
			assertEquals(n, s.adapter.getCount());
			Tap.tap(s.findViewById(R.id.done_button));
			Intent in = shadowOf(s).getNextStartedActivity();
			// Done passes the picked paths, in tap order, to the layout screen.
			assertEquals(photos.subList(0, n), in.getStringArrayListExtra("KEY_COLLAGE_PHOTO_LIST"));
			PCollageActivity c = collage(in);
			assertTrue(c.doneButton.isEnabled());
			Tap.tap(c.doneButton);
			Intent edit = shadowOf(c).getNextStartedActivityForResult().intent;
			assertEquals(PEffectActivity.class.getName(), edit.getComponent().getClassName());
			// The saved collage is written to the save folder and opened in the effect editor.
			assertTrue(edit.getStringExtra("KEY_FILE_PATH").startsWith(AppPaths.saveFolder + "/"));
			Bitmap out = BitmapFactory.decodeFile(edit.getStringExtra("KEY_FILE_PATH"));
			Point size = CollageLayout.getCollageSize(c.collageView.getCollageType());
			assertEquals(size.x, out.getWidth());
			assertEquals(size.y, out.getHeight());
			Set<Integer> seen = new HashSet<>();
			// Sampling every eighth pixel is enough to land in each cell; a photo counts as seen
			// once any sample is near its colour.
			for (int y = 0; y < out.getHeight(); y += 8)
				for (int x = 0; x < out.getWidth(); x += 8)
					for (int i = 0; i < n; i++)
						if (near(out.getPixel(x, y), COLORS[i])) seen.add(i);
			assertEquals("every photo fills a cell", n, seen.size());
		}
	}

	@Test
	public void checksOnCountAndUnsavedWork() throws Exception {
		PCollageImageSelectActivity s = select(7);
		// The seventh tap is refused, and the toast names the maximum of 6.
		assertEquals(6, s.adapter.getCount());
		assertEquals(s.getString(R.string.toast_select_max_count_photo, 6), ShadowToast.getTextOfLatestToast());

		// one photo: a cell stays empty, so Done saves nothing
		s = select(1);
		Tap.tap(s.findViewById(R.id.done_button));
		PCollageActivity c = collage(shadowOf(s).getNextStartedActivity());
		assertFalse(c.doneButton.isEnabled());
		// Takes the start the collage screen made on its own, so the null below refers only to
		// what Done starts.
		shadowOf(c).getNextStartedActivityForResult(); // the collage screen's own start
		Tap.tap(c.doneButton);
		assertNull(shadowOf(c).getNextStartedActivityForResult());
		assertFalse(c.isFinishing());

		// back asks first: cancel stays, OK leaves for the home screen
		c.onBackPressed();
		ThemeSettingsTest.press(BUTTON_NEGATIVE);
		assertFalse(c.isFinishing());
		// the empty cell is filled through the organizer's pick
		Tap.tap(c.collageView.getCells().get(1).findViewById(R.id.collage_element_gallery));
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		// The pick intent runs through a real organizer screen, and its result is handed back to
		// the collage screen.
		POrganizeActivity o = ThemeSettingsTest.start(POrganizeActivity.class, pick);
		OrganizeTest.tap(o, photos.get(1));
		assertEquals(photos.get(1), shadowOf(o).getResultIntent().getStringExtra(POrganizeActivity.EXTRA_SELECTED_FILE_PATH));
		ThemeSettingsTest.answer(c, pick, shadowOf(o).getResultIntent());
		assertTrue(c.doneButton.isEnabled());
		// With the collage complete, back still asks; OK finishes the screen and returns to the
		// home screen.
		Tap.tap(c.findViewById(R.id.title_bar_back));
		ThemeSettingsTest.press(BUTTON_POSITIVE);
		assertTrue(c.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	static boolean near(int a, int b) {
		// Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha; each may
		// differ by 12. Example: 0xffff0000 against 0xfff40a05 differs by 11, 10 and 5, so they
		// are near.
		for (int s = 0; s < 24; s += 8)
			if (Math.abs(((a >> s) & 0xff) - ((b >> s) & 0xff)) > 12) return false;
		return true;
	}
}
