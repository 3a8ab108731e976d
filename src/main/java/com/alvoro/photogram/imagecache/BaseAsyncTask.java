/*
 * Gives AsyncTask's two main steps bitmap-specific names and makes doInBackground and
 * onPostExecute final, so subclasses cannot bypass decodeBitmap or applyBitmap.
 */
package com.alvoro.photogram.imagecache;

import android.os.AsyncTask;

/**
 * AsyncTask whose background work decodes a bitmap and whose result is applied on the UI thread:
 * decodeBitmap runs as doInBackground, applyBitmap as onPostExecute.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected abstract Result decodeBitmap(Params... params);

	protected abstract void applyBitmap(Result result);

	@Override
	protected final Result doInBackground(Params... params) {
		return decodeBitmap(params);
	}

	@Override
	protected final void onPostExecute(Result result) {
		// AsyncTask skips this for a cancelled task and calls onCancelled instead.
		applyBitmap(result);
	}
}
