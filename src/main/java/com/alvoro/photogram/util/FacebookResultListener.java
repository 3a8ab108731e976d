/*
 * Callback through which FacebookLoginHelper reports each action's success or failure.
 */
package com.alvoro.photogram.util;

public interface FacebookResultListener {
    void onSuccess(String param);
    void onFailure();
}
