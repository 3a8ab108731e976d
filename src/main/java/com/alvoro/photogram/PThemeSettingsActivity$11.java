/*
 * Routes taps on the settings list by row position. Some rows open a dialog on the activity, some
 * start a picker activity whose result returns through onActivityResult under the request code
 * given here, and some flip a boolean setting in place. Positions 0 to 11 are handled and any
 * other position does nothing, so the row order of the list adapter must match these cases.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvoro.photogram.music.MusicSelectDialog;

class PThemeSettingsActivity$11 implements android.widget.AdapterView.OnItemClickListener {

	final PThemeSettingsActivity activity;

	PThemeSettingsActivity$11(PThemeSettingsActivity themesettingsactivity) {
		activity = themesettingsactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Intent intent;
		switch (i) {
		case 0:
			activity.showCreateThemeDialog();
			break;
			
		case 1:
			intent = new Intent(activity, PSelectionActivity.class);
			intent.putExtra("EXTRA_SELECTION_MODE", 102);
			activity.startActivityForResult(intent, 30);
			break;
			
		// Passes the current filter ids so the group picker opens with them already selected.
		// Request code 10 makes onActivityResult store the returned list with setFilterIds.
		case 2:
			intent = new Intent(activity, PSelectionGroupActivity.class);
			intent.putExtra("EXTRA_SELECTION_MODE", 100);
			intent
					.putExtra(
							"EXTRA_SELECTION_ARRAYLIST",
							activity.getSettings().getFilterIds());
			activity.startActivityForResult(intent, 10);
			break;
			
		// This is the same picker in mode 101, seeded with the frame ids. Request code 20 stores
		// the returned list with setFrameIds.
		case 3:
			intent = new Intent(activity, PSelectionGroupActivity.class);
			intent.putExtra("EXTRA_SELECTION_MODE", 101);
			intent.putExtra("EXTRA_SELECTION_ARRAYLIST",
					activity.getSettings().getFrameIds());
			activity.startActivityForResult(intent, 20);
			break;
						
		// The setting is toggled in place with no other activity involved, so refreshViews is
		// called here to redraw the row.
		case 4:
			activity.getSettings().setFrameDate(!activity.getSettings().isFrameDate());
			activity.refreshViews();
			break;

		// The folder picker's result (request 40) becomes the theme path, which can also enable
		// the done button.
		case 5:
			intent = new Intent(activity, PFolderPickerActivity.class);
			intent.putExtra("EXTRA_EXCLUDE_THEME_FOLDERS", true);
			intent.putExtra("KEY_TITLE_BUTTON_STATUS",
					AddDialogType.SHOW_FOLDER_ADD);
			activity.startActivityForResult(intent, 40);
			break;
			
		case 6:
			activity.getSettings().setSaveOriginal(!activity.getSettings().isSaveOriginal());
			activity.refreshViews();
			break;

		case 7:
			activity.showSlideStyleDialog();
			break;

		// The music dialog is created once and kept on the activity, so onResume, onPause and
		// onDestroy can refresh, stop and release it.
		case 8:
			if (activity.musicSelector == null) {
				activity.musicSelector = new MusicSelectDialog(activity);
			}
			SlideSettings slidesettings = activity.getSettings();
			activity.musicSelector.show(slidesettings.getMusicPath(),
					new PThemeSettingsActivity$11$1(this));
			break;

		case 9:
			activity.showSlideIntervalDialog();
			break;

		case 10:
			activity.showDirectionDialog();
			break;

		case 11:
			activity.showEndConditionDialog();
			break;
			
		default:
			break;
		}
	}
}
