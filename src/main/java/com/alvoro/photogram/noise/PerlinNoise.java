/*
 * Produces smooth pseudo-random noise in one, two and three dimensions from shared static tables:
 * a shuffled permutation and random gradients. On its first call, any noise function builds these
 * tables. It then splits each coordinate into a lattice cell and a fraction and looks up gradients
 * at the cell's corners through the permutation. It blends their products with the offsets using a
 * smoothstep weight. The instance sample methods let an object serve as any sampler, and the
 * turbulence and range helpers sum or scan these samples.
 */
package com.alvoro.photogram.noise;

import java.util.Random;

/**
 * Gradient noise in one, two and three dimensions, with lazily built random tables.
 */
public class PerlinNoise implements Sampler1D, Sampler2D, Sampler3D {
    // Set until the tables have been built on first use
    static boolean initialized = true;
    /**
     * The mask wraps lattice coordinates to 0..255, which works because the size is a power of
     * two.
     */
    private static final int tableSize = 256;
    private static final int tableMask = tableSize - 1;
    /**
     * Sized 2 * 256 + 2, so a permutation value plus a wrapped coordinate (at most 510) indexes
     * the table without wrapping.
     */
    static int[] permutation = new int[tableSize * 2 + 2];
    static float[][] gradients3D = new float[tableSize * 2 + 2][3];
    static float[][] gradients2D = new float[tableSize * 2 + 2][2];
    static float[] gradients1D = new float[tableSize * 2 + 2];
    /**
     * Created without a seed, so the tables, and thus the noise values, are not fixed from one run
     * to the next.
     */
    private static Random random = new Random();
    private static final int offset = 4096;

    /**
     * Instance methods delegate to the static functions, so every instance shares the same tables.
     */
    @Override
    public float sample1D(float x) {
        return noise1D(x);
    }

    @Override
    public float sample2D(float x, float y) {
        return noise2D(x, y);
    }

    @Override
    public float sample3D(float x, float y, float z) {
        return noise3D(x, y, z);
    }

    /**
     * Sums |noise| over octaves whose frequency doubles from 1 while it stays at or below
     * maxFrequency, each weighted 1/f. For example, maxFrequency = 4 uses f = 1, 2, 4, and
     * maxFrequency below 1 returns 0.
     */
    public static float turbulence2D(float x, float y, float maxFrequency) {
        float sum = 0.0f;
        for (float f = 1.0f; f <= maxFrequency; f *= 2.0f)
            sum += Math.abs(noise2D(f * x, f * y)) / f;
        return sum;
    }

    /**
     * Same octave sum as turbulence2D, over noise3D.
     */
    public static float turbulence3D(float x, float y, float z, float maxFrequency) {
        float sum = 0.0f;
        for (float f = 1.0f; f <= maxFrequency; f *= 2.0f)
            sum += Math.abs(noise3D(x * f, y * f, z * f)) / f;
        return sum;
    }

    /**
     * Smoothstep 3t² − 2t³: it is 0 at 0 and 1 at 1, with a flat slope at both ends; fade(0.5) =
     * 0.5.
     */
    private static float fade(float x) {
        return x * x * (3.0f - 2.0f * x);
    }

    public static float noise1D(float x) {
        // Builds the shared tables on the first noise call of any dimension.
        if (initialized) {
            initialized = false;
            initTables();
        }
        // Adding 4096 keeps inputs above −4096 positive, so the (int) cast acts as floor. Example:
        // x = −0.25 gives f1 = 4095.75, cell i = 255, neighbour j = 0, f2 = 0.75 and f3 = −0.25.
        float f1 = 4096.0f + x;
        int i = ((int) f1) & tableMask;
        int j = (i + 1) & tableMask;
        float f2 = f1 - (int) f1;
        float f3 = f2 - 1.0f;
        float f4 = fade(f2);
        // Each lattice point contributes its gradient times the signed distance to it, and the two
        // are blended by the faded fraction.
        return 2.3f * lerp(f4, f2 * gradients1D[permutation[i]],
                f3 * gradients1D[permutation[j]]);
    }

