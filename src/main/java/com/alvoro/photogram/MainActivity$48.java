package com.alvoro.photogram;

/**
 * Runnable that calls the activity's deck help display when it is executed.
 */
class MainActivity$48
	implements Runnable
{

	@Override
	public void run()
	{
		activity.showDeckHelp();
	}

	final MainActivity activity;

	MainActivity$48(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
