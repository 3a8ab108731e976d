/*
 * Reset button: puts the caption screen's text, date and date box back to their starting state.
 */
package com.alvoro.photogram;

import android.view.View;

import java.sql.Date;

/**
 * Clears the caption, sets the date back to today and unchecks the date box.
 */
class CaptionResetListener implements View.OnClickListener {

	final CaptionActivity activity;

	CaptionResetListener(CaptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.captionEdit.setText("");
		activity.date = new Date(System.currentTimeMillis());
		// The calendar is synced too, so the next picker opens on today.
		activity.calendar.setTime(activity.date);
		activity.dateEdit.setText(activity.dateFormat.format(activity.date));
		activity.dateCheckBox.setChecked(false);
	}

}
