/*
 * Gives older-style screens their shared setup on top of BaseActivity2. onCreate creates the
 * default batch listener and registers a receiver for the account token reply, and onDestroy
 * unregisters it. A batch outcome reaches onBatchFinished, moves to the main thread and becomes
 * onProcessComplete or onProcessError. API results from onEventReceived go on to
 * onCANetCallResult, and token replies go to handleAccountResult; both hooks do nothing unless a
 * subclass overrides them. ViewHelper is created lazily and labels views from string resources.
 */
package com.alvoro.photogram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alvoro.model.ApiResponse;

/**
 * Base of the screens written against the older activity API: what they call beyond BaseActivity2
 * (batch callbacks, view labels, API results through onCANetCallResult, the account token reply).
 */
public class BaseActivity extends BaseActivity2 {

	/** Reply of the Samsung account app to "com.msc.action.ACCESSTOKEN_V02_REQUEST". */
	public static final String ACTION_ACCESS_TOKEN_RESPONSE = "com.msc.action.ACCESSTOKEN_V02_RESPONSE";

	/**
	 * Batch callbacks. It is a BatchCompletionListener, so BatchProcessor takes it as it is; the
	 * batch result is handed to these methods on the UI thread.
	 */
	public interface BatchProcessListener extends BatchCompletionListener {
		void onPhotoProcessed(PhotoEntry photoEntry);
		void onProcessError(Exception e);
		void onProcessComplete();
		void onProcessCancelled();
		void onProgressUpdate(String callbackTag, int processedCount, int progress);

		@Override
		default void onBatchFinished(final boolean succeed) {
			// Posting to the main looper means the callbacks always run on the UI thread, whatever
			// thread the batch finished on, so listeners may touch views such as the progress
			// dialog.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// A failed batch carries no cause here, so listeners get a generic exception
					// and not the batch's own error.
					if (succeed) onProcessComplete();
					else onProcessError(new Exception("batch processing failed"));
				}
			});
		}
	}

	/** Sets labels (tooltip and content description) on views from string ids. */
	public static class ViewHelper {
		private final Context context;

		ViewHelper(Context context) {
			this.context = context;
		}

		public void applyLabel(View view, int resId) {
			if (view == null) return;
			String label = context.getString(resId);
			view.setContentDescription(label);
			// Tooltips exist only from API 26; older devices get the content description alone.
			if (Build.VERSION.SDK_INT >= 26) view.setTooltipText(label);
		}
	}

	/** Default listener for batches this screen starts; subclasses may replace it. */
	protected BatchProcessListener processListener;

	private ViewHelper viewHelper;
	private BroadcastReceiver accountReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerProcessListener();
		accountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleAccountResult(intent);
			}
		};
		registerReceiver(accountReceiver, new IntentFilter(ACTION_ACCESS_TOKEN_RESPONSE));
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy pairs with the registration in onCreate; without it
		// the receiver would stay registered after this activity is gone.
		if (accountReceiver != null) unregisterReceiver(accountReceiver);
		super.onDestroy();
	}

	public ViewHelper getViewHelper() {
		// Created on first use and then reused for the activity's lifetime.
		if (viewHelper == null) viewHelper = new ViewHelper(this);
		return viewHelper;
	}

	/** Creates the default batch listener: it closes the progress dialog when a batch ends. */
	protected void registerProcessListener() {
		// A listener that is already assigned is kept, so calling this again never replaces it.
		if (processListener != null) return;
		processListener = new BatchProcessListener() {
			public void onPhotoProcessed(PhotoEntry photoEntry) {
			}

			public void onProcessError(Exception e) {
				getProgressHelper().dismiss();
			}

			public void onProcessComplete() {
				getProgressHelper().dismiss();
			}

			public void onProcessCancelled() {
				getProgressHelper().dismiss();
			}

			public void onProgressUpdate(String callbackTag, int processedCount, int progress) {
			}
		};
	}

	/** Results of the API caller reach subclasses through onCANetCallResult. */
	@Override
	protected void onEventReceived(int servKey, ApiResponse event) {
		onCANetCallResult(servKey, event);
	}

	protected void onCANetCallResult(int req, ApiResponse result) {
	}

	/** Hook for the Samsung account token reply. */
	protected void handleAccountResult(Intent intent) {
	}
}
