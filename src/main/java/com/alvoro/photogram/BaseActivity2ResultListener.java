/*
 * Receives each ApiCaller result and reposts it, with its request key, to the owning activity's UI
 * thread as a BaseActivity2ResultRunnable.
 */
package com.alvoro.photogram;

import com.alvoro.api.ResultListener;
import com.alvoro.model.ApiResponse;

class BaseActivity2ResultListener implements ResultListener {

	final BaseActivity2 activity;

	BaseActivity2ResultListener(BaseActivity2 baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onResult(int reqKeyCode, ApiResponse event) {
		activity.runOnUiThread(new BaseActivity2ResultRunnable(this, reqKeyCode, event));
	}

}
