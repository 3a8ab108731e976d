/*
 * Callback that receives the BillingResult once billing setup has ended.
 */
package com.alvoro.photogram.billing;

/**
 * Called when billing setup is complete (successfully or not).
 */
public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
