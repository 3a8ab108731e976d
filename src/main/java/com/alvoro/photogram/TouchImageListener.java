/*
 * Callbacks reporting a touch image's scale ratio and total pan offsets.
 */
package com.alvoro.photogram;

public interface TouchImageListener
{
	public void onScale(float ratio);
	public void onPan(float totalPanX, float totalPanY);
}
