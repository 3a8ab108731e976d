/*
 * Writes the check box state to KEY_DO_NOT_SHOW_TUTORIAL on every change, so unchecking the box
 * stores false again.
 */
package com.alvoro.photogram;

import android.widget.CompoundButton;

import com.alvoro.photogram.util.DefaultPrefs;

/**
 * Stores the tutorial's "do not show again" choice.
 */
final class TutorialCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PTutorialActivity activity;

	TutorialCheckListener(PTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_TUTORIAL", isChecked);
	}
}
