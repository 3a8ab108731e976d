/*
 * Editor-action listener for the rename box. If the trimmed text is empty, it puts the original
 * name back. It returns false, so the editor's default action still runs.
 */
package com.alvoro.photogram;

import android.view.KeyEvent;
import android.widget.TextView;

class PThemeSettingsActivity$14 implements android.widget.TextView.OnEditorActionListener {

	final PThemeSettingsActivity activity;
	final String originalName;

	PThemeSettingsActivity$14(PThemeSettingsActivity themesettingsactivity,
			String s) {
		activity = themesettingsactivity;
		originalName = s;
	}

	@Override
	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		String s = textview.getText().toString().trim();
		if (s == null || s.length() == 0) {
			textview.setText(originalName);
		}
		return false;
	}
}
