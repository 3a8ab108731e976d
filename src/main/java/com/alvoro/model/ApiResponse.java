/*
 * Wraps an ApiResult by parsing its body, when the HTTP status is 200, into a JSON object and
 * copying a fixed set of keys into public fields. Callers construct it from a result, then read
 * the fields or call isError, while getJson parses the raw body again on demand. A failed parse is
 * not thrown but recorded on the wrapped result's errorMessage.
 */
package com.alvoro.model;

import com.alvoro.util.ApiResult;
import com.alvoro.util.JsonUtil;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	public static final String TAG = "ResultCANet";

	public static final int CODE_INVALID = -1;

	public static final String KEY_CODE = "code";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_ID = "id";
	public static final String KEY_PHOTO_ID = "photoId";
	public static final String KEY_URL = "url";

	public static final String KEY_EMAIL = "email";
	public static final String KEY_NAME = "name";
	public static final String KEY_DATA = "data";
	public static final String KEY_MUSICS = "musics";
	public static final String KEY_SID = "sid";
	public static final String KEY_TIME = "time";

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

	public ApiResult response;
	/**
	 * Starts as CODE_INVALID and changes only when a 200 body parses far enough to read the code
	 * key, so non-200 responses also make isError return true.
	 */
	public int code = CODE_INVALID;
	public String description;
	public String id;
	public String photoId;
	public String url;

	public String email;
	public String name;
	public String data;
	public JSONArray musics;
	public String sid;
	public long time;

	public ApiResponse() {
	}

	public ApiResponse(ApiResult response) {
		this.response = response;
		if (HttpURLConnection.HTTP_OK == response.statusCode) {
			try {
				JSONObject json = new JSONObject(response.body);
				code = JsonUtil.getInt2(json, KEY_CODE);
				description = JsonUtil.getString2(json, KEY_DESCRIPTION);
				id = JsonUtil.getString2(json, KEY_ID);
				photoId = JsonUtil.getString2(json, KEY_PHOTO_ID);
				url = JsonUtil.getString2(json, KEY_URL);
				email = JsonUtil.getString2(json, KEY_EMAIL);
				name = JsonUtil.getString2(json, KEY_NAME);
				data = JsonUtil.getString2(json, KEY_DATA);
				musics = JsonUtil.getJsonArray(json, KEY_MUSICS);
				sid = JsonUtil.getString2(json, KEY_SID);
				time = JsonUtil.getLong2(json, KEY_TIME);
			} catch (Exception e) {
				this.response.errorMessage = e.getMessage() + ", original: " + this.response.body;
			}
		}
	}

	// true when the server reported a non-zero code
	public boolean isError() {
		return code != 0;
	}

	/**
	 * Reparses the body on every call and returns null when it is not valid JSON.
	 */
	public JSONObject getJson() {
		JSONObject json = null;
		try {
			json = new JSONObject(response.body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
