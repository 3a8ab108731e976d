/*
 * Runs a filter over a rectangle of the image. filter sets both rectangles to the full image, lets
 * prepareRegion change the region in place, then passes the region to filterRegion.
 */
package com.alvoro.photogram.filter;

import android.graphics.Rect;

public abstract class RegionFilter extends Effect
{
	protected Rect imageRect;
	protected Rect regionRect;

	public int[] filter(int[] srcPixels, int width, int height){
		imageRect = new Rect(0, 0, width, height);
		regionRect = new Rect(0, 0, width, height);
		prepareRegion(regionRect);
		return filterRegion(width, height, srcPixels, regionRect);
	}
	
	/**
	 * By default the region stays the full image.
	 */
	protected void prepareRegion(Rect r){
	}
	
	protected abstract int[] filterRegion( final int width, final int height, int[] inPixels, Rect r );
}
