/*
 * Other button of the mosaic theme popup. It sets the same flag as MainActivity$56 but adds no
 * theme.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

import com.alvoro.photogram.util.DefaultPrefs;

class MainActivity$57
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DefaultPrefs.putBoolean("KEY_IS_SHOW_POPUP_MOSAIC_THEME", true);
	}

	final MainActivity activity;

	MainActivity$57(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
