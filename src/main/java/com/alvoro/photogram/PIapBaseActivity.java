/*
 * Runs getToast before the inherited handling in both purchase-success callbacks; getToast is
 * empty here, so subclasses supply any feedback by overriding it.
 */
package com.alvoro.photogram;

/**
 * Purpose: PIapBaseActivity handles Samsung IAP purchase.
 * 
 */
public class PIapBaseActivity extends IapActivity {
	public static final String TAG = "PIAPActivity";

	protected void getToast() {
	}

	@Override
	protected void onPurchaseSuccess2() {
		getToast();
		super.onPurchaseSuccess2();
	}

	@Override
	protected void onPurchaseSuccess() {
		getToast();
		super.onPurchaseSuccess();
	}


}
