/*
 * Runnable that reveals the camera-back help image and raises helpShown, which MainActivity$53
 * clears again on touch.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.ImageView;

class MainActivity$52
	implements Runnable
{

	@Override
	public void run()
	{
		activity.helpShown = true;
		imageView.setVisibility(View.VISIBLE);
	}

	final MainActivity activity;
	final ImageView imageView;

	MainActivity$52(MainActivity mainactivity, ImageView imageview)
	{
		super();
		activity = mainactivity;
		imageView = imageview;
	}
}
