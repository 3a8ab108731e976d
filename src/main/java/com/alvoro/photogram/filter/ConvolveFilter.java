/*
 * Convolves packed ARGB pixels with a kernel: each channel of the neighbours is weighted by the
 * matrix, summed, rounded and clamped back into a pixel. filter can premultiply alpha before the
 * pass and unpremultiply the result. The static convolve picks a one-row, one-column or general
 * loop by the kernel's shape. Every loop writes outPixels in row-major order, so the array needs
 * at least width * height entries. Samples that fall outside the image are handled by the edge
 * mode.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;
import com.alvoro.photogram.noise.MathUtil;

/**
 * A filter which convolves the image with a given matrix.
 *
 */
public class ConvolveFilter {

    /**
     * EDGE_ZERO leaves out-of-image samples out of the sum, EDGE_CLAMP substitutes an in-image
     * pixel, and EDGE_WRAP takes the pixel from the opposite side.
     */
    public static int EDGE_ZERO = 0;
    public static int EDGE_CLAMP = 1;
    public static int EDGE_WRAP = 2;

    protected Kernel kernel = null;
    /**
     * When true, the alpha channel is convolved like the others; when false, every output pixel is
     * made opaque.
     */
    protected boolean clampAlpha = true;
    protected boolean premultiplyAlpha = true;
    private int edgeMode = EDGE_CLAMP;


    public ConvolveFilter(Kernel kernel) {
        this.kernel = kernel;
    }

    public ConvolveFilter() {
        // A 3x3 all-zero kernel: every colour sum is 0 until setKernel supplies real weights.
        this(new float[9]);
    }

    public ConvolveFilter(float[] matrix) {
        this(new Kernel(3, 3, matrix));
    }

    public ConvolveFilter(int rows, int cols, float[] matrix) {
        this(new Kernel(cols, rows, matrix));
    }

    public void setKernel(Kernel kernel) {
        this.kernel = kernel;
    }

