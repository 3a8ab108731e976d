/*
 * OK button of the caption screen: it packs the typed caption into a result intent, adds the
 * chosen date only while the date box is checked, and finishes.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the caption to the editor: caption_text, and when the date box is checked the formatted
 * date as caption_date and its time as date_in_millis (else "" and 0).
 */
class CaptionOkListener implements View.OnClickListener {

	final CaptionActivity activity;

	CaptionOkListener(CaptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean withDate = activity.dateCheckBox.isChecked();
		Intent intent = new Intent();
		intent.putExtra("caption_text", activity.captionEdit.getText().toString());
		intent.putExtra("caption_date", withDate ? activity.dateFormat.format(activity.date) : "");
		// The 0L literal keeps the extra a long in both branches, so the caller reads it with
		// getLongExtra.
		intent.putExtra("date_in_millis", withDate ? activity.date.getTime() : 0L);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
