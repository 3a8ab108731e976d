/*
 * Opens a DatePickerDialog when the date field is tapped, starting at the caption screen's
 * calendar date; the picked date goes to activity.dateSetListener.
 */
package com.alvoro.photogram;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker on the caption screen's current date.
 */
class DateFieldClickListener implements View.OnClickListener {

	final CaptionActivity activity;

	DateFieldClickListener(CaptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Calendar calendar = activity.calendar;
		// Calendar.MONTH is zero-based, as the dialog expects.
		new DatePickerDialog(activity, activity.dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

}
