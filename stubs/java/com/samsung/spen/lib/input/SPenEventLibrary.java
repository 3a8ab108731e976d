// Stand-in for the Samsung S Pen SDK class com.samsung.spen.lib.input.SPenEventLibrary (device SDK).
package com.samsung.spen.lib.input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spensdk.applistener.SPenHoverListener;

public class SPenEventLibrary {
	/** The Samsung hover icon is a device feature this stand-in does not have. */
	public static boolean isHoverIconSupport(Context context) {
		return false;
	}

	/** Hands the platform's hover events of the view to the listener. */
	public void setSPenHoverListener(View view, final SPenHoverListener listener) {
		// Only onHover is forwarded; the hover button callbacks are never called here, unlike the
		// SDK.
		view.setOnHoverListener(listener == null ? null : new View.OnHoverListener() {
			public boolean onHover(View v, MotionEvent event) {
				return listener.onHover(v, event);
			}
		});
	}
}
