/*
 * Callback for finished AsyncApiCaller requests, invoked once per request on its worker thread.
 */
package com.alvoro.print.kodak.api;

import com.alvoro.print.kodak.result.KodakResult;

/**
 * Receives the result of an AsyncApiCaller request. Called on the worker thread; post UI work to
 * AsyncApiCaller.getHandler().
 */
public interface OnResultListener {
	void onResult(int callId, KodakResult result);
}
