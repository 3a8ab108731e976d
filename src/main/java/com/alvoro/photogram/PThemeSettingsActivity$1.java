/*
 * Back-arrow handler: a click calls the activity's onBackPressed, so it gets the same
 * restore-or-discard logic as the system back key.
 */
package com.alvoro.photogram;

import android.view.View;

class PThemeSettingsActivity$1 implements View.OnClickListener {

	final PThemeSettingsActivity activity;

	PThemeSettingsActivity$1(PThemeSettingsActivity themesettingsactivity) {
		activity = themesettingsactivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
