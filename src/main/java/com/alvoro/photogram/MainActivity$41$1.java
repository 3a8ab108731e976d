/*
 * Delayed task for the MainActivity$41 button handler that hides the soft keyboard through the
 * workbench view.
 */
package com.alvoro.photogram;

import com.alvoro.photogram.util.CommonUtils;

class MainActivity$41$1
	implements Runnable
{

	@Override
	public void run()
	{
		CommonUtils.hideKeyboard(outer.activity.workBenchView, outer.activity);
	}

	final MainActivity$41 outer;

	MainActivity$41$1(MainActivity$41 listener)
	{
		super();
		outer = listener;
	}
}
