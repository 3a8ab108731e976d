/*
 * Applies a brightness/contrast adjustment through a byte table read from the app's assets, either
 * to packed ARGB pixels (apply) or to separate red, green and blue planes (adjustPlanes). The
 * constructor loads the table and turns the contrast setting into gainHigh and gainLow. Later code
 * reads only whether gainLow is zero. That choice picks between a colour path, which indexes the
 * table by luma row and channel, and a greyscale path, which indexes it by luma alone.
 * adjustPlanes drops the table when it finishes, so the table has to be reloaded before either
 * method runs again.
 */
package com.alvoro.photogram.filter;

import android.content.Context;
import android.content.res.AssetManager;

import com.alvoro.photogram.hdr.RgbImage;

import java.io.IOException;
import java.io.InputStream;

public class BrightnessContrastFilter {

    /**
     * Holds unsigned byte values from the asset. The colour path indexes up to 255 + 255 * 256, so
     * it needs 65536 entries; the greyscale path reads only the first 256. It stays null if
     * loading fails.
     */
    int[] lookupTable = null;
    private int brightness;
    private int contrast;
    private int gainHigh;
    private int gainLow;

    public BrightnessContrastFilter(Context context, int brightness, int contrast) {
        loadLookupTable(context);

        this.brightness = brightness;
        this.contrast = contrast;

        // Derives the gains from contrast: 0 gives 1 and 1; 30 gives gainHigh 100 and gainLow 70;
        // -30 gives 70 and 100. gainLow becomes 0 only at contrast 100, which switches both
        // methods to their greyscale path.
        if (contrast >= 0) {
            if (contrast <= 0) {
                gainHigh = 1;
                gainLow = 1;
            } else {
                gainHigh = 100;
                gainLow = 100 - contrast;
            }
        } else {
            gainHigh = 100 + contrast;
            gainLow = 100;
        }
    }

    //load look up table and parse
    public void loadLookupTable(Context context) {
        // Loads only when no table is held, so repeated calls do nothing. On IOException the stack
        // trace is printed and the table stays null, so a later apply or adjustPlanes fails when
        // it indexes it.
        if (lookupTable == null) {
            try {
                AssetManager assetManager = context.getAssets();
                String cacheFilename = "cacheBrightnessAndContrast.bin";
                InputStream lookupTableInputStream = assetManager.open(cacheFilename);

                // Relies on available() reporting the whole asset and on one read filling the
                // buffer; the table length follows the byte count actually read.
                int size = lookupTableInputStream.available();
                byte[] buffer = new byte[size];
                int length = lookupTableInputStream.read(buffer, 0, size);
                lookupTableInputStream.close();

                lookupTable = new int[length];
                for (int i = 0; i < length; i++) {
                    // Masking with 0xFF turns signed bytes into 0..255.
                    lookupTable[i] = buffer[i] & 0xFF;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int[] apply(int[] src, int width, int height) {

        RgbImage rgbImage = new RgbImage(width, height).fromPixels(src, width, height);

        RgbImage out = new RgbImage(rgbImage);

        int[] destination = new int[width * height];
        int w = out.width;
        int h = out.height;

        for (int y = 0; y < h; ++y) {
            if (gainLow != 0) {
                for (int x = 0; x < w; ++x) {
                    int bri = out.getBlue(x, y);
                    int gre = out.getGreen(x, y);
                    int red = out.getRed(x, y);
                    // The weights 7471 + 38470 + 19595 sum to 65536, so the shift yields a luma of
                    // 0..255 (white 255,255,255 gives 255). Multiplying by 256 selects that luma's
                    // 256-entry row of the table, and the channel value picks the column.
                    int bg = (bri * 7471 + gre * 38470 + red * 19595 >> 16) * 256;
                    red = lookupTable[red + bg];
                    gre = lookupTable[gre + bg];
                    bri = lookupTable[bri + bg];

                    // Packs an opaque ARGB pixel; the input alpha is not carried over.
                    destination[x + y * w] =
                            (255 << 24) | // alpha
                                    (red << 16) |
                                    (gre << 8) |
                                    (bri);
                }
            } else {
                for (int x = 0; x < width; ++x) {
                    int bri = out.getBlue(x, y);
                    int gre = out.getGreen(x, y);
                    int red = out.getRed(x, y);
                    // Greyscale path: the luma itself indexes the table, and the result fills all
                    // three channels.
                    int grayvalue = (bri * 7471 + gre * 38470 + red * 19595 >> 16);
                    grayvalue = lookupTable[grayvalue];
                    red = grayvalue;
                    gre = grayvalue;
                    bri = grayvalue;

                    destination[x + y * width] =
                            (255 << 24) | // alpha
                                    (red << 16) |
                                    (gre << 8) |
                                    (bri);
                }
            }
        }

        return destination;
    }

    public RgbImage adjustPlanes(RgbImage image, int w, int h) {
        int x, y;

        // Works directly on the plane arrays, indexed y * w + x, which is the same order as the
        // flat loop below.
        int[] rch = image.red.data;
        int[] gch = image.green.data;
        int[] bch = image.blue.data;

        RgbImage out = new RgbImage(w, h);
        int[] rout = out.red.data;
        int[] gout = out.green.data;
        int[] bout = out.blue.data;

        if (gainLow != 0) {

            int length = w * h;
            for (int i = 0; i < length; i++) {
                int bch2 = bch[i];
                int gch2 = gch[i];
                int rch2 = rch[i];

                int bg = ((bch2 * 7471 + (gch2 * 38470) + (rch2 * 19595)) >> 16) * 256;
                int r = lookupTable[rch2 + bg];
                int g = lookupTable[gch2 + bg];
                int b = lookupTable[bch2 + bg];

                rout[i] = r;
                gout[i] = g;
                bout[i] = b;
            }

        } else {

            int i = 0;
            for (y = 0; y < h; y++) {
                for (x = 0; x < w; x++) {

                    int bch2 = bch[i];
                    int gch2 = gch[i];
                    int rch2 = rch[i];

                    int grayvalue = (bch2 * 7471 + (gch2 * 38470) + (rch2 * 19595)) >> 16;
                    grayvalue = lookupTable[grayvalue];

                    // Packing and then unpacking here gives the same result as writing grayvalue
                    // to each plane, because the mask replaces all the original channel bits.
                    int pixel = (255 << 24) | (rch2 << 16) | (gch2 << 8) | bch2;
                    pixel = (pixel & 0XFF000000) | grayvalue | (grayvalue << 8) | (grayvalue << 16);

                    char r = (char) ((pixel >> 16) & 0xFF);
                    char g = (char) ((pixel >> 8) & 0xFF);
                    char b = (char) (pixel & 0xFF);

                    rout[i] = r;
                    gout[i] = g;
                    bout[i] = b;

                    i++;
                }
            }
        }

        // Releases the table. loadLookupTable(context) must run again before the next apply or
        // adjustPlanes, or the table indexing throws NullPointerException.
        lookupTable = null;

        return out;
    }

}
