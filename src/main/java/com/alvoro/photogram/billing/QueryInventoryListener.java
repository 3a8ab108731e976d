/*
 * Callback that receives the result of an inventory query and the Inventory it produced.
 */
package com.alvoro.photogram.billing;

/**
 * Called when an inventory query finishes.
 */
public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
