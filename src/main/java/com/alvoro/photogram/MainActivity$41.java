/*
 * Dialog button handler whose only job is to hide the keyboard 200 ms later. If the workbench view
 * is null, it does nothing.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class MainActivity$41
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(activity.workBenchView != null)
			activity.workBenchView.postDelayed(new MainActivity$41$1(this), 200L);
	}

	final MainActivity activity;

	MainActivity$41(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
