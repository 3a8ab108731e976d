package com.alvoro.photogram.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds listing details keyed by product id and purchases keyed by sku; adding an entry with a key
 * already present replaces the earlier one.
 */
public class Inventory {

    Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {

    }

    /**
     * @param productId product id
     */
    public SkuDetails getSkuDetails(String productId) {
        return skuDetails.get(productId);
    }

    /**
     * @param sku sku
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * check has purchase sku
     *
     * @param sku sku
     */
    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /**
     * check has sku detail
     *
     * @param sku sku
     */
    public boolean hasSkuDetails(String sku) {
        return skuDetails.containsKey(sku);
    }

    /**
     * remove purchase
     *
     * @param sku sku
     */
    public void removePurchase(String sku) {
        // Removing a sku that is not present does nothing.
        if (purchases.containsKey(sku)) {
            purchases.remove(sku);
        }
    }

    /**
     * Returns a list of all owned product IDs.
     */
    List<String> getPurchaseIds() {
        // Returns a new list, so callers can change it without touching the map; the order follows
        // the HashMap, not insertion.
        return new ArrayList<String>(purchases.keySet());
    }

    /**
     * Returns a list of all owned product IDs of a given type
     */
    List<String> getPurchaseIdsByType(String type) {
        List<String> result;
        result = new ArrayList<String>();

        for (Purchase p : purchases.values()) {
            // Matching uses equals, so it is exact and case-sensitive.
            if (p.getItemType().equals(type)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    /**
     * Returns a list of all purchases.
     */
    List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetails.put(d.getProductId(), d);
    }

    void addPurchase(Purchase p) {
        // A second purchase with the same sku overwrites the first.
        purchases.put(p.getSku(), p);
    }
}
