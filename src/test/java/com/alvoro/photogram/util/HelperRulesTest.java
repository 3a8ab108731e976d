/*
 * Robolectric tests that check helper rules. They cover whether an add-on pack counts as
 * installed, downloaded or available, how pack ids map back to filter or frame groups, filter
 * lookups across every group, and how EXIF transpose and transverse tags turn a bitmap upright.
 * Each test builds its own state (a zip file, a premium preference, a shadow-installed package, a
 * temporary JPEG) and compares the helpers' answers before and after.
 */
package com.alvoro.photogram.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules in the helpers the home-screen and editor jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void marketLinksInstalledAndAvailable() throws Exception {
        // The lighting filter pack starts neither installed nor downloaded, so its version code
        // reads -1.
        String pack = FilterNames.LIGHTING_PACKAGE;
        assertTrue(MarketLinks.isPackageInstalled(null)); // built-in content
        assertTrue(MarketLinks.isPackageInstalled(MarketLinks.APP_PACKAGE));
        assertFalse(MarketLinks.isPackageInstalled(pack));
        assertEquals(-1, MarketLinks.getVersionCode(pack));

        // An empty zip named after the package in the frame zip directory is enough for
        // isPackageDownloaded. mkdirs creates that directory first.
        File zip = new File(AppPaths.FRAME_ZIP_DIR + pack + ".zip");
        zip.getParentFile().mkdirs();
        assertTrue(zip.createNewFile());
        assertTrue(MarketLinks.isPackageDownloaded(pack));
        assertFalse(MarketLinks.isPackageAvailable(pack)); // a download needs premium
        // Setting the premium preference to "1" makes the downloaded pack available.
        DefaultPrefs.putString("KEY_PREMIUM_USER", "1");
        assertTrue(MarketLinks.isPackageAvailable(pack));
        // The zip is removed before installing, so availability at the end comes from the
        // installed package; the premium preference stays set.
        zip.delete();

        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.versionCode = 3;
        // The shadow package manager registers versionCode 3, which getVersionCode then reads
        // back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertEquals(3, MarketLinks.getVersionCode(pack));
        assertTrue(MarketLinks.isPackageAvailable(pack));
    }

    @Test
    public void packIdsMapToTheirFrameOrFilterGroup() {
        // The pack id round-trips: getGroupIndex turns it back into a filter group index whose
        // package is the lighting package.
        int lighting = MarketLinks.getPackId(FilterNames.LIGHTING_PACKAGE);
        assertEquals(FilterNames.LIGHTING_PACK, lighting);
        assertTrue(MarketLinks.isFilterPack(lighting));
        assertFalse(MarketLinks.isFramePack(lighting));
        assertEquals(FilterNames.LIGHTING_PACKAGE, FilterNames.getGroupPackage(MarketLinks.getGroupIndex(lighting)));
        int summer = MarketLinks.getPackId(FrameCatalog.SUMMER_PACKAGE);
        assertTrue(MarketLinks.isFramePack(summer));
        assertEquals(FrameCatalog.SUMMER_PACKAGE,
                FrameCatalog.FRAME_GROUPS[MarketLinks.getGroupIndex(summer)].packageName);
        // An unknown package gets id -1, and that id has no resource ids.
        assertEquals(-1, MarketLinks.getPackId("com.example.other"));
        assertNull(MarketLinks.getPackageResIds(-1));
    }

    @Test
    public void filterNamesGroupLookups() {
        assertNull(FilterNames.getGroupPackage(0)); // built-in filters
        assertEquals(-1, FilterNames.getPackageIndex(0));
        // An index equal to the group count is one past the end and has no title.
        assertNull(FilterNames.getGroupTitle(FilterNames.getGroupCount()));
        // Every filter in every group must resolve back to its group's package and have a name.
        for (int g = 0; g < FilterNames.getGroupCount(); g++) {
            for (int c = 0; c < FilterNames.getFilterCount(g); c++) {
                int id = FilterNames.getFilterId(g, c);
                assertEquals(FilterNames.getGroupPackage(g), FilterNames.getPackageName(id));
                assertNotNull(FilterNames.getFilterName(id));
            }
        }
        assertEquals("Original", FilterNames.getFilterName(FilterNames.NO_FILTER));
        // An id with no entry, such as 999, has no name, is not valid and counts as unimplemented.
        assertNull(FilterNames.getFilterName(999));
        assertFalse(FilterNames.isValid(999));
        assertTrue(FilterNames.isUnimplemented(999));
        assertTrue(FilterNames.needsFaceDetection(54)); // lens filters place the texture on a face
        assertFalse(FilterNames.isTextureFilter(54));
        assertTrue(FilterNames.isTextureFilter(47));
    }

    @Test
    public void exifTransposeAndTransverseTurnTheImageUpright() throws Exception {
        // stored 80x40 with its top-left quarter red; transpose puts that quarter at the top left
        // of the upright 40x80 image, transverse at the bottom right
        Bitmap stored = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        // A white background makes green a clean test: red has green 0 and white has green 255.
        // The 80 and 180 thresholds tolerate JPEG loss.
        stored.eraseColor(Color.WHITE);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 20; y++)
                stored.setPixel(x, y, Color.RED);
        File file = File.createTempFile("exif", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stored.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Each row holds an orientation and a point inside the red block once upright. Transpose
        // moves the 40x20 red block to x 0-19, y 0-39, so (10,20) is red. Transverse moves it to x
        // 20-39, y 40-79, so (30,60) is red.
        int[][] redAt = {{ExifInterface.ORIENTATION_TRANSPOSE, 10, 20}, {ExifInterface.ORIENTATION_TRANSVERSE, 30, 60}};
        for (int[] c : redAt) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            // A fresh copy lets each orientation start from the unrotated bitmap. A width of 40
            // confirms the sides swapped.
            Bitmap upright = UtilBmp.applyExifOrientation(file.getPath(), stored.copy(Bitmap.Config.ARGB_8888, false));
            assertEquals(40, upright.getWidth());
            assertTrue(Color.green(upright.getPixel(c[1], c[2])) < 80);
            // The mirrored point (40-x, 80-y) lands in the opposite quarter and must stay white.
            assertTrue(Color.green(upright.getPixel(40 - c[1], 80 - c[2])) > 180);
        }
    }
}
