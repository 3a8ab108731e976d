/*
 * Delete-button handler. When the total page count across all groups is one or less, it only shows
 * a toast. Otherwise it asks for confirmation in a dialog: OK runs the actual removal in
 * PThemeSettingsActivity$12$1, and Cancel just closes the dialog.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.view.View;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.CommonUtils;

class PThemeSettingsActivity$12 implements View.OnClickListener {

	final PThemeSettingsActivity activity;

	PThemeSettingsActivity$12(PThemeSettingsActivity themesettingsactivity) {
		activity = themesettingsactivity;
	}

	@Override
	public void onClick(View view) {
		if (GroupThemes.getTotalPageCount() <= 1) {
			// prevent to delete all themes
			activity.showShortToast(R.string.toast_theme_not_deleted);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.dialog_title_theme_delete);
			builder.setMessage(R.string.dialog_message_theme_delete);
			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.okay, new PThemeSettingsActivity$12$1(this));
			AlertDialog alertdialog = builder.create();
			CommonUtils.safeDialogShow2(activity, alertdialog);
		}
	}

}
