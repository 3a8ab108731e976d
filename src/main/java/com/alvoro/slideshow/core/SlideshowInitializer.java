/*
 * Stores one static context for later lookups; getContext returns null until initialize has run.
 */
package com.alvoro.slideshow.core;

import android.content.Context;

/**
 * One-time slideshow set-up at application start: keeps the application context for the slideshow
 * classes that run outside an activity.
 */
public class SlideshowInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		// Prefers the application context, so no activity is held; the context passed in is used
		// only when that is null.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return appContext;
	}
}
