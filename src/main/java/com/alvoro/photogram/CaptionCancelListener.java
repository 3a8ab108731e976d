/*
 * Cancel button of the caption screen: it sets RESULT_CANCELED with no data intent and finishes,
 * so the caller gets no caption.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the caption screen without a result.
 */
class CaptionCancelListener implements View.OnClickListener {

	final CaptionActivity activity;

	CaptionCancelListener(CaptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
