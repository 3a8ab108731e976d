/*
 * Updates a length counter after every edit of the caption field.
 */
package com.alvoro.photogram;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps the caption length counter, "(length/24)", up to date while the caption is typed.
 */
class CaptionTextWatcher implements TextWatcher {

	final CaptionActivity activity;
	final TextView counter;

	CaptionTextWatcher(CaptionActivity activity, TextView counter) {
		this.activity = activity;
		this.counter = counter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the count only; the 24 is fixed text, and nothing here trims longer input. An
		// empty field shows "(0/24)".
		counter.setText("(" + s.length() + "/24)");
	}

}
