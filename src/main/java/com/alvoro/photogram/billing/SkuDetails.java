/*
 * Parses one product listing from a JSON string and keeps the raw text alongside the extracted
 * fields; the item type is not part of the JSON but is given by the caller, and the one-argument
 * constructor defaults it to "inapp".
 */
package com.alvoro.photogram.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details
 */
public class SkuDetails {
    String itemType;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        // Malformed JSON throws JSONException here, before any field is set; a missing key comes
        // back from optString as an empty string rather than null.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
