/*
 * Routes link clicks in WebViewActivity's WebView by URL scheme. It also dismisses that activity's
 * progressDialog when a page finishes loading, reading and writing only the activity passed to the
 * constructor.
 */
package com.alvoro.photogram;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside WebViewActivity's page, hands other schemes (market:, mailto:, ...) to the
 * app that handles them, and closes the loading dialog when a page has finished.
 */
final class WebViewLinkClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewLinkClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Uri.parse keeps the scheme's case and gives null when there is none; equalsIgnoreCase
		// returns false for null, so a missing or unknown scheme goes to the Intent branch.
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			view.loadUrl(url);
		} else {
			try {
				// When no app handles the scheme, ActivityNotFoundException is only logged, so the
				// click does nothing.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Always true, so the WebView never loads the URL on its own; http and https load through
		// loadUrl above.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
