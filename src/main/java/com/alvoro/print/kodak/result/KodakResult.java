package com.alvoro.print.kodak.result;

import com.alvoro.util.ApiResult;
import com.alvoro.util.JsonUtil;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * The general wrapper of the API result. It will extract out the common data.
 * Including the status code and status text. And the data count.
 * 
 * The result itself is kept either as a JSONObject or as a JSONArray.
 *
 */
public class KodakResult {

	public static final String TAG = "KodakResult";
	
	public static final int NO_CODE = -1;
	
	/** The keys of the root JSON object */
	public static final String STATUS_KEY = "status";
	public static final String CODE_KEY = "code";
	public static final String TEXT_KEY = "text";
	public static final String COUNT_KEY = "count";
	public static final String RESULT_KEY = "result";
	
	/** The count value, in case result is JSONArray */
	public int count = -1;
	/** The result when it is a JSONObject */
	public JSONObject resultObject;
	/** The result when it is a JSONArray */
	public JSONArray resultArray;
	

	/** The Http Response */
	public ApiResult response;
	
	/** The status code */
	public String code;
	/** The status text */
	public String text;
	/** An error message */
	public String errorMessage;

	
	public KodakResult() {
		
	}

	public KodakResult(ApiResult resp) {
		this.response = resp;
		// Only an HTTP 200 body is parsed. Any other status leaves code null, so isOk() returns
		// false.
		if (HttpURLConnection.HTTP_OK == response.statusCode) {
			try {
				JSONObject json = new JSONObject(response.body);
				
				JSONObject status = JsonUtil.getJsonObject(json, STATUS_KEY);
				code = JsonUtil.getString2(status, CODE_KEY);
				text = JsonUtil.getString2(status, TEXT_KEY);
			
				count = JsonUtil.getInt2(json, COUNT_KEY);
				
				// isNull() is true both for a missing key and for an explicit JSON null, so
				// neither result field is set in either case.
				if (!json.isNull(RESULT_KEY)) {
					Object resultObject = json.get(RESULT_KEY);
					if (resultObject instanceof JSONObject) {
						this.resultObject = json.getJSONObject(RESULT_KEY);
					}
					else {
						// Any value that is not an object is read as an array. A scalar makes
						// getJSONArray throw, which lands in the catch below.
						this.resultArray = json.getJSONArray(RESULT_KEY);
					}
				}
				
			}
			catch(Exception e) {
				// The failure is recorded on the response, not on this.errorMessage. Fields read
				// before the failure keep their values.
				response.errorMessage = e.getMessage() + ", original: " + response.body;
			}
		}
	}
	
	public boolean isOk()
	{
		boolean ok = false;
		
		// A missing or empty code counts as not OK. Otherwise the code must equal "OK", ignoring
		// case.
		if(this.code == null || this.code.length()==0)
			return false;
		
		ok = "OK".equalsIgnoreCase(code);
		
		return ok;		
	}
	
	
}
