/*
 * Holds an anonymous e instance whose a method acts only when the response is non-null and
 * response.a() returns 0: it then hands the result to PremiumDialogs.handlePurchaseResult and
 * calls onPurchaseSuccess, an empty hook for subclasses.
 */
package com.alvoro.photogram;

import com.sec.android.iap.lib.b.e;
import com.sec.android.iap.lib.c.b_2;
import com.alvoro.photogram.subscription.PremiumDialogs;

/**
 * Purpose: PIapPurchaseActivity handles Samsung IAP purchase.
 * 
 */
public class PIapPurchaseActivity extends BaseActivity2 {
	public static final String TAG = "PSamsungIAPActivity";

	e listener = new e() {
		@Override
		public void a(b_2 response, com.sec.android.iap.lib.c.e result) {
			if (response != null) {
				if (response.a() == 0) {
					PremiumDialogs.handlePurchaseResult(result);
					onPurchaseSuccess();
				}
			}
		}
	};

	protected void onPurchaseSuccess() {}

}
