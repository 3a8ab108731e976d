/*
 * Turns store JSON into StoreInfo records: top-level strings for identity, address and contact, an
 * open/close pair from each weekday's nested object, and coordinates plus distance as doubles.
 * parseList passes each element of a JSONArray through parse. parse returns null for a null object
 * or on any exception, and parseList adds that null to the list. An exception in parseList itself
 * discards the list and returns null. Parsing never sets the marker field.
 */
package com.alvoro.print.kodak.result;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.alvoro.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entity present a Store information
 *
 */
public class StoreInfo {

	public static String TAG = "ResultCreateOrder";

	
	/** The keys in the json */
	public static final String CLOSE_KEY = "close";
	/**
	 * Only COORDS_KEY, LAT_KEY, LON_KEY, DISTANCE_KEY and URI_FIELD_KEY are used by parse. The
	 * other fields are read with literal strings equal to these constants, so editing a constant
	 * alone does not change what parse reads.
	 */
	public static final String COORDS_KEY = "coords";
	public static final String LAT_KEY = "lat";
	public static final String LON_KEY = "lon";
	public static final String DISTANCE_KEY = "distance";
	public static final String URI_FIELD_KEY = "uri";
	public static final String URI_KEY = "uri";
	public static final String ORDER_ID_KEY = "orderId";
	public static final String VENDOR_ORDER_ID_KEY = "vendorOrderId";
	public static final String STORE_ID_KEY = "storeId";
	public static final String RETAILER_ID_KEY = "retailerId";
	public static final String RETAILER_STORE_ID_KEY = "retailerStoreId";
	public static final String NAME_KEY = "name";
	public static final String COUNTRY_KEY = "country";
	public static final String STATE_KEY = "state";
	public static final String CITY_KEY = "city";
	public static final String ZIP_KEY = "zip";
	public static final String ADDRESS1_KEY = "address1";
	public static final String ADDRESS2_KEY = "address2";
	public static final String ADDRESS3_KEY = "address3";
	public static final String PHONE_KEY = "phone";
	public static final String EMAIL_KEY = "email";
	public static final String TIMEZONE_KEY = "timezone";
	public static final String MON_KEY = "mon";
	public static final String TUE_KEY = "tue";
	public static final String WED_KEY = "wed";
	public static final String THU_KEY = "thu";
	public static final String FRI_KEY = "fri";
	public static final String SAT_KEY = "sat";
	public static final String SUN_KEY = "sun";
	public static final String OPEN_KEY = "open";

	
	/** The "uri" field */
	public String uri;
	/** Marker on GoogleMaps */
	public Marker marker;
	
	/** The store fields, with opening and closing times per weekday */
	public String storeId;
	public String retailerId;
	public String retailerStoreId;
	public String name;
	public String country;
	public String state;
	public String city;
	public String zip;
	public String address1;
	public String address2;
	public String address3;
	public String phone;
	public String email;
	public String timezone;
	/**
	 * Each pair comes from a nested day object, e.g. "mon": {"open": ..., "close": ...} fills
	 * monOpen and monClose.
	 */
	public String monOpen;
	public String monClose;
	public String tueOpen;
	public String tueClose;
	public String wedOpen;
	public String wedClose;
	public String thuOpen;
	public String thuClose;
	public String friOpen;
	public String friClose;
	public String satOpen;
	public String satClose;
	public String sunOpen;
	public String sunClose;
	/**
	 * These are primitive doubles, so they hold whatever JsonUtil.getDouble2 returns and can never
	 * be null.
	 */
	public double latitude;
	public double longitude;
	public double distance;
	
	
	/**
	 * Private, so instances come only from parse.
	 */
	private StoreInfo() {		
	}

