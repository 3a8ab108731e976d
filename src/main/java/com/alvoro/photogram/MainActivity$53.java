/*
 * Touch listener on the camera-back help image that hides it and lowers helpShown.
 */
package com.alvoro.photogram;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class MainActivity$53
	implements android.view.View.OnTouchListener
{

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The image is hidden and the flag cleared only while its visibility is 0.
		if(imageView.getVisibility() == 0)
		{
			imageView.setVisibility(View.GONE);
			activity.helpShown = false;
		}
		// The listener always returns true, so every touch is consumed and none reaches the views
		// underneath.
		return true;
	}

	final MainActivity activity;
	final ImageView imageView;

	MainActivity$53(MainActivity mainactivity, ImageView imageview)
	{
		super();
		activity = mainactivity;
		imageView = imageview;
	}
}
