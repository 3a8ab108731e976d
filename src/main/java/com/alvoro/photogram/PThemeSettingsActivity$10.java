/*
 * Camera-icon click handler. It opens PSelectionActivity in selection mode 102 under request code
 * 30, and onActivityResult turns the picked item into the theme's icon index.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.view.View;

class PThemeSettingsActivity$10 implements View.OnClickListener {

	final PThemeSettingsActivity activity;

	PThemeSettingsActivity$10(PThemeSettingsActivity themesettingsactivity) {
		activity = themesettingsactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, PSelectionActivity.class);
		intent.putExtra("EXTRA_SELECTION_MODE", 102);
		activity.startActivityForResult(intent, 30);
	}
}
