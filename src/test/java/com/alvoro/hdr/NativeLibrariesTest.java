/*
 * Robolectric tests that run the native image code through its Java callers: the HDR processor on
 * a two-tone strip, storing and resetting a pixel channel in BitmapData, JPEG saving read back
 * with the platform decoder, and face detection on a real photo, including detectors built while
 * another one is detecting. Before every test the effect library is loaded the way a screen loads
 * it, from a real activity.
 */
package com.alvoro.hdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.alvoro.facedetector.FaceDetector;
import com.alvoro.photogram.BitmapData;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The JNI libraries jniimgffect and facedetector, through the Java classes that declare them. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibrariesTest {

    @Before
    public void loadTheLibraryAsScreensDo() {
        // A set-up plain activity stands in for a screen; an error dialog or a finishing activity
        // afterwards counts as a failed load.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.loadImageEffectLibrary(screen);
        assertNull("no error dialog", ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(screen.isFinishing());
    }

    private static Bitmap bitmap(int w, int h, int[] pixels) {
        // A bitmap built from an int array is immutable, so the mutable copy is what lets the
        // processors write into it. Pixels are row-major ARGB.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    private static int gray(int p) {
        // The low byte is blue, which equals the gray level for the R=G=B pixels these tests
        // build.
        return p & 0xff;
    }

    @Test
    public void hdrRaisesLocalContrastByTypeAndReportsProgress() {
        int w = 64, h = 16;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Columns 0 to 31 are 100 and columns 32 to 63 are 140, so before processing the two
            // columns sampled below, 31 and 32, differ by 40.
            int v = (i % w) < w / 2 ? 100 : 140; // a soft edge between two grays
            px[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        int[] spread = new int[3];
        int[] types = {20000, 30000, 40000}; // lite, regular, dramatic as EffectProcessor passes them
        for (int t = 0; t < 3; t++) {
            // Each type starts from a fresh copy of the same strip, so the spreads compare the
            // types and not repeated runs.
            Bitmap b = bitmap(w, h, px);
            new HDRProcessor(RuntimeEnvironment.getApplication()).process(b, types[t], 80000);
            spread[t] = gray(b.getPixel(w / 2, h / 2)) - gray(b.getPixel(w / 2 - 1, h / 2));
        }
        // Above 40 means even the first type widened the edge; the next assert demands that each
        // later type widens it further.
        assertTrue("edge contrast grows: " + spread[0], spread[0] > 40);
        assertTrue(spread[1] > spread[0] && spread[2] > spread[1]);

        List<Intent> sent = new ArrayList<>();
        // Progress arrives as application broadcasts, and only those with the progress action are
        // kept.
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.alvoro.cameraace.update_progress".equals(i.getAction())) sent.add(i);
        }
        assertEquals(15, sent.size()); // five reports a run
        // Of the three runs, only the first report of the first run, 20, and the last report of
        // the third run, 100, are checked.
        assertEquals(20, sent.get(0).getIntExtra("progress_value", -1));
        assertEquals(100, sent.get(14).getIntExtra("progress_value", -1));
    }

    @Test
    public void storedBitmapComesBackEqualAndClearEmptiesIt() {
        int[] px = {0xff112233, 0xff445566, 0xff778899, 0x80aabbcc};
        BitmapData data = new BitmapData();
        // saveBitmap returns 1 on success, here storing the 2x2 pixels in channel 1.
        assertEquals(1, data.saveBitmap(bitmap(2, 2, px), 1));
        Bitmap back = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertEquals(1, data.getBitmap(back, 1));
        // Pixel (0,1) is index 1*2+0 = 2 of the row-major array, 0xff778899; only this opaque
        // pixel is compared.
        assertEquals(0xff778899, back.getPixel(0, 1));
        assertEquals(0, data.getBitmap(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), 1)); // other size
        // After the reset the channel no longer yields the bitmap, so getBitmap returns 0 even at
        // the stored size.
        data.resetChannel(1);
        assertEquals(0, data.getBitmap(back, 1));
    }

    @Test
    public void saveJpegWritesAReadableJpeg() throws Exception {
        int[] px = new int[40 * 30];
        java.util.Arrays.fill(px, 0xff3366cc);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jpeg");
        // The returned path is only checked for null; the file is then opened under its expected
        // name, out.jpg inside dir.
        String path = UtilBmp.saveJpegToFolder(bitmap(40, 30, px), dir.getPath(), "out");
        assertNotNull(path);
        // read back with the platform decoder, on the main thread: this class runs first, so the
        // graphics runtime's first image decode is not on a worker thread (which can abort the JVM)
        Bitmap img = BitmapFactory.decodeFile(new File(dir, "out.jpg").getPath());
        assertEquals(40, img.getWidth());
        assertEquals(30, img.getHeight());
        int rgb = img.getPixel(20, 15);
        // JPEG is lossy, so the red and blue bytes of the solid 0x3366cc fill may each be off by
        // up to 5.
        assertTrue(Math.abs(((rgb >> 16) & 0xff) - 0x33) < 6 && Math.abs((rgb & 0xff) - 0xcc) < 6);
        // A target inside a folder that does not exist gives 0.
        assertEquals(0, UtilBmp.saveJpeg(bitmap(4, 4, new int[16]), 90, new File(dir, "no/such/dir.jpg").getPath()));
    }

    /** A photo with a face, from opencv-doc. */
    private static Bitmap messi() throws Exception {
        // An absolute system path: these tests need that photo to be installed on the machine that
        // runs them.
        BufferedImage img = ImageIO.read(new File("/usr/share/doc/opencv-doc/examples/data/messi5.jpg"));
        int w = img.getWidth(), h = img.getHeight();
        // getRGB returns ARGB ints row by row with stride w, which is the layout createBitmap
        // reads.
        return bitmap(w, h, img.getRGB(0, 0, w, h, null, 0, w));
    }

    @Test
    public void faceIsFoundInAPhotoAndNoneInABlankImage() throws Exception {
        Bitmap photo = messi();
        FaceDetector detector = new FaceDetector(RuntimeEnvironment.getApplication());
        ArrayList<Rect> faces = detector.nativeFaceDetectingSync(photo);
        assertNotNull(faces);
        assertTrue("faces: " + faces, faces.size() >= 1);
        // The first face must be wider than 10 pixels and end within the photo's width.
        assertTrue(faces.get(0).width() > 10 && faces.get(0).right <= photo.getWidth());
        // An all-zero 64x64 bitmap gives an empty list rather than null.
        assertEquals(0, detector.nativeFaceDetectingSync(bitmap(64, 64, new int[64 * 64])).size());
        detector.nativeRelease();
    }

    @Test
    public void detectorsCreatedWhileAnotherDetectsAllAnswer() throws Exception {
        Bitmap photo = messi();
        FaceDetector first = new FaceDetector(RuntimeEnvironment.getApplication());
        List<Integer> found = new ArrayList<>();
        // found is written only by this thread and read after join, which orders the writes before
        // the reads.
        Thread detecting = new Thread(() -> {
            for (int i = 0; i < 8; i++) found.add(first.nativeFaceDetectingSync(photo).size());
        });
        detecting.start();
        FaceDetector second = null;
        // The test thread keeps building detectors for as long as the detecting thread runs.
        while (detecting.isAlive())
            second = new FaceDetector(RuntimeEnvironment.getApplication()); // each replaces the cascade
        detecting.join();
        assertEquals(8, found.size());
        // No run found zero faces, so detection kept working while new detectors were being
        // created.
        assertFalse(found.contains(0));
        // The last detector built also finds the face.
        assertFalse(second.nativeFaceDetectingSync(photo).isEmpty());
    }
}
