/*
 * Receives the date chosen in the picker that DateFieldClickListener opens, stores it in the
 * activity's calendar and date, and shows it formatted.
 */
package com.alvoro.photogram;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.sql.Date;

/**
 * Takes the date picked in the caption screen's dialog and shows it in the date field.
 */
class CaptionDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CaptionActivity activity;

	CaptionDateSetListener(CaptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based like Calendar's month, and set(y, m, d) leaves the calendar's
		// time of day as it was.
		activity.calendar.set(year, monthOfYear, dayOfMonth);
		activity.date = new Date(activity.calendar.getTimeInMillis());
		activity.dateEdit.setText(activity.dateFormat.format(activity.date));
	}

}
