/*
 * Cancel listener that hides the keyboard 200 ms later, so a dialog dismissed with back or an
 * outside touch also leaves the keyboard closed.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class MainActivity$42
	implements android.content.DialogInterface.OnCancelListener
{

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if(activity.workBenchView != null)
			activity.workBenchView.postDelayed(new MainActivity$42$1(this), 200L);
	}

	final MainActivity activity;

	MainActivity$42(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
