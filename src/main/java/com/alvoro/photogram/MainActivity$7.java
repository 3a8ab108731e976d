/*
 * Click handler for the print button; marking its layout before calling access$5500 with null
 * blocks repeated taps.
 */
package com.alvoro.photogram;

import android.view.View;

import com.alvoro.photogram.util.CommonUtils;

class MainActivity$7
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		if(!CommonUtils.isViewMarked(activity.printPhotoButtonLayout))
		{
			CommonUtils.setViewMarked(activity.printPhotoButtonLayout, true);
			MainActivity.access$5500(activity, null);
		}
	}

	final MainActivity activity;

	MainActivity$7(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
