/*
 * Positive-button handler of the delete dialog: it applies the deletion for the group and theme
 * indexes captured when the dialog was built, then exports themes, refreshes the work bench,
 * selects the first theme of the current group and scrolls to it.
 */
package com.alvoro.photogram.widget;

import android.content.DialogInterface;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.GearThemeSync;

class ThemeDeleteListener implements DialogInterface.OnClickListener {
    final ThemeDragListener owner;
    final int groupIndex;
    final int themeIndex;

    ThemeDeleteListener(ThemeDragListener owner, int groupIndex, int themeIndex) {
        this.owner      = owner;
        this.groupIndex = groupIndex;
        this.themeIndex = themeIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GroupThemes.updatePage(groupIndex, themeIndex);
        GearThemeSync.exportThemes(owner.mActivity);
		owner.mActivity.getWorkBench().refreshData("KEY_GROUP_DATA_THEME");
		// Selection moves to index 0 of the activity's current group, since the deleted index may
		// no longer exist.
		owner.mActivity.changeThemeSelection(owner.mActivity.getGroupIndex(), 0);
		owner.mActivity.scrollToTheme();
		owner.mActivity.showShortToast(R.string.toast_theme_deleted);
    }
}
