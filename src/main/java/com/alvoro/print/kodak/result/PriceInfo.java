package com.alvoro.print.kodak.result;

import android.util.Log;

import com.alvoro.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entity present the Price information
 * 
 * The status code should be checked via @see KodakResult 
 *
 */
public class PriceInfo {

	public static String TAG = "ResultGetPriceInfo";
	
	/** The keys in the result */
	public static final String CODE_KEY = "code";
	public static final String RETAILER_KEY = "retailer";
	public static final String PRICE_TYPE_KEY = "priceType";
	public static final String TAX_KEY = "tax";
	public static final String CURRENCY_KEY = "currency";
	public static final String PRICE_KEY = "price";
	
	public static final String SKU_KEY = "SKU";
	
	public static final String PRICING_KEY = "pricing";
	public static final String PRICE_RANGE_KEY = "pricerange";
	
	public static final String ATTRIBUTE_KEY = "attribute";
	
	/** The product code, same as the catalog retrieved */
	public String code;
	/** The retailer. */
	public String retailer;
	
	/** The SKU */
	public String sku;
	
	/** The result pricing priceType */
	public String priceType;
	/** The result pricing tax */
	public String tax;
	/** The result pricing currency */
	public String currency;
	/** The price of this product, from the first price range. */
	public String price;
	
	
	private PriceInfo() {		
	}

	/**
	 * Returns null for a null input or when any read throws. A partly filled entity is never
	 * returned.
	 */
	public static PriceInfo parse(JSONObject json) {
		
		PriceInfo ins = null;
		if (json != null) {
			try {
				PriceInfo parsed = new PriceInfo();				
				
				parsed.code = JsonUtil.getString2(json, CODE_KEY);
				parsed.retailer = JsonUtil.getString2(json, RETAILER_KEY);
				
				// attribute : sku
				JSONObject attrobj = JsonUtil.getJsonObject(json, ATTRIBUTE_KEY);
				parsed.sku = JsonUtil.getString2(attrobj, SKU_KEY);
				// pricing
				JSONObject pricingobj = JsonUtil.getJsonObject(json, PRICING_KEY);
				parsed.priceType = JsonUtil.getString2(pricingobj, PRICE_TYPE_KEY);
				parsed.tax = JsonUtil.getString2(pricingobj, TAX_KEY);
				parsed.currency = JsonUtil.getString2(pricingobj, CURRENCY_KEY);
				// pricing.pricerange : price
				JSONArray priceRangeArray = JsonUtil.getJsonArray(pricingobj, PRICE_RANGE_KEY);
				// Only the first price range supplies the price. An empty range array leaves price
				// null while the other fields are still returned.
				if (priceRangeArray.length() > 0) {
					JSONObject firstPriceRange = priceRangeArray.getJSONObject(0);
					parsed.price = JsonUtil.getString2(firstPriceRange, PRICE_KEY);
				}
				ins = parsed;
				
			} catch (Exception e) {
				Log.e(TAG, "Exception", e);
			}
		}
		
		
		return ins;
	}
	
	/*
	 * Parse all the price infos in the JSONArray.
	 * @param results the JSON array
	 * @return price infos. null if fail.
	 */
	public static ArrayList<PriceInfo> parseList(JSONArray results) {
		ArrayList<PriceInfo> priceInfoList = null;
		try {
			priceInfoList = new ArrayList<PriceInfo>();
			// A null array throws here and the whole list becomes null.
			for (int i = 0; i < results.length(); i++) {
				PriceInfo priceInfo = PriceInfo.parse(results.getJSONObject(i));
				// parse() catches its own errors and returns null, so a bad element adds a null
				// entry instead of failing the list. Callers must expect null entries.
				priceInfoList.add(priceInfo);
			}
			
			
		} catch (Exception e) {
			Log.e(TAG, "Json exception", e);
			priceInfoList = null;
		}
		
		return priceInfoList;
	}	
	
}
