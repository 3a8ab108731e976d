/*
 * End-condition row handler. It looks up the type name for the tapped position and makes that name
 * the adapter's pending selection, so the choice is tracked by name rather than by index.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.AdapterView;

class PThemeSettingsActivity$7 implements android.widget.AdapterView.OnItemClickListener {

	final PThemeSettingsActivity activity;
	final SlideEndAdapter adapter;
	
	PThemeSettingsActivity$7(PThemeSettingsActivity themesettingsactivity,
			SlideEndAdapter slideendadapter) {
		activity = themesettingsactivity;
		adapter = slideendadapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
		String s = adapter.typeName(i);
		adapter.setSelectedType(s);
		adapter.notifyDataSetChanged();
	}
}
