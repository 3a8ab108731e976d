// Stand-in for the store's in-app billing (Google Play's billing service and the helper the app
// binds it through): it binds no service and answers unpaid.
package com.alvoro.photogram.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup, subscriptions and purchases answer as a device without the store's billing service:
 * unpaid. Only a test's own call to {@link #setTestStoreForTests(long)} sets a store in its place.
 */
public class BillingHelper {
    static final String TAG = "BillingHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    public static final String ITEM_TYPE_SUBS = "subs";
    static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";

    /** Purchase time a test's stand-in store stamps on purchases; 0 (the default) means no such store. */
    private static long testStorePurchaseTime;

    Context context;
    String signatureBase64;
    boolean setupDone;
    boolean subscriptionsSupported;
    boolean disposed;

    public BillingHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        signatureBase64 = base64PublicKey;
    }

    /**
     * For tests only: stands in for the store so that purchases succeed, stamped with the given time.
     * Pass 0 to remove it again.
     */
    public static void setTestStoreForTests(long purchaseTimeMillis) {
        testStorePurchaseTime = purchaseTimeMillis;
    }

    /**
     * The listener is called before this returns, on the caller's thread, and no service is bound;
     * a helper that binds the store's billing service reports setup only once that service
     * connects.
     */
    public void startSetup(final SetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        BillingResult result;
        if (testStorePurchaseTime > 0) {
            subscriptionsSupported = true;
            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } else {
            Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
            serviceIntent.setPackage(STORE_PACKAGE);
            boolean found = context.getPackageManager() != null
                    && !context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty();
            // Even where the store is installed, this build has no client for its service.
            Log.d(TAG, "Billing service " + (found ? "found but not usable" : "not found") + ".");
            subscriptionsSupported = false;
            result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device.");
        }
        setupDone = result.isSuccess();
        if (listener != null) listener.onSetupFinished(result);
    }

    /**
     * Only flags are cleared, since no service connection was ever bound that would need
     * releasing.
     */
    public void dispose() {
        setupDone = false;
        disposed = true;
        context = null;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    public boolean subscriptionsSupported() {
        checkNotDisposed();
        return setupDone && subscriptionsSupported;
    }

    /**
     * No store screen opens here: the listener gets its result at once, with a Purchase built
     * locally when a test store is set, whereas a real flow returns through the activity result.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            PurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        BillingResult result;
        Purchase purchase = null;
        if (!setupDone) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
        } else if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            result = new BillingResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
        } else if (testStorePurchaseTime <= 0) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service.");
        } else {
            try {
                JSONObject o = new JSONObject();
                o.put("orderId", "test." + testStorePurchaseTime);
                o.put("packageName", context.getPackageName());
                o.put("productId", sku);
                o.put("purchaseTime", testStorePurchaseTime);
                o.put("purchaseState", 0);
                o.put("developerPayload", extraData);
                o.put("purchaseToken", "test-token-" + sku);
                purchase = new Purchase(itemType, o.toString(), "");
                result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                result = new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        if (listener != null) listener.onPurchaseFinished(result, purchase);
    }

    /**
     * Handles an activity result of a purchase flow. No flow leaves this app for the store here,
     * so no result belongs to the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "-1009:Subscriptions not available";
            default: return code + ":Unknown";
        }
    }
}
