/*
 * Click handler for the organize button; marking its layout before opening makes further taps do
 * nothing until the mark is cleared.
 */
package com.alvoro.photogram;

import android.view.View;

import com.alvoro.photogram.util.CommonUtils;

class MainActivity$4
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		if(!CommonUtils.isViewMarked(activity.organizeButtonLayout))
		{
			CommonUtils.setViewMarked(activity.organizeButtonLayout, true);
			activity.openOrganize();
		}
	}

	final MainActivity activity;

	MainActivity$4(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
