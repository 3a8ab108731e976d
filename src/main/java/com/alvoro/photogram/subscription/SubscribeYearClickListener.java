/*
 * Starts a yearly subscription purchase when its dialog button is pressed, choosing the store
 * through MarketUtil.getStoreType. Store 0 calls IapActivity.launchSubscription with the billing
 * helper and the yearly product id. Store 1 calls SamsungIapUtil.launchPurchase with the Samsung
 * item that handlePurchaseResult maps to plan "2". Either branch then tags the app tracker and
 * adds one entry to params, which Flurry receives under Subscribe_Action.
 */
package com.alvoro.photogram.subscription;

import android.app.Activity;
import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.a.j;
import com.alvoro.photogram.IapActivity;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.TrackerType;
import com.alvoro.photogram.billing.BillingHelper;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.util.MarketUtil;

import java.util.HashMap;
import java.util.Map;

final class SubscribeYearClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final BillingHelper purchase;
    final Object payload;
    /**
     * One map serves every click on this listener and is never emptied, so the logged event can
     * carry keys from earlier clicks.
     */
    Map<String, String> params;

    SubscribeYearClickListener(final Activity activity, final BillingHelper purchase,
            final Object payload) {
        this.activity = activity;
        this.purchase = purchase;
        this.payload = payload;
        this.params = new HashMap<String, String>();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Store type 0: Google Play, 1: Samsung Apps
        if (MarketUtil.getStoreType(activity) == 0) {
            // Uses the Google Play product id that handlePurchaseResult maps to plan "2".
            IapActivity.launchSubscription(activity, purchase, "ca_yearly_subscription", payload);
            params.put("Subscribe_Google", "Subscribe_Year");
            // Tracker
            ((PApp) activity.getApplication()).getTracker(TrackerType.APP_TRACKER)
                    .a(new j()
                            .a("Track_Subscribe")
                            .b("Subscribe_Google")
                            .c("Subscribe_Year")
                            .a());
        } else if (MarketUtil.getStoreType(activity) == 1) {
            SamsungIapUtil.launchPurchase(activity, payload, "10030056696");
            params.put("Subscribe_Samsung", "Subscribe_Year");
            // Tracker
            ((PApp) activity.getApplication()).getTracker(TrackerType.APP_TRACKER)
                    .a(new j()
                            .a("Track_Subscribe")
                            .b("Subscribe_Samsung")
                            .c("Subscribe_Year")
                            .a());
        }

        // This is logged even when the store type matches neither branch.
        FlurryAgent.logEvent("Subscribe_Action", params);
    }

}
