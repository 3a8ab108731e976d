/*
 * Callback for the music picker. Only a confirmed pick (flag true) copies the item's music id and
 * file path into the current settings and redraws the screen. A cancelled pick changes nothing.
 */
package com.alvoro.photogram;

import com.alvoro.photogram.music.MusicItem;
import com.alvoro.photogram.music.MusicSelectCallback;

class PThemeSettingsActivity$11$1 implements MusicSelectCallback {

	final PThemeSettingsActivity$11 itemClickListener;

	PThemeSettingsActivity$11$1(PThemeSettingsActivity$11 themesettingsactivity$11) {
		itemClickListener = themesettingsactivity$11;
	}

	@Override
	public void onMusicSelected(boolean flag, MusicItem musicitem) {
		if (flag) {
			SlideSettings slidesettings = itemClickListener.activity.getSettings();
			slidesettings.setMusicId(musicitem.musicId);
			slidesettings.setMusicPath(musicitem.filePath);
			itemClickListener.activity.refreshViews();
		}
	}
}
