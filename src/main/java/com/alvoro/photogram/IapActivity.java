/*
 * Adds store billing for subscriptions to a PIapPurchaseActivity. onCreate builds a BillingHelper
 * only when MarketUtil reports store type 0, starts its setup, and calls the onBillingReady hook
 * once setup succeeds. The inventory listener looks for the monthly and yearly subscriptions, and
 * for the first one found starts a worker thread that fetches server time, computes the expiration
 * and saves it through PremiumDialogs; with neither owned it resets the premium preferences. The
 * purchase listener records a successful purchase and calls the onPurchaseSuccess2 hook.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.billing.BillingHelper;
import com.alvoro.photogram.billing.BillingResult;
import com.alvoro.photogram.billing.Inventory;
import com.alvoro.photogram.billing.Purchase;
import com.alvoro.photogram.billing.PurchaseFinishedListener;
import com.alvoro.photogram.billing.QueryInventoryListener;
import com.alvoro.photogram.billing.SetupFinishedListener;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.NetworkUtil;
import com.alvoro.api.CameraAceApi;
import com.alvoro.model.ApiResponse;

import java.util.Calendar;

public class IapActivity extends PIapPurchaseActivity {
	
	// Debug tag, for logging
    public static final String TAG2 = "PGoogleIAPActivity";

    // request code for the purchase flow
    static final int REQUEST_CODE_PURCHASE = 10001;

    // The helper object
    BillingHelper billingHelper;
    
    // Listener that's called when we finish querying the items and subscriptions we own
    QueryInventoryListener inventoryListener = new QueryInventoryListener() {
    	@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (null == billingHelper) return;

            // Is it a failure?
            if (result.isFailure()) {
            	Log.d(TAG2, "Failed to query inventory: " + result);
            }else {
	            Log.d(TAG2, "Query inventory was successful.");
	            
				Purchase purchase_subscription1 = inventory.getPurchase("ca_monthly_subscription");
				Purchase purchase_subscription2 = inventory.getPurchase("ca_yearly_subscription");

				// Monthly takes precedence: when both subscriptions are owned, only the monthly
				// one's expiration is updated.
				if (purchase_subscription1 != null) {
					scheduleExpirationUpdate(purchase_subscription1, "1");	// 1 : monthly
				} else {
					if (purchase_subscription2 != null) {
						scheduleExpirationUpdate(purchase_subscription2, "2");	// 2 : yearly
					}
				}

				// With no subscription owned, the premium flag and saved expiry are cleared so
				// premium features lapse.
				if(null == purchase_subscription1 && null == purchase_subscription2) {
					DefaultPrefs.putString("KEY_PREMIUM_USER", "0");
					DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", 0L);
				}

				Log.d(TAG2, "Initial inventory query finished; enabling main UI.");
            }
    	}
    };
    
    // Callback for when a purchase is finished
    PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
    	@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
    		Log.d(TAG2, "Purchase finished: " + result + ", purchase: " + purchase);
    		// if we were disposed of in the meantime, quit.
            if (null == billingHelper) return;
    		
            if (result.isFailure()) {
            	Log.d(TAG2, getString(R.string.dialog_title_error) + ": " + result);
                return;
            } else {
            	Log.d(TAG2, "Purchase successful.");

				try 
				{
					// A failure while saving the purchase is only printed, so onPurchaseSuccess2
					// still runs.
					PremiumDialogs.handlePurchaseResult(purchase);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

				onPurchaseSuccess2();
            }
    	}
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if (MarketUtil.getStoreType((Context) this) == 0) 
    	{
        	Log.d(TAG2, "Creating IAB helper.");
            // Billing is only set up on store type 0; on any other store the helper stays null and
            // all billing paths are skipped.
            billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            
            Log.d(TAG2, "Starting setup.");
            billingHelper.startSetup(new SetupFinishedListener() {
            	@Override
				public void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess()) {
                    	Log.d(TAG2, "Problem setting up in-app billing: " + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (billingHelper == null) return;

                    onBillingReady();
                }
            });
    	}
    }

    /**
     * Hook for subclasses, called once billing setup has succeeded and the helper is still alive.
     */
    protected void onBillingReady() {
    }

	private void scheduleExpirationUpdate(final Purchase purchase, final String period) {
		// The network call runs on a separate thread so the billing callback, which reaches this
		// method, does not block on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtil.isConnected())
					updateExpiration(purchase, period);
			}

		}).start();
	}

	private void updateExpiration(final Purchase purchase, final String period) {
		ApiResponse apiRes = CameraAceApi.getTime();
		long serverTime = 0;
		if (apiRes != null) {
			// A null response leaves serverTime at 0, which skips the whole update below.
			serverTime = apiRes.time;
		}

		if (serverTime > 0) {
			// Server time is saved and used as the current time instead of the device clock.
			DefaultPrefs.putLong("KEY_SAVED_SERVER_DATE", serverTime);

			Calendar expired = Calendar.getInstance();
			if (purchase != null) {
				try {
					long mills = computeExpiration(purchase.getPurchaseTime(), serverTime, period);

					expired.setTimeInMillis(mills);

					PremiumDialogs.savePurchase(mills, expired, period);
					// Flags that slideshow expirations need refreshing after the new expiry is
					// stored.
					DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Adds one period to the purchase time ('1' a month, '2' a year); only when that first expiry
	 * is already before server time does it move the same day forward into the current month or
	 * year. An empty or unrecognised period ends up returning the unchanged purchase time.
	 */
	private long computeExpiration(long pur_date_millis, long current_time, String period) 
	{
		Calendar scal = Calendar.getInstance();
		scal.setTimeInMillis(current_time);
		Calendar expiredCal = Calendar.getInstance();
		Calendar cal_pur_date = Calendar.getInstance();
		cal_pur_date.setTimeInMillis(pur_date_millis);
		
		expiredCal.setTimeInMillis(pur_date_millis);
		if(!TextUtils.isEmpty(period))
		{
			if(period.equals("1"))
				expiredCal.add(Calendar.MONTH, 1);
			else if(period.equals("2"))
				expiredCal.add(Calendar.YEAR, 1);
		}
		
		// check if period is over or not
		if(expiredCal.before(scal)) {
			int current_year = scal.get(Calendar.YEAR);
			int current_month = scal.get(Calendar.MONTH);
			
			if(!TextUtils.isEmpty(period))
			{
				if(period.equals("1"))	// monthly
				{
					// Example: a purchase on the 10th with server time on the 20th of a later
					// month sets the expiry to the 10th of the current month, which is still
					// before server time, so one month is added to reach the 10th of the next
					// month.
					expiredCal.set(Calendar.YEAR, current_year);
					expiredCal.set(Calendar.MONTH, current_month);
					if(expiredCal.before(scal))
						expiredCal.add(Calendar.MONTH, 1);
				}
				else if(period.equals("2"))	// yearly
				{
					// Same roll-forward by year: the purchase's month and day in the current year,
					// plus one year if that has already passed.
					expiredCal.set(Calendar.YEAR, current_year);
					if(expiredCal.before(scal))
						expiredCal.add(Calendar.YEAR, 1);
				}
				
				Log.d(TAG2, "return expiredCalendar mills = " + expiredCal.getTimeInMillis());
				
				return expiredCal.getTimeInMillis();
			}
		}
		
		return cal_pur_date.getTimeInMillis();
	}
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	
        Log.d(TAG2, "Destroying helper.");
        if (null != billingHelper) {
            // Disposing and nulling the helper is what the null checks in the listeners rely on to
            // ignore callbacks after the activity is gone.
            billingHelper.dispose();
            billingHelper = null;
        }
    }

	
		@Override
		protected void onResume() {
			super.onResume();
		}
	
		@Override
		protected void onPause() {
			super.onPause();
		}

	
	protected void onPurchaseSuccess2() 
	{
		
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (null != billingHelper) {
            // The helper sees the result first so a purchase flow started with
            // REQUEST_CODE_PURCHASE can complete and reach purchaseListener.
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    
    
    
    // Starts the subscription purchase flow for the given SKU.
	public static void launchSubscription(Activity activity, BillingHelper billingHelper, String SKU, Object purchaseListener) 
	{
	    // Shows a toast and returns without starting a flow when the device lacks subscription
	    // support.
	    if (!billingHelper.subscriptionsSupported()) {
	        Toast.makeText(activity, "Subscriptions are not supported on your device yet. Sorry!", Toast.LENGTH_SHORT).show();
	        return;
	    }

	    try 
	    {
    		Log.d(TAG2, "Launching purchase flow for subscription.");
			// The listener is cast to PurchaseFinishedListener, so callers must pass one; any
			// exception from starting the flow is only printed.
			billingHelper.launchPurchaseFlow(activity, SKU, "subs", REQUEST_CODE_PURCHASE, 
					(PurchaseFinishedListener)purchaseListener, "");
		} 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	}


}
