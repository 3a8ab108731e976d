/*
 * Marks edges between posterized grey levels by blending a colour into the input pixels. Each
 * pixel's grey is its channel average, quantized through a 256-entry table built from radius and
 * threshold. A pixel whose 2x2 block with the pixels above and to its left spans more than one
 * level gets the colour. strength scales the summed grey differences into the blend amount. Grey
 * rows are kept in a three-row buffer that rotates once per image row.
 */
package com.alvoro.photogram.filter;

import android.graphics.Rect;

import com.alvoro.photogram.imaging.ColorBlend;

/**
 * A filter which draws a colour over pixels lying on the border between
 * posterized grey levels. The strength parameter scales the edge opacity.
 */
public class SmartBlurFilter2 extends RegionFilter {

    private float radius = 5;
    private float strength = 1;
    private float threshold = 0;
    private int color = 0xff000000;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public float getStrength() {
        return strength;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected int[] filterRegion(final int width, final int height, final int[] inPixels, Rect transformedSpace) {
        int index2 = 0;
        // grey values of the previous, current and next row
        short[][] rows = new short[3][width];
        int[] outPixels = new int[width * height];

        // posterized level of each grey value
        final short[] p11 = new short[256];
        // In table p11, radius acts as the number of levels. With radius 5 and threshold 0, grey
        // 100 falls in band floor(5 * 100 / 256) = 1 and maps to 255 * 1 / 4 = 63, and grey 200
        // falls in band 3 and maps to 191. threshold shifts where the bands break.
        int offset = (int) (threshold * 256 / radius);
        for (int i = 0; i < 256; i++) {
            int v = ColorBlend.clamp((int) (255 * Math.floor((radius * (i + offset) / 256.0F)) / (radius - 1) - offset));
            p11[i] = (short) v;
        }

        // Seeds the current row with the first image row. rows[0] is only read once a later row
        // has rotated real data into it.
        for (int i = 0; i < width; i++) {
            rows[1][i] = (short) ColorBlend.channelAverage(inPixels[i]);
        }

        for (int row = 0; row < height; row++) {
            boolean r10 = (row > 0 && row < height - 1);
            int p2 = index2 + width;
            // Fills rows[2] with the next row's greys; p2 starts one row below index2, the current
            // row's start.
            if (row < height - 1) {
                for (int column = 0; column < width; column++) {
                    rows[2][column] = (short) ColorBlend.channelAverage(inPixels[p2]);
                    p2++;
                }
            }
            for (int column = 0; column < width; column++) {
                int c00 = column - 1;
                int c20 = column + 1;
                int v;

                // The first and last rows and columns are never marked and are copied unchanged.
                if (r10 && column > 0 && column < width - 1) {
                    short b0 = rows[0][c00];
                    short b1 = rows[0][column];
                    short b3 = rows[1][c00];
                    short b4 = rows[1][column];

                    short list0 = p11[b0];
                    short list1 = p11[b1];
                    short list2 = p11[b3];
                    short list3 = p11[b4];

                    // True unless all four levels match. For example, greys 100,100 above and
                    // 200,200 on this row with radius 5 give levels 63 and 191. That yields v =
                    // strength * (0 + 100 + 100 + 0) = 200 at strength 1, capped at 255.
                    if (list0 != list1 || list0 != list2 || list1 != list3 || list2 != list3) {
                        v = (int) (strength * (Math.abs(b0 - b1) + Math.abs(b0 - b3) + Math.abs(b1 - b4) + Math.abs(b3 - b4)));
                        if (v > 255) {
                            v = 255;
                        }
                    } else {
                        v = 0;
                    }
                } else {
                    v = 0;
                }
                // v is passed to ColorBlend.blendColors as the blend amount; zero copies the input
                // pixel as it is.
                if (v != 0) {
                    outPixels[index2] = ColorBlend.blendColors(inPixels[index2], color, 1, v);
                } else {
                    outPixels[index2] = inPixels[index2];
                }

                index2++;
            }
            // Rotates the buffer without copying: next becomes current, current becomes previous,
            // and the old previous array is reused for the next fill.
            short[] t = rows[0];
            rows[0] = rows[1];
            rows[1] = rows[2];
            rows[2] = t;
        }
        return outPixels;
    }
}
