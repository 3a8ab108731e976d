package com.alvoro.photogram.imaging;

import android.graphics.Color;

import java.util.Random;

// Note that we don't distinguish between pre-multiplied and non pre-multiplied alpha.

public class ColorBlend {
    /**
     * No blend - source replaces destination
     */
    public static final int BLEND_NONE = 0;

    /**
     * Blends opacity and transparency from both the source and destination colors
     */
    public static final int BLEND_NORMAL = 1;

    /**
     * Blends to the darker of the source and destination colors
     */
    public static final int BLEND_DARKEN = 2;

    /**
     * Blends to the lighter of the source and destination colors
     */
    public static final int BLEND_LIGHTEN = 3;

    /**
     * Blends to the sum of the source and destination colors
     */
    public static final int BLEND_ADD = 4;

    /**
     * Blends to the difference of the source and destination colors
     */
    public static final int BLEND_SUBTRACT = 5;

    /**
     * Blends to abs difference of the source and destination colors
     */
    public static final int BLEND_DIFFERENCE = 6;

    /**
     * Blends to the product of the source and destination colors, normalized
     */
    public static final int BLEND_MULTIPLY = 7;

    /**
     * Blends to the hue component of the source and the saturation and value of the destination
     */
    public static final int BLEND_HUE = 8;

    /**
     * Saturation
     * Blends to the saturation component of the source and the hue and value of the destination
     */
    public static final int BLEND_SATURATION = 9;

    /**
     * Blends to the value component of the source and the hue and saturation of the destination
     */
    public static final int BLEND_VALUE = 10;

    /**
     * Does hue and saturation
     */
    public static final int BLEND_HUE_SATURATION = 11;

    /**
     * Similar to add, but leaves areas of white unchanged
     */
    public static final int BLEND_SCREEN = 12;

    /**
     * Blends to the average of the source and destination colors
     */
    public static final int BLEND_AVERAGE = 13;

    /**
     * Combines multiply and screen. The destination color is mixed with the source color to reflect
     * the lightness or darkness of the source. The source color is not replaced, but is mixed with
     * the destination color to reflect the lightness or darkness of the source.
     */
    public static final int BLEND_OVERLAY = 14;

    /**
     * Changes all colors to white
     */
    public static final int BLEND_WHITE = 15;

    /**
     * reserved
     */
    public static final int BLEND_RESERVED_16 = 16;

    /**
     * Randomly selects an color component from the source or destination
     */
    public static final int BLEND_DISSOLVE = 17;

    /**
     * Produces Alpha/Mask image where black ==> 0, white ==> 255
     */
    public static final int BLEND_MASK_ALPHA = 18;

    /**
     * Multiply just the alpha channel
     */
    public static final int BLEND_ALPHA_MULTIPLY = 19;

    /**
     * Invert alpha channel
     */
    public static final int BLEND_INVERT_ALPHA = 20;

    /**
     * One generator is shared by every call; BLEND_DISSOLVE draws from it once per blended pixel.
     */
    private static Random random = new Random();

    /**
     * Limits a channel to 0..255, e.g. 300 becomes 255 and -4 becomes 0.
     */
    public static int clamp(int value) {
        if(value < 0) {
            value = 0;
        } else if(value > 255) {
            value = 255;
        }
        return value;
    }

    /**
     * Computes c0 + (c1 - c0) * t, truncated toward zero and then clamped. For example, 100 to 200
     * at t = 0.25 gives 125. A t outside 0..1 extrapolates but still ends in 0..255.
     */
    public static int lerpChannel(int c0, int c1, float  inLerp) {
        return  clamp((int)(c0 + (c1 - c0) * inLerp));
    }

    /**
     * Cheap, quick channel average
     */
    public static int channelAverage(int c0) {
        // Alpha is ignored and the sum is truncated, e.g. 0xFF102030 gives (16 + 32 + 48) / 3 =
        // 32.
        return ( ((c0 >> 16) & 0xFF) + ((c0 >> 8) & 0xFF) + ((c0) & 0xFF)) / 3;
    }

    /**
     * Checks each channel separately against the tolerance.
     */
    public static boolean isWithinTolerance(int c0, int c1, int tolerance) {
        // Alpha is not compared and the bound is inclusive, so a tolerance of 0 means an exact RGB
        // match.
        if (Math.abs(((c0 >> 16) & 0xFF) - ((c1 >> 16) & 0xFF)) <= tolerance &&
            Math.abs(((c0 >> 8) & 0xFF) - ((c1 >> 8) & 0xFF)) <= tolerance &&
            Math.abs(((c0 >> 0) & 0xFF) - ((c1 >> 0) & 0xFF)) <= tolerance)
            return true;
        return false;
    }

