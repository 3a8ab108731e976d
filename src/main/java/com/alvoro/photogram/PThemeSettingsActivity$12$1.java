/*
 * Confirmation handler for deleting the theme being edited. When the slot is the last one in its
 * group, the whole group is removed first; the slot is then removed from the collection manager.
 * Widgets are told to update, the caller receives RESULT_OK (-1) with the deleted flag set, and
 * the activity finishes before the toast is shown.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.appwidget.WidgetProvider;
import com.alvoro.photogram.datastruct.GroupThemes;

class PThemeSettingsActivity$12$1 implements DialogInterface.OnClickListener {

	final PThemeSettingsActivity$12 deleteClickListener;

	PThemeSettingsActivity$12$1(PThemeSettingsActivity$12 themesettingsactivity$12) {
		deleteClickListener = themesettingsactivity$12;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		CollectionManager collectionmanager = GroupThemes
				.getThemePages(deleteClickListener.activity.groupThemeIndex);
		if (collectionmanager.collectionCount() <= 1) {
			GroupThemes.removeTheme(deleteClickListener.activity.groupThemeIndex);
		}
		collectionmanager.removeCollection(deleteClickListener.activity.themeIndex);
		WidgetProvider.sendUpdateBroadcast();
		Intent intent = new Intent();
		intent.putExtra("EXTRA_RESULT_IS_DELETED", true);
		deleteClickListener.activity.setResult(-1, intent);
		deleteClickListener.activity.finish();
		deleteClickListener.activity.showShortToast(R.string.toast_theme_deleted);
	}
}
