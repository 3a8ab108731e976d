/*
 * Base for records built key by key into a JSON object; subclasses must create json and set tag
 * before any put.
 */
package com.alvoro.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecord {
    
    protected String tag;
    protected JSONObject json;

    /**
     * Failures are logged and swallowed, and putting a null value removes the key.
     */
    public void putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.v(tag, " Json Put Exception, "+ e);
            e.printStackTrace();
        }
    }
}