    /**
     * Same as blendColors(), but assume opaque alpha
     *
     * @param icolor Special case. Any icolor with alpha = 0 just returns the idcolor
     * @param idcolor So make sure idcolor has alpha = 255
     * @return The blended color value
     */
    public static int blendColorsOpaque(int icolor, int idcolor, int mode)
    {
        // Passing 255 leaves only the source alpha to decide whether the final compositing step
        // runs.
        return blendColors(icolor, idcolor, mode, 255);
    }

    /**
     * Bits set in iMask come from the blend of the masked source; all other bits keep the
     * destination value.
     */
    public static int blendMasked(int icolor, int idcolor, int mode, int iAlpha, int iMask) {
        return (idcolor & ~iMask) | (blendColors(icolor & iMask, idcolor, mode, iAlpha) & iMask);
    }
    /**
     * Colors are packed ARGB with alpha in ie/de. Modes with no case here, such as BLEND_NORMAL,
     * only get the alpha compositing at the end.
     */
    public static int blendColors(int icolor, int idcolor, int mode, int iAlpha)
    {
        int ir, ig, ie, ib;
        int dr, dg, de, db;

        // BLEND_NONE returns the source untouched and ignores iAlpha.
        if (mode == 0)
            return icolor;

        // unpack
        ie = icolor >> 24 & 0xFF;
        ir = icolor >> 16 & 0xFF;
        ig = icolor >> 8 & 0xFF;
        ib = icolor & 0xFF;

        de = idcolor >> 24 & 0xFF;
        dr = idcolor >> 16 & 0xFF;
        dg = idcolor >> 8 & 0xFF;
        db = idcolor & 0xFF;

        // blend
        switch (mode)
        {
            case BLEND_DARKEN:
                ir = Math.min(ir, dr);
                ig = Math.min(ig, dg);
                ib = Math.min(ib, db);
                break;
            case BLEND_ADD:
                ir = clamp(ir + dr);
                ig = clamp(ig + dg);
                ib = clamp(ib + db);
                break;
            case BLEND_LIGHTEN:
                ir = Math.max(ir, dr);
                ig = Math.max(ig, dg);
                ib = Math.max(ib, db);
                break;
            case BLEND_MULTIPLY:
                // The product is at most 65025, so dividing by 255 keeps it in range. For example,
                // 128 * 128 / 255 = 64.
                ir = clamp((ir * dr)/ 255);
                ig = clamp((ig * dg)/ 255);
                ib = clamp((ib * db)/ 255);
                break;
            case BLEND_SUBTRACT:
                // Destination minus source; a negative result clamps to 0.
                ir = clamp(dr - ir);
                ig = clamp(dg - ig);
                ib = clamp(db - ib);
                break;
            case BLEND_DIFFERENCE:
                ir = clamp(Math.abs(ir - dr));
                ig = clamp(Math.abs(ig - dg));
                ib = clamp(Math.abs(ib - db));
                break;
            case BLEND_HUE:
            case BLEND_SATURATION:
            case BLEND_VALUE:
            case BLEND_HUE_SATURATION: {
                // The HSV buffers are static and shared, so this path must not run on two threads
                // at once.
                Color.RGBToHSV(ir, ig, ib, hsvBuffer1);
                Color.RGBToHSV(dr, dg, db, hsvBuffer2);
                switch (mode) {
                    case BLEND_HUE:
                        hsvBuffer2[0] = hsvBuffer1[0];
                        break;
                    case BLEND_VALUE:
                        hsvBuffer2[2] = hsvBuffer1[2];
                        break;
                    case BLEND_SATURATION:
                        hsvBuffer2[1] = hsvBuffer1[1];
                        break;
                    case BLEND_HUE_SATURATION:
                        hsvBuffer2[0] = hsvBuffer1[0];
                        hsvBuffer2[1] = hsvBuffer1[1];
                        break;
                }
                // Only RGB is taken from the converted color; the source alpha in ie is kept.
                int c = Color.HSVToColor(hsvBuffer2);
                ir = (c >> 16) & 0xFF;
                ig = (c >> 8) & 0xFF;
                ib = c & 0xFF;
                break;
            }
            case BLEND_SCREEN:
                // With 128 and 128: 255 - (127 * 127 / 255) = 255 - 63 = 192.
                ir = 255 - (((255 - ir) * (255 - dr)) / 255);
                ig = 255 - (((255 - ig) * (255 - dg)) / 255);
                ib = 255 - (((255 - ib) * (255 - db)) / 255);
                break;
            case BLEND_AVERAGE:
                ir = (ir + dr) / 2;
                ig = (ig + dg) / 2;
                ib = (ib + db) / 2;
                break;
            case BLEND_OVERLAY: {
                int screen;
                screen = 255 - (((255 - ir) * (255 - dr)) / 255);
                // Weights multiply by (255 - s) and screen by s. With s = d = 128: (127 * 64 + 192
                // * 128) / 255 = 128. screen must be computed before ir is reassigned.
                ir = (((255 - ir) * ((ir*dr)/255)) + (screen * ir))/255;

                screen = 255 - (((255 - ig) * (255 - dg)) / 255);
                ig = (((255 - ig) * ((ig*dg)/255)) + (screen * ig))/255;

                screen = 255 - (((255 - ib) * (255 - db)) / 255);
                ib = (((255 - ib) * ((ib*db)/255)) + (screen * ib))/255;

                break;
            }
            case BLEND_WHITE:
                ir = ig = ib = 255;
                break;
            case BLEND_DISSOLVE:
                // nextInt() & 255 is 0..255, so the destination RGB wins with chance (ie + 1) /
                // 256. The result still goes through alpha compositing.
                if ((random.nextInt() & 255) <= ie) {
                    ir = dr;
                    ig = dg;
                    ib = db;
                }
                break;
            case BLEND_MASK_ALPHA:
                // Destination RGB is scaled by the source alpha, e.g. 200 at alpha 128 becomes
                // 100. This returns early, so iAlpha is ignored.
                ir = clamp(dr * ie / 255);
                ig = clamp(dg * ie / 255);
                ib = clamp(db * ie / 255);
                ie = clamp(ie * de / 255);
                return
                    ie << 24 |
                    ir << 16 |
                    ig << 8 |
                    ib;
            case BLEND_ALPHA_MULTIPLY:
                // Keeps destination RGB and sets alpha to the product of both alphas, returning
                // before compositing.
                ie = ie * de / 255;
                return
                    ie << 24 |
                    dr << 16 |
                    dg << 8 |
                    db;
            case BLEND_INVERT_ALPHA:
                // Writes a gray level of 255 - alpha and keeps the source alpha.
                ir = (255 - ie);
                ig = (255 - ie);
                ib = (255 - ie);

                return
                    ie << 24 |
                    ir << 16 |
                    ig << 8 |
                    ib;
            default:
                break;
        }

        // Actually blend it with the de
        if (iAlpha != 0xFF || ie != 0xFF) {
            int sa = ie * iAlpha / 255;
            int da = de * (255 - sa) / 255;
            ir = clamp((ir * sa + dr * da) / 255);
            ig = clamp((ig * sa + dg * da) / 255);
            ib = clamp((ib * sa + db * da) / 255);
            ie = clamp(da + sa);
        }
        // pack
        return
                ie << 24 |
                        ir << 16 |
                        ig << 8 |
                        ib;
    }
    /**
     * Shared by every call to blendColors.
     */
    private static final float[] hsvBuffer1 = new float[3];
    private static final float[] hsvBuffer2 = new float[3];