    public static float noise2D(float x, float y) {
        if (initialized) {
            initialized = false;
            initTables();
        }
        // Same floor-by-offset as noise1D, applied to each axis.
        float f1 = 4096.0f + x;
        int m = ((int) f1) & tableMask;
        int n = (m + 1) & tableMask;
        float f2 = f1 - (int) f1;
        float f3 = f2 - 1.0f;
        float f4 = 4096.0f + y;
        int i = ((int) f4) & tableMask;
        int j = (i + 1) & tableMask;
        float f5 = f4 - (int) f4;
        float f6 = f5 - 1.0f;
        // Two permutation lookups combine the x and y cells into one gradient index per corner: k
        // for (m, i), i4 for (n, i), i3 for (m, j) and i5 for (n, j).
        int i1 = permutation[m];
        int i2 = permutation[n];
        int k = permutation[(i1 + i)];
        int i4 = permutation[(i + i2)];
        int i3 = permutation[(i1 + j)];
        int i5 = permutation[(j + i2)];
        float f7 = fade(f2);
        float f8 = fade(f5);
        // f9 blends the lower edge (y offset f5) along x, f10 blends the upper edge (y offset f6),
        // and f11 then blends them along y.
        float f9 = lerp(f7, f2 * gradients2D[k][0] + f5 * gradients2D[k][1],
                f3 * gradients2D[i4][0] + f5 * gradients2D[i4][1]);
        float f10 = lerp(f7, f2 * gradients2D[i3][0] + f6 * gradients2D[i3][1],
                f3 * gradients2D[i5][0] + f6 * gradients2D[i5][1]);
        float f11 = lerp(f8, f9, f10);
        return 1.5f * f11;
    }

    public static float noise3D(float x, float y, float z) {
        if (initialized) {
            initialized = false;
            initTables();
        }
        float temp = 4096f + x;
        int m = ((int) temp) & tableMask;
        int n = (m + 1) & tableMask;
        // fx0, fy0 and fz0 are offsets from the lower corner in 0..1; fx1, fy1 and fz1 are offsets
        // from the upper corner in −1..0.
        float fx0 = temp - ((int) temp);
        float fx1 = fx0 - 1f;
        temp = 4096f + y;
        int i = ((int) temp) & tableMask;
        int j = (i + 1) & tableMask;
        float fy0 = temp - ((int) temp);
        float fy1 = fy0 - 1f;
        temp = 4096f + z;
        int k = ((int) temp) & tableMask;
        int l = (k + 1) & tableMask;
        float fz0 = temp - ((int) temp);
        float fz1 = fz0 - 1f;

        int i1 = permutation[m];
        int i2 = permutation[n];

        // Each bXY hashes the x and y cells; adding k or l then selects the lower or upper z layer
        // for each of the eight corners.
        int b00 = permutation[i1 + i];
        int b10 = permutation[i2 + i];
        int b01 = permutation[i1 + j];
        int b11 = permutation[i2 + j];

        float fs = fade(fx0);
        float ft = fade(fy0);
        float fr = fade(fz0);

        int t00 = b00 + k;
        int t10 = b10 + k;
        int t01 = b01 + k;
        int t11 = b11 + k;
        int b000 = t00;
        int b010 = t01;
        int b100 = t10;
        int b110 = t11;
        int b001 = b00 + l;
        int b011 = b01 + l;
        int b101 = b10 + l;
        int b111 = b11 + l;

        float u, v, a, b, c, d;
        float result;
        // Interpolates along x on each cell edge, then along y within each z layer (c lower, d
        // upper), then along z.
        u = fx0 * gradients3D[b000][0] + fy0 * gradients3D[b000][1] + fz0 * gradients3D[b000][2];
        v = fx1 * gradients3D[b100][0] + fy0 * gradients3D[b100][1] + fz0 * gradients3D[b100][2];
        a = lerp(fs, u, v);
        u = fx0 * gradients3D[b010][0] + fy1 * gradients3D[b010][1] + fz0 * gradients3D[b010][2];
        v = fx1 * gradients3D[b110][0] + fy1 * gradients3D[b110][1] + fz0 * gradients3D[b110][2];
        b = lerp(fs, u, v);
        c = lerp(ft, a, b);

        u = fx0 * gradients3D[b001][0] + fy0 * gradients3D[b001][1] + fz1 * gradients3D[b001][2];
        v = fx1 * gradients3D[b101][0] + fy0 * gradients3D[b101][1] + fz1 * gradients3D[b101][2];
        a = lerp(fs, u, v);
        u = fx0 * gradients3D[b011][0] + fy1 * gradients3D[b011][1] + fz1 * gradients3D[b011][2];
        v = fx1 * gradients3D[b111][0] + fy1 * gradients3D[b111][1] + fz1 * gradients3D[b111][2];
        b = lerp(fs, u, v);
        d = lerp(ft, a, b);
        result = lerp(fr, c, d);
        result *= 1.5f;
        return result;
    }

