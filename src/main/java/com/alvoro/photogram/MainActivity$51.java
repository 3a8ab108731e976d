/*
 * Runnable that calls the activity's camera-back help display when it is executed.
 */
package com.alvoro.photogram;

class MainActivity$51
	implements Runnable
{

	@Override
	public void run()
	{
		activity.showCameraBackHelp();
	}

	final MainActivity activity;

	MainActivity$51(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