	/**
	 * Parse the json object and return the Entity 
	 * @param json the store object
	 * @return the entity, or null if json is null or parsing fails
	 */
	public static StoreInfo parse(JSONObject json) {
		
		StoreInfo ins = null;
		if (json != null) {
			try {
				StoreInfo parsed = new StoreInfo();				
				
				// Top-level strings; JsonUtil.getString2 decides what a missing key yields.
				parsed.storeId = JsonUtil.getString2(json, "storeId");
				parsed.retailerId = JsonUtil.getString2(json, "retailerId");
				parsed.retailerStoreId = JsonUtil.getString2(json, "retailerStoreId");
				parsed.name = JsonUtil.getString2(json, "name");
				parsed.country = JsonUtil.getString2(json, "country");
				parsed.state = JsonUtil.getString2(json, "state");
				parsed.city = JsonUtil.getString2(json, "city");
				parsed.zip = JsonUtil.getString2(json, "zip");
				parsed.address1 = JsonUtil.getString2(json, "address1");
				parsed.address2 = JsonUtil.getString2(json, "address2");
				parsed.address3 = JsonUtil.getString2(json, "address3");
				parsed.phone = JsonUtil.getString2(json, "phone");
				parsed.email = JsonUtil.getString2(json, "email");
				parsed.timezone = JsonUtil.getString2(json, "timezone");
				// mon
				JSONObject monObj = JsonUtil.getJsonObject(json, "mon");
				parsed.monOpen = JsonUtil.getString2(monObj, "open");
				parsed.monClose = JsonUtil.getString2(monObj, "close");
				// tue
				JSONObject tueObj = JsonUtil.getJsonObject(json, "tue");
				parsed.tueOpen = JsonUtil.getString2(tueObj, "open");
				parsed.tueClose = JsonUtil.getString2(tueObj, "close");
				// wed
				JSONObject wedObj = JsonUtil.getJsonObject(json, "wed");
				parsed.wedOpen = JsonUtil.getString2(wedObj, "open");
				parsed.wedClose = JsonUtil.getString2(wedObj, "close");
				// thu
				JSONObject thuObj = JsonUtil.getJsonObject(json, "thu");
				parsed.thuOpen = JsonUtil.getString2(thuObj, "open");
				parsed.thuClose = JsonUtil.getString2(thuObj, "close");
				// fri
				JSONObject friObj = JsonUtil.getJsonObject(json, "fri");
				parsed.friOpen = JsonUtil.getString2(friObj, "open");
				parsed.friClose = JsonUtil.getString2(friObj, "close");
				// sat
				JSONObject satObj = JsonUtil.getJsonObject(json, "sat");
				parsed.satOpen = JsonUtil.getString2(satObj, "open");
				parsed.satClose = JsonUtil.getString2(satObj, "close");
				// sun
				JSONObject sunObj = JsonUtil.getJsonObject(json, "sun");
				parsed.sunOpen = JsonUtil.getString2(sunObj, "open");
				parsed.sunClose = JsonUtil.getString2(sunObj, "close");
				// sun
				JSONObject sunObj2 = JsonUtil.getJsonObject(json, "sun");
				parsed.sunOpen = JsonUtil.getString2(sunObj2, "open");
				parsed.sunClose = JsonUtil.getString2(sunObj2, "close");
				// coords
				JSONObject coordsObj = JsonUtil.getJsonObject(json, COORDS_KEY);
				// Latitude and longitude sit inside a nested "coords" object, while distance is
				// read from the root.
				parsed.latitude = JsonUtil.getDouble2(coordsObj, LAT_KEY);
				parsed.longitude = JsonUtil.getDouble2(coordsObj, LON_KEY);
				// distance
				parsed.distance = JsonUtil.getDouble2(json, DISTANCE_KEY);
				 // uri
				parsed.uri = JsonUtil.getString2(json, URI_FIELD_KEY);
				// Assigned only after every field is read, so an exception midway leaves ins null
				// and the caller never gets a half-filled store.
				ins = parsed;

				
			} catch (Exception e) {
				// The exception is logged and not rethrown, so callers learn of the failure only
				// through the null return.
				Log.e(TAG, "Exception", e);
			}
		}
				
		return ins;
	}
	
	/*
	 * Parse all the stores in the JSONArray.
	 * @param results the JSON array
	 * @return stores. null if fail.
	 */
	public static ArrayList<StoreInfo> parseList(JSONArray results) {
		ArrayList<StoreInfo> storeList = null;
		try {
			// Created before the loop, so an empty array gives an empty list, not null.
			storeList = new ArrayList<StoreInfo>();
			for (int i = 0; i < results.length(); i++) {
				// A store that fails to parse is added as null. A returned list therefore has one
				// entry per array element and may hold nulls.
				StoreInfo storeInfo = StoreInfo.parse(results.getJSONObject(i));
				storeList.add(storeInfo);
			}
			
			
		} catch (Exception e) {
			Log.e(TAG, "Json exception", e);
			// Any exception here discards the partial list, for example a null results array, or
			// an element that is not an object and makes getJSONObject throw.
			storeList = null;
		}
		
		return storeList;
	}
	
}
