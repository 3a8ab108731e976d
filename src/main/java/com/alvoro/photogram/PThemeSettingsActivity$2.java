/*
 * OK handler of the slide-style dialog. It copies the adapter's selected value into the settings
 * and prints any exception instead of passing it on. The screen is redrawn whether or not the
 * store succeeded.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class PThemeSettingsActivity$2 implements android.content.DialogInterface.OnClickListener {

	final PThemeSettingsActivity activity;
	final ChoiceListAdapter adapter;

	PThemeSettingsActivity$2(PThemeSettingsActivity themesettingsactivity,
			ChoiceListAdapter choicelistadapter) {
		activity = themesettingsactivity;
		adapter = choicelistadapter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		try {
			activity.getSettings().setSlideStyle(adapter.getSelectedValue());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		activity.refreshViews();
	}
}