    /**
     * Takes t first, then the two endpoints.
     */
    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    /**
     * Scales the vector to unit length in place.
     */
    private static void normalize2D(float[] v) {
        float s;
        s = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);
        v[0] = v[0] / s;
        v[1] = v[1] / s;
    }

    static void normalize3D(float[] v) {
        float s;
        s = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        v[0] = v[0] / s;
        v[1] = v[1] / s;
        v[2] = v[2] / s;
    }

    /**
     * Clearing the sign bit keeps the value non-negative, so the remainders taken from it are
     * never negative.
     */
    private static int nextRandom() {
        return random.nextInt() & 0x7fffffff;
    }

    private static void initTables() {
        int i, j, k;

        for (i = 0; i < tableSize; i++) {
            permutation[i] = i;

            // nextRandom() % 512 − 256, divided by 256, lies in −1..255/256; a remainder of 384
            // gives 0.5.
            gradients1D[i] = (float) ((nextRandom() % (tableSize * 2)) - tableSize) /
                    tableSize;

            for (j = 0; j < 2; j++)
                gradients2D[i][j] = (float) ((nextRandom() % (tableSize * 2)) - tableSize) /
                        tableSize;
            normalize2D(gradients2D[i]);

            for (j = 0; j < 3; j++)
                gradients3D[i][j] = (float) ((nextRandom() % (tableSize * 2)) - tableSize) /
                        tableSize;
            normalize3D(gradients3D[i]);
        }


        // Shuffle the permutation table
        while (--i >= 0) {
            // After the fill loop i is 256, so the pre-decrement visits 255 down to 0, swapping
            // each slot with a random slot in 0..255.
            k = permutation[i];
            permutation[i] = permutation[j = nextRandom() % tableSize];
            permutation[j] = k;
        }

        // Duplicate the tables so that indices past tableSize need no wrapping
        for (i = 0; i < tableSize + 2; i++) {
            // Copies entries 0..257 to 256..513. Because entries 256 and 257 are written first,
            // slots 512 and 513 repeat entries 0 and 1.
            permutation[tableSize + i] = permutation[i];
            gradients1D[tableSize + i] = gradients1D[i];
            for (j = 0; j < 2; j++)
                gradients2D[tableSize + i][j] = gradients2D[i][j];
            for (j = 0; j < 3; j++)
                gradients3D[tableSize + i][j] = gradients3D[i][j];
        }
    }

    /**
     * Reuses range when given, which then needs length 2 or more. Min and max start at 0, so
     * the range always includes 0. It takes about 158 samples from −100 to under 100.
     */
    public static float[] computeRange1D(Sampler1D sampler1D,
                                         float[] range) {
        float minY = 0.0f;
        float maxY = 0.0f;
        if (range == null)
            range = new float[2];
        for (float x = -100.0f; x < 100.0f; x += 1.27139) {
            float f = sampler1D.sample1D(x);
            minY = Math.min(minY, f);
            maxY = Math.max(maxY, f);
        }
        range[0] = minY;
        range[1] = maxY;
        return range;
    }

    public static float[] computeRange2D(Sampler2D sampler2D,
                                         float[] range) {
        // As in computeRange1D, min and max start at 0, and a given range array is filled and
        // returned.
        float minY = 0.0f;
        float maxY = 0.0f;
        if (range == null)
            range = new float[2];
        // Scans a grid of about 20 rows in y by 19 columns in x, roughly 380 samples from −100 to
        // under 100 on each axis.
        for (float y = -100.0f; y < 100.0f; y += 10.35173) {
            for (float x = -100.0f; x < 100.0f; x += 10.77139) {
                float f = sampler2D.sample2D(x, y);
                minY = Math.min(minY, f);
                maxY = Math.max(maxY, f);
            }
        }
        range[0] = minY;
        range[1] = maxY;
        return range;
    }
}
