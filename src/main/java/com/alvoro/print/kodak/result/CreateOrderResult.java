package com.alvoro.print.kodak.result;

import android.util.Log;

import com.alvoro.util.JsonUtil;

import org.json.JSONObject;

/**
 * An entity present a Create order result.
 *
 */
public class CreateOrderResult {

	public static String TAG = "ResultCreateOrder";

	/** The keys in the result */
	public static final String URI_KEY = "uri";
	public static final String ORDER_ID_KEY = "orderId";
	public static final String VENDOR_ORDER_ID_KEY = "vendorOrderId";

	
	/** The "uri" field */
	public String uri;
	/** The order id field. */
	public String orderId;
	/** The vendor order id. */
	public String vendorOrderId;

	
	private CreateOrderResult() {		
	}

	/**
	 * Parse the json object and return the Entity 
	 * @param json the result object
	 * @return the entity, or null if json is null or parsing fails
	 */
	public static CreateOrderResult parse(JSONObject json) {
		
		// Stays null unless all three reads succeed. A failure part-way discards the half-filled
		// object rather than returning it.
		CreateOrderResult ins = null;
		if (json != null) {
			try {
				CreateOrderResult parsed = new CreateOrderResult();				
				
				// keys from "result"
				parsed.uri = JsonUtil.getString2(json, URI_KEY);
				parsed.orderId = JsonUtil.getString2(json, ORDER_ID_KEY);
				parsed.vendorOrderId = JsonUtil.getString2(json, VENDOR_ORDER_ID_KEY);
				ins = parsed;
				
			} catch (Exception e) {
				Log.e(TAG, "Exception", e);
			}
		}
				
		return ins;
	}
	
}
