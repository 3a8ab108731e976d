/*
 * Runs a job, meant for a worker thread, and then posts cleanup to the handler; cleanup removes
 * this listener and dismisses the dialog if it still has a window. While the job runs, the
 * activity's lifecycle callbacks hide the dialog on stop and show it again on start. On destroy
 * they run cleanup at once and drop any cleanup still queued.
 */
package com.alvoro.print.kodak.crop;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs a job on a worker thread, then dismisses the progress dialog on the UI thread. The dialog is
 * hidden while the activity is stopped and dismissed at once when the activity is destroyed.
 */
public class ProgressWorker implements Runnable, BaseCropActivity.LifeCycleListener {
	private final BaseCropActivity activity;
	private final Runnable job;
	private final ProgressDialog dialog;
	private final Handler handler;

	private final Runnable cleanup = new Runnable() {
		public void run() {
			activity.removeLifeCycleListener(ProgressWorker.this);
			if (dialog.getWindow() != null) {
				dialog.dismiss();
			}
		}
	};

	public ProgressWorker(BaseCropActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
		this.activity = activity;
		this.job = job;
		this.dialog = dialog;
		this.handler = handler;
		activity.addLifeCycleListener(this);
	}

	public void run() {
		try {
			job.run();
		} finally {
			// In finally, so the dialog goes away even when the job throws.
			handler.post(cleanup);
		}
	}

	@Override
	public void onActivityDestroyed(BaseCropActivity a) {
		cleanup.run();
		handler.removeCallbacks(cleanup);
	}

	@Override
	public void onActivityStopped(BaseCropActivity a) {
		dialog.hide();
	}

	@Override
	public void onActivityStarted(BaseCropActivity a) {
		dialog.show();
	}
}
