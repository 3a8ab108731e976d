/*
 * Ties the visibility of the caption screen's date label and field to the date check box.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the date label and field of the caption screen only while the date box is checked.
 */
class DateCheckListener implements CompoundButton.OnCheckedChangeListener {

	final CaptionActivity activity;

	DateCheckListener(CaptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// GONE, unlike INVISIBLE, lets the hidden row take no space in the layout.
		int visibility = isChecked ? View.VISIBLE : View.GONE;
		activity.dateLabel.setVisibility(visibility);
		activity.dateEdit.setVisibility(visibility);
	}

}
