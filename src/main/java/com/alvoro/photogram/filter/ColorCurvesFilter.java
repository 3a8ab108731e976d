/*
 * Tints an image by luminance. Three 256-entry tone curves, built from cubic splines, reshape the
 * red, green and blue channels. Each pixel is then blended toward a colour of a single hue, chosen
 * from a 256-entry table by the pixel's luma. Both constructors with arguments build the curves
 * from the blue and red strengths and the hue table from the third argument. amount, set by the
 * four-argument constructor, controls how far filterRegion moves each pixel toward the table
 * colour.
 */
package com.alvoro.photogram.filter;

import android.graphics.Color;
import android.graphics.Rect;

import com.alvoro.photogram.color.ArgbColor;
import com.alvoro.photogram.color.CubicSpline;
import com.alvoro.photogram.color.HsvColor;
import com.alvoro.photogram.noise.MathUtil;

public class ColorCurvesFilter extends RegionFilter {

    public int[] blueTable = new int[256];
    public int[] greenTable = new int[256];
    public int[] redTable = new int[256];

    public ArgbColor[] colorTable = new ArgbColor[256];

    /**
     * Blend weight toward the hue colour. alpha * 0.0025 maps 400 to 1.0 and 100 to 0.25; amount
     * stays 0.0 when not set.
     */
    public double amount;

    public ColorCurvesFilter() {}

    public ColorCurvesFilter(int blue, int red, int lum) {
        buildCurves(blue, red);
        buildHueTables(lum);
    }

    public ColorCurvesFilter(int blue, int red, int lum, int alpha) {
        buildCurves(blue, red);
        buildHueTables(lum);
        amount = alpha * 0.0025;
    }

    private void buildCurves(int blue, int red) {
        // Arguments are read as percentages, so 100 becomes 1.0.
        double b = 0.01 * blue;
        double r = 0.01 * red;

        CubicSpline s = new CubicSpline();

        // The blue curve runs from (0, 64r) to (255, 255 - 64b): red strength lifts its shadows
        // and blue strength lowers its highlights.
        s.addSample(0, 64 * r);
        s.addSample(255, 255 - 64 * b);

        for (int i = 0; i < 256; i++) {
            double bi = s.interpolate(i);
            blueTable[i] = MathUtil.clamp((int) (bi + 0.5));
        }

        s.clear();

        s.addSample(0, 0);
        s.addSample(64, 64);
        s.addSample(255, 255);
        // The green curve keeps 0, 64 and 255 in place and lifts 192 by 40 times the blue
        // strength.
        s.addSample(192, 192 + 40 * b);

        for (int i = 0; i < 256; i++) {
            double gi = s.interpolate(i);
            greenTable[i] = MathUtil.clamp((int) (gi + 0.5));
        }

        s.clear();

        s.addSample(0, 0);
        s.addSample(255, 255);
        s.addSample(96, 96 - 96 * r);
        s.addSample(192 - 32 * b, 192);
        // The red curve pulls 96 down by 96r and moves the 192 and 255 knees left by the blue
        // strength. Unlike the other two tables, it truncates rather than rounds.
        s.addSample(255 - 64 * b, 255);

        for (int i = 0; i < 256; i++) {
            double ri = s.interpolate(i);
            redTable[i] = MathUtil.clamp((int) ri);
        }
    }

    private void buildHueTables(int hue) {
        try {
            // Maps the third argument to a hue angle: 50 gives 67, 100 gives 117, and 0 gives 67 -
            // 120 = -53, which wraps to 307.
            if (hue >= 50) {
                hue = hue - 50 + 67;
            } else {
                hue = (int) (67 - 2.4 * (50 - hue));

                if (hue < 0) hue += 360;
            }

            // A fully saturated, full-value colour of that hue is the basis for every table entry.
            HsvColor basis = new HsvColor(hue, 100, 100);
            ArgbColor basis2 = ArgbColor.fromColor(basis.toArgb());

            for (int i = 0; i < 256; i++) {
                colorTable[i] = adjustColor(basis2, i);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shifts all three channels by the same delta, the gap between target / 255 and
     * basis.luminance(). Channels that leave 0..1 are then pulled back toward their weighted
     * intensity.
     */
    protected ArgbColor adjustColor(ArgbColor basis, int target) {
        double dr = 1 / 255.0;
        double delta = target * dr - basis.luminance();
        double r = delta + basis.red * dr;
        double g = delta + basis.green * dr;
        double b = delta + basis.blue * dr;

        if (delta < 0) {
            double extrema = Math.min(r, Math.min(g, b));

            if (extrema < 0) {
                double intensity = 0.114 * b + 0.587 * g + 0.299 * r;
                double spread = intensity - extrema;

                if (spread > 0) {
                    // Scaling by intensity / (intensity - min) moves the lowest channel exactly to
                    // 0 while keeping the intensity. With no spread, the colour becomes black.
                    double fraction = intensity / spread;

                    r = intensity + fraction * (r - intensity);
                    g = intensity + fraction * (g - intensity);
                    b = intensity + fraction * (b - intensity);
                } else {
                    r = g = b = 0;
                }
            }
        } else if (delta > 0) {
            double extrema = Math.max(r, Math.max(g, b));

            if (extrema > 1) {
                double intensity = 0.114 * b + 0.587 * g + 0.299 * r;
                // In the same way, this brings the highest channel exactly to 1.
                double fraction = (1.0 - intensity) / (extrema - intensity);

                r = intensity + fraction * (r - intensity);
                g = intensity + fraction * (g - intensity);
                b = intensity + fraction * (b - intensity);
            }
        }

        return ArgbColor.ofRgb( (int) (b * 255 + 0.5), (int) (g * 255 + 0.5), (int) (r * 255 + 0.5) );
    }

    @Override
    protected int[] filterRegion(final int width, final int height, final int[] inPixels, Rect transformedSpace) {
        int[] outPixels = new int[width * height];

        // Progress is reported about once every height / progressSteps rows.
        final int steps = height / progressSteps;

        for (int row = 0, step = steps, index = 0; row < height; row++) {
            for (int column = 0; column < width; column++, index++) {
                int r, g, b;

                int rgb = inPixels[index];

                r = Color.red(rgb);
                g = Color.green(rgb);
                b = Color.blue(rgb);

                int m = redTable[r];
                int n = greenTable[g];
                int o = blueTable[b];

                // The luma of the curved channels picks the table colour; the arguments go in
                // blue, green, red order.
                int lum = ArgbColor.weightedLuma(o, n, m);

                ArgbColor adjusted = ArgbColor.blendFrom(o, n, m, 255, colorTable[lum], amount);

                r = adjusted.red;
                g = adjusted.green;
                b = adjusted.blue;

                // Only the upper bound is clamped here.
                if ( r > 255 ) r = 255;
                if ( g > 255 ) g = 255;
                if ( b > 255 ) b = 255;

                int rgb2 = 0xff000000 | (r << 16) | (g << 8) | b;
                outPixels[index] = rgb2;
            }

            if ( step < row && progressListener != null ) {
                step += steps;
                progressListener.onProgress((int) ((double) row / height * 100.0));
            }
        }

        return outPixels;
    }
}
