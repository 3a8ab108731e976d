/*
 * Maps each pixel's red, green and blue through 256-entry lookup tables sampled from curve, and
 * keeps the pixel's alpha. filter builds the tables on its first call, then lets the superclass
 * apply mapPixel to the pixels. buildGrayTable also builds the tables if they are missing.
 */
package com.alvoro.photogram.filter;

import com.alvoro.photogram.imaging.ColorBlend;

public abstract class CurveFilter extends PointFilter
{
	protected int[] redLut, greenLut, blueLut;
	protected boolean initialized = false;

	public CurveFilter()
	{
		positionIndependent = true;
	}

	@Override
	public int mapPixel(int x, int y, int rgb)
	{
		// The alpha bits pass through unchanged, and each colour byte indexes its own table; x and
		// y are not used.
		return (rgb & ~0xffffff) | redLut[(rgb >> 16) & 0xff] << 16 | greenLut[(rgb >> 8) & 0xff] << 8 | blueLut[rgb & 0xff];
	}

	@Override
	public int[] filter(int[] inPixels, int width, int height)
	{
		if (!initialized) buildTables();

		return super.filter(inPixels, width, height);
	}

	protected void buildTables()
	{
		initialized = true;
		// All three channels share one array, so a change to one table changes all three.
		redLut = greenLut = blueLut = buildChannelTable();
	}

	protected int[] buildChannelTable()
	{
		int[] c = new int[256];
        for (int i = 0; i < 256; i++) {
        	// Example: i 51 gives x 0.2; if curve returns 0.5 there, y is 127.
        	float x = (float)i / 255;
        	int y = (int)(curve(x) * 255);
        	c[i] = ColorBlend.clamp(y);
        }

		return c;
	}

	protected float curve(float x)
	{
		// The base curve maps every input to 0.
		return 0;
	}

    public int[] buildGrayTable()
	{
		if (!initialized) buildTables();

		final int[] gTable = new int[256];
	    for (int i = 0; i < 256; i++) {
            // Alpha is also set to i, and mapPixel keeps it, so entry i carries alpha i as well as
            // the mapped gray.
            final int rgb = i << 24 | i << 16 | i << 8 | i;
            gTable[i] = (mapPixel(0, 0, rgb));
        }

		return gTable;
	}
}
