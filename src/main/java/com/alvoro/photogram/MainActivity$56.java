/*
 * Positive handler for the mosaic theme popup. It sets KEY_IS_SHOW_POPUP_MOSAIC_THEME to true and
 * then adds the mosaic theme.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

import com.alvoro.photogram.util.DefaultPrefs;

class MainActivity$56
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DefaultPrefs.putBoolean("KEY_IS_SHOW_POPUP_MOSAIC_THEME", true);
		activity.addMosaicTheme();
	}

	final MainActivity activity;

	MainActivity$56(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
