package com.alvoro.photogram;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alvoro.photogram.util.CommonUtils;

/**
 * Purpose: ProgressHelper is a helper class specified to progress operation.
 * 
 */
public class ProgressHelper {

	// Activity that hosts the dialog
	private Activity activity;
	
	/**
	 * At most one dialog is held. Every show path dismisses the previous dialog first.
	 */
	ProgressDialog progressDialog;

	// Title of the dialogs shown after setTitle; none before.
	private String title;
	
	/**
	 * Initializes ProgressHelper
	 * 
	 * @param activity
	 *          Activity
	 */
	public ProgressHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows a progress message with spinner.
	 * 
	 * @param resId Resource id of message.
	 * @param cancelable Indicator whether progress is cancelable or not
	 */
	public void showMessage(final int resId, final boolean cancelable) {
		createSpinnerDialog(activity.getResources().getString(resId), cancelable);
	}

	/**
	 * Attach progress dialog
	 * 
	 * @param dialog ProgressDialog
	 */
	public void attachDialog(final ProgressDialog dialog) {
		// The passed dialog replaces the current one, and later show calls or dismiss will close
		// it.
		dismiss();
		
		this.progressDialog = dialog;
		
		CommonUtils.safeDialogShow2(activity, this.progressDialog);		
	}	
	
	/**
	 * Shows a progress message with spinner
	 * 
	 * @param resId Resource id of message
	 */
	public void show(final int resId) {
		createSpinnerDialog(activity.getResources().getString(resId), false);
	}

	/**
	 * Shows a progress message with spinner
	 * 
	 * @param message message
	 */
	public void showMessage(final String message) {
		createSpinnerDialog(message, false);
	}	
	
	/**
	 * Shows a progress bar
	 * 
	 * @param resId Resource id of message
	 */
	public void showProgress(final int resId, final int max, final boolean showProgressNumberFormat) {
		createDeterminateDialog(activity.getResources().getString(resId), max, showProgressNumberFormat);
	}
	
	public void showProgressBar(final String message, final int max, final boolean showProgressNumberFormat) {
		createDeterminateDialog(message, max, showProgressNumberFormat);
	}	

	/** Title of the progress dialogs shown from now on. */
	public void setTitle(final int resId) {
		title = activity.getString(resId);
	}

	/**
	 * Ignored when no dialog is showing. Unlike the *OnUi setters, this runs on the caller's
	 * thread.
	 */
	public void setProgress (final int value) {
		if (isShowing()) progressDialog.setProgress(value);
	}
	
	/**
	 * Set message on UI thread.
	 * 
	 * @param message Message
	 */
	public void setMessageOnUi (final String message) {
		// A null or empty message, or a hidden dialog, is ignored. The update itself is posted to
		// the UI thread.
		if ((!TextUtils.isEmpty(message) && isShowing()) && activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (isShowing()) progressDialog.setMessage(message);
				}
			});
		}				
	}

	public void setMaxOnUi (final int max) {
		if (isShowing() && activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (isShowing()) progressDialog.setMax(max);
				}
			});
		}		
	}
	

	/**
	 * Dismisses ProgressDialog
	 */
	public void dismiss() {
		// Only a showing dialog is dismissed and released. A hidden one stays referenced until it
		// is replaced.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();

			progressDialog = null;
		}		
	}

	/**
	 * Checks progress bar is showing
	 * 
	 * @return True if it is showing. Otherwise, False is return
	 */
	public boolean isShowing() {
		return (progressDialog == null) ? false: progressDialog.isShowing();
	}

	/**
	 * Initializes ProgressDialog
	 * 
	 * @param message Progress message
	 * @param cancellable Indicator whether progress is cancelable or not
	 */
	private void createSpinnerDialog(final String message, boolean cancellable) {
		dismiss();
		
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setCancelable(cancellable);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// Set progress message
		if (message != null) progressDialog.setMessage(message);
		if (title != null) progressDialog.setTitle(title);

		CommonUtils.safeDialogShow2(activity, progressDialog);
	}

	/**
	 * Initializes ProgressDialog
	 * 
	 * @param message Progress message
	 * @param max Maximum progress value
	 * @param showProgressNumberFormat Indicator whether the progress numbers are shown or not
	 */
	private void createDeterminateDialog(final String message, int max, boolean showProgressNumberFormat) {
		dismiss();
		
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		// Set progress message
		if (message != null) progressDialog.setMessage(message);
		if (title != null) progressDialog.setTitle(title);
		
		// Progress number format
		progressDialog.setMax(max);
		progressDialog.setProgress(1);
		// A null format hides the current/max numbers shown under the bar.
		if (!showProgressNumberFormat) progressDialog.setProgressNumberFormat(null);

		CommonUtils.safeDialogShow2(activity, progressDialog);
	}	
	
}
