/*
 * OK handler of the interval dialog. The adapter turns its selected position into an interval
 * value, which is stored in the settings. Any exception is printed, and the views are refreshed
 * either way.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class PThemeSettingsActivity$4 implements android.content.DialogInterface.OnClickListener {

	final PThemeSettingsActivity activity;
	final IntervalAdapter adapter;

	PThemeSettingsActivity$4(PThemeSettingsActivity themesettingsactivity,
			IntervalAdapter intervaladapter) {
		activity = themesettingsactivity;
		adapter = intervaladapter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		try {
			activity.getSettings().setSlideInterval(adapter.getSelectedInterval());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		activity.refreshViews();
	}
}
