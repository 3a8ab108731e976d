/*
 * Direction-list row handler. The adapter decides whether the tapped index means backward, keeps
 * that flag as the pending choice and repaints its rows. The settings are untouched until OK is
 * pressed.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.AdapterView;

class PThemeSettingsActivity$5 implements android.widget.AdapterView.OnItemClickListener {
	final PThemeSettingsActivity activity;
	final DirectionAdapter adapter;
	
	PThemeSettingsActivity$5(PThemeSettingsActivity themesettingsactivity,
			DirectionAdapter direction) {
		activity = themesettingsactivity;
		adapter = direction;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		adapter.setBackward(adapter.isBackwardIndex(i));
		adapter.notifyDataSetChanged();
	}
}
