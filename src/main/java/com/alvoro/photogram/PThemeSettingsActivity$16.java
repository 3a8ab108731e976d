/*
 * Marks the tapped row as the pending slide style. DisplayOptions.toValue maps the row position to
 * a style value, which the adapter holds until the dialog's OK handler stores it.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.AdapterView;

import com.alvoro.photogram.util.DisplayOptions;

class PThemeSettingsActivity$16 implements android.widget.AdapterView.OnItemClickListener {

	final PThemeSettingsActivity activity;
	final ChoiceListAdapter adapter;

	PThemeSettingsActivity$16(PThemeSettingsActivity themesettingsactivity,
			ChoiceListAdapter choicelistadapter) {
		activity = themesettingsactivity;
		adapter = choicelistadapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		int j = DisplayOptions.toValue(i);
		adapter.setSelectedValue(j);
		adapter.notifyDataSetChanged();
	}
}
