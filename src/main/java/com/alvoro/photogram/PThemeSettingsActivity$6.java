/*
 * OK handler of the direction dialog. It saves the adapter's backward flag as the slide-reverse
 * setting, prints any exception and refreshes the views afterwards in every case.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class PThemeSettingsActivity$6 implements android.content.DialogInterface.OnClickListener {

	final PThemeSettingsActivity activity;
	final DirectionAdapter adapter;
	
	PThemeSettingsActivity$6(PThemeSettingsActivity themesettingsactivity,
			DirectionAdapter direction) {
		activity = themesettingsactivity;
		adapter = direction;
	}
	
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		try {
			activity.getSettings().setSlideReverse(adapter.isBackward());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		activity.refreshViews();
	}
}
