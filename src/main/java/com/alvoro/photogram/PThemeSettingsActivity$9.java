/*
 * Done-button handler that commits the edited theme. In create mode it clears the temporary group,
 * registers a new group, rebuilds that group's stored state and adds a fresh slot for the theme
 * before saving; in edit mode it only saves. It then notifies widgets, makes sure the theme folder
 * exists, logs an analytics event and returns RESULT_OK with the created flag and the folder path.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.alvoro.photogram.appwidget.WidgetProvider;
import com.alvoro.photogram.datastruct.GroupTheme;
import com.alvoro.photogram.datastruct.GroupThemes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class PThemeSettingsActivity$9 implements android.view.View.OnClickListener {

	final PThemeSettingsActivity activity;

	PThemeSettingsActivity$9(PThemeSettingsActivity themesettingsactivity) {
		activity = themesettingsactivity;
	}

	@Override
	public void onClick(View view) {
		boolean flag = false;
		if (activity.isCreateMode) {
			flag = true;
			activity.themeGroup.clearCollections();
			// addTheme(-1) returns the new group's index, and that index is used to build its
			// GroupTheme and is written to the log below.
			int i = GroupThemes.addTheme(-1);
			GroupTheme grouptheme = new GroupTheme(i);
			// drop stale stored settings before loading the new group
			grouptheme.deleteFromPrefs();
			grouptheme.loadFromPrefs();
			grouptheme.saveToPrefs();
			activity.themeGroup = grouptheme.getPages();
			activity.themeGroup.saveIds();
			activity.theme.clearSettings();
			// The slot index returned for the new collection becomes the theme's slot, so the
			// saveSetting call that follows writes into the new group.
			int j = activity.themeGroup.addCollection(-1);
			activity.theme.setSlotId(j);
			Log.d("PBaseActivity", (new StringBuilder()).append("new GroupId = ").append(i).append(" newThemeId = ").append(j).toString());
		}
		activity.theme.saveSetting(-1);
		WidgetProvider.sendUpdateBroadcast();
		String s = activity.theme.getThemePath();
		// A null path skips folder creation. mkdirs also creates any missing parent folders.
		if (s != null) {
			File file = new File(s);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		
		Map<String, String> flurryMap = new HashMap<String, String>();
		flurryMap.put("Tracking_Info", "ThemeAddCount");
		FlurryAgent.logEvent("Feature_Action", flurryMap);
		
		Intent intent = new Intent();
		intent.putExtra("EXTRA_RESULT_IS_CREATED", flag);
		intent.putExtra("EXTRA_FOLDER_PATH", s);
		activity.setResult(-1, intent);
		activity.finish();
	}
}
