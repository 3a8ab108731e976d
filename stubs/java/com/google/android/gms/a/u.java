// Stand-in for Google Analytics v4, obfuscated name com.google.android.gms.a.u (Tracker).
// Hits are accepted and dropped.
package com.google.android.gms.a;

import java.util.Map;

public class u {
	private final String trackingId;
	private boolean exceptionReporting;

	u(String trackingId) {
		this.trackingId = trackingId;
	}

	/** enableExceptionReporting(boolean). */
	public void e(boolean enable) {
		// Only stores the flag; the library installs an uncaught-exception reporter.
		exceptionReporting = enable;
	}

	/** send(Map): a hit built by j, q or m. */
	public void a(Map<String, String> hit) {
	}
}
