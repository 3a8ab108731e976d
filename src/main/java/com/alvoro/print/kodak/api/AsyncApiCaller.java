/*
 * Starts each OrderApi call on its own new thread and reports the outcome to the current listener,
 * together with a call code that tells which request finished. Every public request method wraps
 * its OrderApi call in a Request and passes it to runAsync. runAsync checks for a listener, runs
 * the call and turns thrown exceptions into an error result. Results arrive on the worker thread,
 * so listeners post UI work to the main-thread handler from getHandler.
 */
package com.alvoro.print.kodak.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvoro.print.kodak.result.KodakResult;

import java.util.ArrayList;

/**
 * Runs OrderApi requests on a new thread each and hands the result to the listener with the call
 * id, on the worker thread. Requests are dropped while no listener is set.
 */
public class AsyncApiCaller {
	public static final String TAG = "AsyncApiCaller";

	/**
	 * Call codes passed to onResult; each request method always reports with its own code.
	 */
	public static final int CODE_CREATE_ORDER = 10;
	public static final int CODE_UPLOAD_MANIFEST = 20;
	public static final int CODE_UPLOAD_ASSET = 30;
	public static final int CODE_SUBMIT_ORDER = 40;
	public static final int CODE_SEARCH_STORES = 70;
	public static final int CODE_GET_PRODUCTS = 80;

	private final Activity activity;
	private final Handler handler;
	OnResultListener listener;

	public AsyncApiCaller(Activity activity) {
		this.activity = activity;
		// Bound to the main looper, so work posted to it runs on the UI thread whatever thread
		// constructed this object.
		this.handler = new Handler(Looper.getMainLooper());
	}

	public void setOnResultListener(OnResultListener listener) {
		this.listener = listener;
	}

	/** A handler of the UI thread, for the listener to post its work to. */
	public Handler getHandler() {
		return handler;
	}

	public void createOrder(final String vendorId) {
		runAsync(CODE_CREATE_ORDER, new Request() {
			public KodakResult run() {
				return OrderApi.createOrder(vendorId);
			}
		});
	}

	public void updateOrder(final String orderId, final String orderXml) {
		runAsync(CODE_UPLOAD_MANIFEST, new Request() {
			public KodakResult run() {
				return OrderApi.updateOrder(orderId, orderXml);
			}
		});
	}

	public void uploadOrderAssets(final String orderId, final OrderAsset asset) {
		runAsync(CODE_UPLOAD_ASSET, new Request() {
			public KodakResult run() {
				return OrderApi.uploadAsset(activity, orderId, asset);
			}
		});
	}

	public void completeOrder(final String orderId) {
		runAsync(CODE_SUBMIT_ORDER, new Request() {
			public KodakResult run() {
				return OrderApi.completeOrder(orderId);
			}
		});
	}

	public void searchStores(final ArrayList<String> productCodes, final String text, final double lat, final double lon) {
		runAsync(CODE_SEARCH_STORES, new Request() {
			public KodakResult run() {
				return OrderApi.searchStores(productCodes, text, lat, lon);
			}
		});
	}

	public void getProducts(final String retailerId, final ArrayList<String> productCodes) {
		runAsync(CODE_GET_PRODUCTS, new Request() {
			public KodakResult run() {
				return OrderApi.getProducts(retailerId, productCodes);
			}
		});
	}

	private interface Request {
		KodakResult run();
	}

	private void runAsync(final int callId, final Request request) {
		if (listener == null) {
			Log.e(TAG, "listener is null, request " + callId + " dropped");
			return;
		}
		// Captured now, so a listener set or replaced later does not change where this request's
		// result goes.
		final OnResultListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				KodakResult result;
				try {
					result = request.run();
				} catch (Exception e) {
					Log.e(TAG, "request " + callId + " failed", e);
					// A thrown exception still yields one onResult call, with an empty result
					// whose errorMessage holds the exception text.
					result = new KodakResult();
					result.errorMessage = e.toString();
				}
				l.onResult(callId, result);
			}
		}).start();
	}
}
