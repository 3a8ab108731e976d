/*
 * OK handler of the rename dialog. A name is applied only when it is non-empty and differs from
 * the original, or when there was no original. As with the list chooser, a folder path is derived
 * from the name only while the theme has none, and then the done button and the views are
 * refreshed.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;
import android.widget.EditText;

class PThemeSettingsActivity$15 implements android.content.DialogInterface.OnClickListener {

	final PThemeSettingsActivity activity;
	final android.widget.EditText editText;
	final String originalName;

	PThemeSettingsActivity$15(PThemeSettingsActivity themesettingsactivity,
			EditText edittext, String s) {
		activity = themesettingsactivity;
		editText = edittext;
		originalName = s;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		String s = editText.getText().toString();
		if (s != null && s.length() > 0
				&& (originalName == null || s.toString().compareTo(originalName) != 0)) {
			activity.getSettings().setThemeName(s);
			if (activity.getSettings().getThemePath() == null) {
				String s1 = activity.createFolderPath(s);
				activity.getSettings().setThemePath(s1);
			}
			activity.updateDoneButton();
			activity.refreshViews();
		}
	}
}
