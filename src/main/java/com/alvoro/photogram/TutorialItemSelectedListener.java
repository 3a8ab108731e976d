/*
 * Reacts to page selection in the tutorial by toggling the Done button.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.AdapterView;

import com.alvoro.cameraace.R;

/**
 * Shows the Done button only on the last tutorial page.
 */
final class TutorialItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PTutorialActivity activity;

	TutorialItemSelectedListener(PTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// With only one page, position 0 is already the last, so Done shows at once.
		boolean last = position == parent.getCount() - 1;
		// INVISIBLE, unlike GONE, keeps the button's space in the layout.
		activity.findViewById(R.id.guide_done).setVisibility(last ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