    /**
     * Allows one to extract a rectangle of the source image into the dest buffer.
     *
     * @param src    Source buffer to copy rect from
     * @param sx     x of source region
     * @param sy     y of source region
     * @param w      Width of source region
     * @param h      Height of source region
     * @param stride Stride when traversing source
     * @param dest   Destination buffer
     */
    public static void extractRect(int[] src, int sx, int sy, int w, int h, int stride, int[] dest) {
        // dest is filled row by row with rows of width w, so it needs at least w * h entries.
        int d = 0;
        for (int y = sy; y < sy + h; y++) {
            for (int x = sx; x < sx + w; x++)
                dest[d++] = src[y * stride + x];
        }
    }

    /**
     * Allows one to insert the source buffer into a rectangle of the destination image.
     *
     * @param d      Destination buffer to place source into
     * @param sx     x of destination region
     * @param sy     y of destination region
     * @param w      Width of source region
     * @param h      Height of source region
     * @param stride Stride when traversing destination
     * @param src    Source buffer to copy to destination
     */
    public static void insertRect(int[] d, int sx, int sy, int w, int h, int stride, int[] src) {
        // The reverse of extractRect: src is read as consecutive rows of width w.
        int dd = 0;
        for (int y = sy; y < sy + h; y++) {
            for (int x = sx; x < sx + w; x++)
                d[y * stride + x] = src[dd++];
        }
    }

    /**
     * Row stride equals width here, and dst needs at least width entries.
     */
    public static void getRow(int[] src, int in_y, int width, int[] dst) {
        for (int x = 0; x < width; x++)
            dst[x] = src[in_y * width + x];
    }

    public static void putRow(int[] dst, int in_y, int width, int[] src) {
        for (int x = 0; x < width; x++)
            dst[in_y * width + x] = src[x];
    }
}
