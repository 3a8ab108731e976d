package com.alvoro.photogram;

/**
 * Purpose: This activity is designed for progress bar
 * 
 */
public class ProgressActivity extends ToastActivity {

	private ProgressHelper progressHelper;

	/**
	 * Destroys ProgressDialog
	 */
	@Override
	protected void onDestroy() {
		// Dismisses any showing dialog before the activity finishes tearing down.
		if (progressHelper != null) progressHelper.dismiss();

		super.onDestroy();
	}

	/**
	 * Returns a progress helper.
	 * 
	 * @return Progress helper
	 */
	public ProgressHelper getProgressHelper () {
		// Created lazily, one per activity. Later calls return the same helper.
		if (progressHelper == null) this.progressHelper = new ProgressHelper(this);

		return progressHelper;
	}
}
