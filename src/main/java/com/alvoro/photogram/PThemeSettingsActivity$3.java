/*
 * Row handler of the interval dialog. It only records the tapped position in the adapter and
 * repaints the list; nothing reaches the settings until OK is pressed.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.AdapterView;

class PThemeSettingsActivity$3 implements android.widget.AdapterView.OnItemClickListener {

	final PThemeSettingsActivity activity;
	final IntervalAdapter adapter;

	PThemeSettingsActivity$3(PThemeSettingsActivity themesettingsactivity,
			IntervalAdapter intervaladapter) {
		activity = themesettingsactivity;
		adapter = intervaladapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		adapter.setSelectedPosition(i);
		adapter.notifyDataSetChanged();
	}
}