    public Kernel getKernel() {
        return kernel;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    public int getEdgeMode() {
        return edgeMode;
    }

    public void setClampAlpha(boolean clampAlpha) {
        this.clampAlpha = clampAlpha;
    }

    public boolean getClampAlpha() {
        return clampAlpha;
    }

    public void setPremultiplyAlpha(boolean premultiplyAlpha) {
        this.premultiplyAlpha = premultiplyAlpha;
    }

    public boolean getPremultiplyAlpha() {
        return premultiplyAlpha;
    }

    public int[] filter(int[] src, int width, int height) {
        int[] srctemp = new int[width * height];
        int[] destination = new int[width * height];

        // Premultiplying before the convolution keeps the colour of transparent neighbours from
        // bleeding into the result; the output is unpremultiplied afterward.
        if (premultiplyAlpha)
            MathUtil.premultiply(src, 0, src.length);
        convolve(kernel, src, destination, width, height, clampAlpha, edgeMode);
        if (premultiplyAlpha) {
            MathUtil.unpremultiply(destination, 0, destination.length);
        }

        return destination;
    }

    public static void convolve(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, int edgeMode) {
        convolve(kernel, inPixels, outPixels, width, height, true, edgeMode);
    }

    public static void convolve(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeMode) {
        // A single-row kernel takes the horizontal loop and a single-column kernel the vertical
        // one. Those loops index the matrix directly and skip the two-dimensional offset
        // bookkeeping.
        if (kernel.getHeight() == 1)
            convolveHorizontal(kernel, inPixels, outPixels, width, height, alpha, edgeMode);
        else if (kernel.getWidth() == 1)
            convolveVertical(kernel, inPixels, outPixels, width, height, alpha, edgeMode);
        else
            convolveGeneral(kernel, inPixels, outPixels, width, height, alpha, edgeMode);
    }

    public static void convolveGeneral(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeMode) {
        float[] matrix = kernel.getKernelData(null);
        int rows = kernel.getHeight();
        int cols = kernel.getWidth();
        // The half sizes give a loop range of -rows2..rows2, which covers exactly rows entries
        // only when the size is odd; a 3x3 kernel runs -1..1 both ways.
        int rows2 = rows / 2;
        int cols2 = cols / 2;
        int i = 0;

        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0, a = 0;

                for (int row = -rows2; row <= rows2; row++) {
                    int iy = y + row;
                    int ioffset;
                    // For rows outside the image, clamp reuses the centre pixel's own row y, wrap
                    // folds iy back by one image height, and zero skips the whole kernel row.
                    if (0 <= iy && iy < height) {
                        ioffset = iy * width;
                    } else if (edgeMode == EDGE_CLAMP) 
                        ioffset = y * width;
                     else if (edgeMode == EDGE_WRAP) 
                        ioffset = ((iy + height) % height) * width;
                     else 
                        continue;

                    // Row-major index of the kernel's centre column in this row. For 3x3, row -1
                    // gives 1, so col -1..1 reads entries 0..2.
                    int moffset = cols * (row + rows2) + cols2;
                    for (int col = -cols2; col <= cols2; col++) {
                        float f = matrix[moffset + col];

                        // Zero weights are skipped, which saves the fetch and the four
                        // multiplications.
                        if (f != 0) {
                            int ix = x + col;
                            // Columns off the image follow the same edge rule; clamp again falls
                            // back to the centre column x.
                            if (!(0 <= ix && ix < width)) {
                                if (edgeMode == EDGE_CLAMP) 
                                    ix = x;
                                 else if (edgeMode == EDGE_WRAP) 
                                    ix = (ix + width) % width;
                                 else 
                                    continue;
                            }
                            int rgb = inPixels[ioffset + ix];
                            a += f * ((rgb >> 24) & 0xff);
                            r += f * ((rgb >> 16) & 0xff);
                            g += f * ((rgb >> 8) & 0xff);
                            b += f * (rgb & 0xff);
                        }
                    }
                }
                // Adding 0.5 before the int cast rounds non-negative sums to the nearest integer,
                // and the clamp then bounds each channel.
                int ia = alpha ? ColorBlend.clamp((int) (a + 0.5)) : 0xff;
                int ir = ColorBlend.clamp((int) (r + 0.5));
                int ig = ColorBlend.clamp((int) (g + 0.5));
                int ib = ColorBlend.clamp((int) (b + 0.5));
                outPixels[i++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
            }

    }

    public static void convolveHorizontal(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeMode) {
        int i = 0;
        float[] matrix = kernel.getKernelData(null);
        int cols = kernel.getWidth();
        // The weights sit in one row, so the centre is index cols2 and the tap at offset col reads
        // matrix[cols2 + col].
        int cols2 = cols / 2;

        for (int y = 0; y < height; y++) {
            int index = y * width;

            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0, a = 0;
                int moffset = cols2;
                for (int col = -cols2; col <= cols2; col++) {
                    float f = matrix[moffset + col];

                    if (f != 0) {
                        int ix = x + col;
                        // Unlike the general loop, clamp here snaps to the nearest edge column, 0
                        // or width - 1.
                        if (ix < 0) {
                            if (edgeMode == EDGE_CLAMP)
                                ix = 0;
                            else if (edgeMode == EDGE_WRAP)
                                ix = (ix + width) % width;
                            else
                                continue;
                        } else if (ix >= width) {
                            if (edgeMode == EDGE_CLAMP)
                                ix = width - 1;
                            else if (edgeMode == EDGE_WRAP)
                                ix = (ix + width) % width;
                            else
                                continue;
                        }
                        int rgb = inPixels[index + ix];
                        a += f * ((rgb >> 24) & 0xff);
                        r += f * ((rgb >> 16) & 0xff);
                        g += f * ((rgb >> 8) & 0xff);
                        b += f * (rgb & 0xff);
                    }
                }
                int ia = alpha ? ColorBlend.clamp((int) (a + 0.5)) : 0xff;
                int ir = ColorBlend.clamp((int) (r + 0.5));
                int ig = ColorBlend.clamp((int) (g + 0.5));
                int ib = ColorBlend.clamp((int) (b + 0.5));
                outPixels[i++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
            }
        }
    }

    public static void convolveVertical(Kernel kernel, int[] inPixels, int[] outPixels, int width, int height, boolean alpha, int edgeMode) {
        int i = 0;
        float[] matrix = kernel.getKernelData(null);
        int rows = kernel.getHeight();
        int rows2 = rows / 2;

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0, a = 0;

                for (int row = -rows2; row <= rows2; row++) {
                    int iy = y + row;
                    int ioffset;
                    // Clamp snaps to the first or last row; ioffset is the start index of the
                    // chosen row.
                    if (iy < 0) {
                        if (edgeMode == EDGE_CLAMP)
                            ioffset = 0;
                        else if (edgeMode == EDGE_WRAP)
                            ioffset = ((iy + height) % height) * width;
                        else
                            continue;
                    } else if (iy >= height) {
                        if (edgeMode == EDGE_CLAMP)
                            ioffset = (height - 1) * width;
                        else if (edgeMode == EDGE_WRAP)
                            ioffset = ((iy + height) % height) * width;
                        else
                            continue;
                    } else
                        ioffset = iy * width;

                    // In a one-column kernel, the weight for offset row is entry row + rows2.
                    float f = matrix[row + rows2];

                    if (f != 0) {
                        int rgb = inPixels[ioffset + x];
                        a += f * ((rgb >> 24) & 0xff);
                        r += f * ((rgb >> 16) & 0xff);
                        g += f * ((rgb >> 8) & 0xff);
                        b += f * (rgb & 0xff);
                    }
                }
                // Uses the same rounding and alpha handling as the other two loops.
                int ia = alpha ? ColorBlend.clamp((int) (a + 0.5)) : 0xff;
                int ir = ColorBlend.clamp((int) (r + 0.5));
                int ig = ColorBlend.clamp((int) (g + 0.5));
                int ib = ColorBlend.clamp((int) (b + 0.5));
                outPixels[i++] = (ia << 24) | (ir << 16) | (ig << 8) | ib;
            }
        }
    }

    @Override
    public String toString() {
        return "Blur/Convolve...";
    }
}
