// Stand-in for Google Analytics v4 in Google Play services, obfuscated name
// com.google.android.gms.a.e (GoogleAnalytics): the singleton that makes trackers. Nothing is sent.
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

public class e {
	private static e instance;
	private final Context context;
	private final Logger logger = new Logger();

	/** Log settings of the analytics library (Logger.setLogLevel is a(int)). */
	public static class Logger {
		private int level;

		public void a(int logLevel) {
			level = logLevel;
		}
	}

	private e(Context context) {
		this.context = context;
	}

	/** getInstance(Context). */
	public static synchronized e a(Context context) {
		if (instance == null) instance = new e(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		return instance;
	}

	/** reportActivityStart(Activity). */
	public void a(Activity activity) {
	}

	/** reportActivityStop(Activity). */
	public void c(Activity activity) {
	}

	/** getLogger(). */
	public Logger d() {
		return logger;
	}

	/** newTracker(String trackingId). */
	public u a(String trackingId) {
		return new u(trackingId);
	}

	/** newTracker(int configResId): the tracker is configured from an XML resource. */
	public u a(int configResId) {
		// The resource is never read, whereas the library configures the tracker from that XML
		// file.
		return new u("xml:" + configResId);
	}
}
