/*
 * This is the callback for ApiCaller; it receives the request's code and its response on a worker
 * thread.
 */
package com.alvoro.api;

import com.alvoro.model.ApiResponse;

public interface ResultListener {

    public void onResult(int statusCode, ApiResponse response);

}
