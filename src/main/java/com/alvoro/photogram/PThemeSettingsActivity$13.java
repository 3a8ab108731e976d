/*
 * Item handler for the theme-name chooser built from the candidate name array. Row 0 opens the
 * free-text rename dialog instead of using its label. Any other row becomes the theme name, and a
 * folder path is derived from it only while none is set, so a folder already chosen is kept. The
 * dialog closes in both cases.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.alvoro.photogram.util.CommonUtils;

class PThemeSettingsActivity$13 implements android.widget.AdapterView.OnItemClickListener {

	final PThemeSettingsActivity activity;
	final android.app.AlertDialog dialog;
	final String groupNames[];

	PThemeSettingsActivity$13(PThemeSettingsActivity themesettingsactivity,
			String as[], AlertDialog alertdialog) {
		activity = themesettingsactivity;
		groupNames = as;
		dialog = alertdialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (i == 0) {
			activity.showRenameDialog();
		} else {
			String s = groupNames[i];
			activity.getSettings().setThemeName(s);
			if (activity.getSettings().getThemePath() == null) {
				String s1 = activity.createFolderPath(s);
				activity.getSettings().setThemePath(s1);
			}
			activity.updateDoneButton();
			activity.refreshViews();
		}
		CommonUtils.safeDialogDismiss(activity, dialog);
	}
}
