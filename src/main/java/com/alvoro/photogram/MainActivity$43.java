/*
 * Runnable that lays out the workbench items first, so the scroll offset computed for the current
 * group and theme uses up-to-date positions, and then scrolls there.
 */
package com.alvoro.photogram;

class MainActivity$43
	implements Runnable
{

	@Override
	public void run()
	{
		activity.workBenchView.layoutItems();
		int x = activity.workBenchView.getScrollXFor(activity.groupIndex, activity.themeIndex);
		activity.workBenchView.setScrollX(x);
	}

	final MainActivity activity;

	MainActivity$43(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
