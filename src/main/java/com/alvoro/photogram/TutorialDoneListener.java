/*
 * Finishes the tutorial activity when Done is tapped, without setting any result.
 */
package com.alvoro.photogram;

import android.view.View;

/**
 * Closes the tutorial.
 */
final class TutorialDoneListener implements View.OnClickListener {
	final PTutorialActivity activity;

	TutorialDoneListener(PTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
