/*
 * OK handler of the end-condition dialog. It stores the adapter's selected type name as the end
 * condition, prints any exception from that step and then refreshes the views.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class PThemeSettingsActivity$8 implements android.content.DialogInterface.OnClickListener {

	final PThemeSettingsActivity activity;
	final SlideEndAdapter adapter;

	PThemeSettingsActivity$8(PThemeSettingsActivity themesettingsactivity,
			SlideEndAdapter slideendadapter) {
		activity = themesettingsactivity;
		adapter = slideendadapter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		try {
			String s = adapter.getSelectedType();
			activity.getSettings().setEndCondition(s);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		activity.refreshViews();
	}
}
