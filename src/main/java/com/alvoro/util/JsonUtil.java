/*
 * Provides null-tolerant readers for org.json objects. Each getter checks for a null object, a
 * null name, and a missing or JSON-null key before reading, and catches JSONException, returning a
 * fixed fallback instead of throwing. The fallbacks are null for objects, arrays and strings, -1
 * for long, int and double, and false for boolean. As a result, a stored -1 or false cannot be
 * told apart from a failed read. getStringOrDefault builds on getString2 to substitute a
 * caller-supplied value.
 */
package com.alvoro.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static final String TAG = "UtilType";

    private static void logWarning(String msgTag, String warningMsg) {
    }

    public static JSONObject getJsonObject(JSONObject json, String name) {
        JSONObject result = null;
        if (json != null && name != null) {
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // returns null without reaching the exception path.
            if (!json.isNull(name)) {
                try {
                    result = json.getJSONObject(name);
                } catch (JSONException e) {
                    // This branch is reached when the value exists but is not an object, for
                    // example {"a":5}; the exception is logged and null is returned.
                    Log.e(TAG, "getJSONObject(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getJSONObject(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getJSONObject(), json or name is null");
        }
        return result;
    }

    public static JSONArray getJsonArray(JSONObject json, String name) {
        JSONArray result = null;
        if (json != null && name != null) {
            if (!json.isNull(name)) {
                try {
                    result = json.getJSONArray(name);
                } catch (JSONException e) {
                    Log.e(TAG, "getJSONArray(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getJSONArray(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getJSONArray(), json or name is null");
        }
        return result;
    }

    public static String getString2(JSONObject json, String name) {
        String result = null;
        if (json != null && name != null) {
            if (!json.isNull(name)) {
                try {
                    // Android's org.json coerces non-string values here, so {"n":5} yields "5"
                    // rather than an error.
                    result = json.getString(name);
                } catch (JSONException e) {
                    Log.e(TAG, "getString(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getString(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getString(), json or name is null");
        }
        return result;
    }

    public static String getStringOrDefault(JSONObject json, String name,
                                            String defaultResultValue) {
        // The default replaces null from any cause, such as a missing key, an explicit JSON null
        // or a null object.
        String resultValue = getString2(json, name);
        if (resultValue == null) {
            resultValue = defaultResultValue;
        }
        return resultValue;
    }

    public static long getLong2(JSONObject json, String name) {
        // -1 is the fallback. For example, {"id":"7"} reads as 7 because numeric strings are
        // coerced, while {"id":"x"} logs a JSONException and returns -1.
        long result = -1;
        if (json != null && name != null) {
            if (!json.isNull(name)) {
                try {
                    result = json.getLong(name);
                } catch (JSONException e) {
                    Log.e(TAG, "getLong(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getLong(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getLong(), json or name is null");
        }
        return result;
    }

    public static boolean getBoolean2(JSONObject json, String name) {
        // The strings "true" and "false" are accepted as booleans; an unconvertible value or an
        // absent key gives false.
        boolean result = false;
        if (json != null && name != null) {
            if (!json.isNull(name)) {
                try {
                    result = json.getBoolean(name);
                } catch (JSONException e) {
                    Log.e(TAG, "getBoolean(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getBoolean(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getBoolean(), json or name is null");
        }
        return result;
    }

    public static int getInt2(JSONObject json, String name) {
        int result = -1;
        if (json != null && name != null) {
            if (!json.isNull(name)) {
                try {
                    // Android's org.json truncates doubles here, so 3.9 reads as 3; a non-numeric
                    // value is logged and returns -1.
                    result = json.getInt(name);
                } catch (JSONException e) {
                    Log.e(TAG, "getInt(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getInt(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getInt(), json or name is null");
        }
        return result;
    }

    public static double getDouble2(JSONObject json, String name) {
        // Integers and numeric strings convert, so {"r":"2.5"} gives 2.5; a failure returns -1.0.
        double result = -1;
        if (json != null && name != null) {
            if (!json.isNull(name)) {
                try {
                    result = json.getDouble(name);
                } catch (JSONException e) {
                    Log.e(TAG, "getDouble(), Exception: ", e);
                }
            } else {
                logWarning(TAG, "getDouble(), " + name + " is null");
            }
        } else {
            logWarning(TAG, "getDouble(), json or name is null");
        }
        return result;
    }

}
