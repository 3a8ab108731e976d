/*
 * Delayed task for the rename dialog's confirm handler that hides the soft keyboard through the
 * workbench view.
 */
package com.alvoro.photogram;

import com.alvoro.photogram.util.CommonUtils;

class MainActivity$40$1
	implements Runnable
{

	@Override
	public void run()
	{
		CommonUtils.hideKeyboard(outer.activity.workBenchView, outer.activity);
	}

	final MainActivity$40 outer;

	MainActivity$40$1(MainActivity$40 listener)
	{
		super();
		outer = listener;
	}
}
