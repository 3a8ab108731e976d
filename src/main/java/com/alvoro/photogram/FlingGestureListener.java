/*
 * Relays fling gestures to the wrapped ViewTouchImage only while its touchMode is 1, passing both
 * velocities and the lift point; every fling is reported as consumed.
 */
package com.alvoro.photogram;

import android.view.GestureDetector;
import android.view.MotionEvent;

// For Fling gesture

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ViewTouchImage image;
	
	FlingGestureListener(ViewTouchImage touchImage)
	{
		super();
		this.image = touchImage;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (image.touchMode == 1)
		{
			image.fling(velocityX, velocityY, (int)e2.getX(), (int)e2.getY());
		}

		return true;
	}

}
