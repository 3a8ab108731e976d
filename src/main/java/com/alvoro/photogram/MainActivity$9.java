/*
 * Gesture listener for the gallery. In gallery mode 1, flings and scrolls are forwarded directly.
 * In other modes, a fling toward the start at the left edge switches the camera facing instead of
 * scrolling, and taps go to access$4500.
 */
package com.alvoro.photogram;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class MainActivity$9
	implements GalleryActionListener
{

	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Flings with a missing start or end event are ignored.
		if(e1 != null && e2 != null)
		{
			if(activity.galleryMode == 1)
			{
				activity.gallery.onFling(e1, e2, velocityX, velocityY);
				return;
			}
			float distanceX = e2.getX() - e1.getX();
			Log.d("OnThemePositionEventListener", (new StringBuilder("NOW diff = ")).append(distanceX).append(" time = ").append(e2.getEventTime() - e1.getEventTime()).toString());
			// 21 / 22: key codes for left / right direction
			int keyCode = 0;
			// A leftward drag (negative x distance) gives 21; zero or rightward gives 22.
			if(distanceX < 0.0F)
				keyCode = 21;
			else
				keyCode = 22;
			// The camera switches only when the gallery cannot scroll further toward the start.
			// Otherwise the fling scrolls the gallery normally.
			if(keyCode == 21 && !activity.gallery.canScrollHorizontally(-1))
			{
				// The facing toggles between 0 and 1. Per the log below, 1 is reported as BACK.
				if(activity.galleryAdapter.cameraFacing == 1)
					activity.galleryAdapter.setCameraFacing(0, keyCode);
				else
					activity.galleryAdapter.setCameraFacing(1, keyCode);
				Log.d("CamraView", (new StringBuilder("NOW show camera's ")).append(activity.galleryAdapter.cameraFacing != 1 ? "FRONT" : "BACK").toString());
			} else
			{
				activity.gallery.handleFling(e1, e2, velocityX, velocityY);
			}
			// Whenever a fling ends with facing 1, whether from the toggle or not, the first-run
			// camera-back help is requested.
			if(activity.galleryAdapter.cameraFacing == 1)
				activity.showFirstRunCameraBack();
		}
	}

	@Override
	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Scrolls are passed on only in gallery mode 1; in other modes they are dropped.
		if(activity.galleryMode == 1)
			activity.gallery.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onItemTap(View view, int resId)
	{
		MainActivity.access$4500(activity, view, resId);
	}

	final MainActivity activity;

	MainActivity$9(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
