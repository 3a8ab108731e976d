/*
 * Callback that receives the outcome of a purchase flow together with the Purchase it concerns.
 */
package com.alvoro.photogram.billing;

/**
 * Called when a purchase flow finishes (successfully or not).
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
