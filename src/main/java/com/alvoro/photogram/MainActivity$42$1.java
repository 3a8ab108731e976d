/*
 * Delayed task for the MainActivity$42 cancel listener that hides the soft keyboard through the
 * workbench view.
 */
package com.alvoro.photogram;

import com.alvoro.photogram.util.CommonUtils;

class MainActivity$42$1
	implements Runnable
{

	@Override
	public void run()
	{
		CommonUtils.hideKeyboard(outer.activity.workBenchView, outer.activity);
	}

	final MainActivity$42 outer;

	MainActivity$42$1(MainActivity$42 listener)
	{
		super();
		outer = listener;
	}
}
