// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent): the members the app calls,
// doing nothing; no data leaves the device.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Every method is empty; the Flurry SDK records sessions and events and uploads them.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setContinueSessionMillis(long millis) {
	}

	public static void onPageView() {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}
