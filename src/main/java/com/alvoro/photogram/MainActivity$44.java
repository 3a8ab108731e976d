/*
 * Runnable that calls the activity's theme help display when it is executed.
 */
package com.alvoro.photogram;

class MainActivity$44
	implements Runnable
{

	@Override
	public void run()
	{
		activity.showThemeHelp();
	}

	final MainActivity activity;

	MainActivity$44(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
