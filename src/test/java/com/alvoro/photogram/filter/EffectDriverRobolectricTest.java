/*
 * Runs effect ids through EFProcessor and EffectProcessor on small bitmaps that each test builds,
 * then checks the pixels that come back. EFProcessor.applyEffect takes a bitmap and an id and
 * returns packed ARGB ints, width times height of them. EffectProcessor returns a Bitmap, so its
 * calls can be chained. Tests compare relations between channels or positions rather than exact
 * images.
 */
package com.alvoro.photogram.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alvoro.hdr.EFProcessor;
import com.alvoro.photogram.EffectProcessor;
import com.alvoro.photogram.util.FilterNames;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs filter ids through the effect drivers on a small bitmap made here. Needs the Android
 * runtime (Robolectric, native graphics for the Canvas-based grayscale).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectDriverRobolectricTest {
	/**
	 * At 16 by 12, every channel formula in photo stays below 256.
	 */
	private static final int W = 16, H = 12;

	private static Bitmap photo() {
		int[] p = new int[W * H];
		for (int i = 0; i < p.length; i++) {
			int x = i % W, y = i / W;
			// Red rises by 15 per column (0 to 225) and green by 20 per row (0 to 220), while blue
			// is 40 on the left eight columns and 220 on the right, so neighbouring pixels differ
			// and any filter has something to change.
			p[i] = 0xff000000 | (x * 15) << 16 | (y * 20) << 8 | (x < W / 2 ? 40 : 220);
		}
		// The copy makes the bitmap mutable, since createBitmap from an int array returns an
		// immutable one.
		return Bitmap.createBitmap(p, W, H, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
	}

	@Test
	public void everyListedEffectIdRuns() {
		Application app = RuntimeEnvironment.getApplication();
		Bitmap bmp = photo();
		int[] original = new int[W * H];
		// The snapshot is taken once, and every effect's output is compared with it.
		bmp.getPixels(original, 0, W, 0, 0, W, H);
		for (int g = 0; g < FilterNames.getGroupCount(); g++) {
			for (int c = 0; c < FilterNames.getFilterCount(g); c++) {
				int id = FilterNames.getFilterId(g, c);
				// Id 0 and the ids that FilterNames marks unimplemented are skipped.
				if (id == 0 || FilterNames.isUnimplemented(id))
					continue;
				int[] out = new EFProcessor(app).applyEffect(bmp, id);
				assertNotNull("effect " + id, out);
				assertEquals("effect " + id, W * H, out.length);
				// An effect that returns its input unchanged fails, with its id in the message.
				assertFalse("effect " + id + " changed nothing", Arrays.equals(original, out));
			}
		}
	}

	@Test
	public void hdrContrastIsHdrLiteThenContrastOnce() {
		// The native library is loaded before EffectProcessor runs.
		System.loadLibrary("jniimgffect"); // the native HDR, as the editor's screens load it
		Application app = RuntimeEnvironment.getApplication();
		EffectProcessor processor = new EffectProcessor(app);
		// Effect 15 followed by effect 18 must give a bitmap identical, by sameAs, to effect 19
		// applied once to a fresh photo.
		Bitmap twice = processor.applyEffect(app, processor.applyEffect(app, photo(), null, 15), null, 18);
		assertTrue(twice.sameAs(processor.applyEffect(app, photo(), null, 19)));
	}

	@Test
	public void vignetteDarkensTheCorners() {
		Application app = RuntimeEnvironment.getApplication();
		int[] flat = new int[W * H];
		Arrays.fill(flat, 0xff808080);
		Bitmap bmp = Bitmap.createBitmap(flat, W, H, Bitmap.Config.ARGB_8888);
		int[] out = new EFProcessor(app).applyEffect(bmp, 7);
		// On flat mid-grey input, out[0] is the top-left corner and index H/2*W+W/2 = 6*16+8 = 104
		// is the centre, and the corner's blue channel must come out lower.
		assertTrue((out[0] & 0xff) < (out[H / 2 * W + W / 2] & 0xff));
	}

	@Test
	public void sketchInksOnlyTheDarkColumn() {
		Application app = RuntimeEnvironment.getApplication();
		int[] p = new int[W * H];
		for (int i = 0; i < p.length; i++)
			p[i] = i % W == 0 ? 0xff000000 : 0xffffffff;
		int[] out = new EFProcessor(app).applyEffect(Bitmap.createBitmap(p, W, H, Bitmap.Config.ARGB_8888), 5);
		// The first row must keep its black pixel and leave all 15 white ones white.
		assertEquals(0xff000000, out[0]);
		for (int x = 1; x < W; x++)
			assertEquals("column " + x, 0xffffffff, out[x]);
	}

	@Test
	public void vintageTonesColoursSepia() {
		Application app = RuntimeEnvironment.getApplication();
		int[] green = new int[W * H];
		Arrays.fill(green, 0xff00ff00);
		int[] out = new EFProcessor(app).applyEffect(Bitmap.createBitmap(green, W, H, Bitmap.Config.ARGB_8888), 6);
		// From pure green input, every output pixel must have red at least as high as green and
		// green at least as high as blue.
		for (int p : out)
			assertTrue(Integer.toHexString(p), ((p >> 16) & 0xff) >= ((p >> 8) & 0xff) && ((p >> 8) & 0xff) >= (p & 0xff));
	}

	@Test
	public void filterProgressIsBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		new EFProcessor(app).applyEffect(photo(), 4);
		// The last broadcast recorded on the application must be a progress update with value 100.
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertFalse(sent.isEmpty());
		Intent last = sent.get(sent.size() - 1);
		assertEquals(Effect.ACTION_UPDATE_PROGRESS, last.getAction());
		assertEquals(100, last.getIntExtra(Effect.EXTRA_PROGRESS_VALUE, -1));
	}
}
