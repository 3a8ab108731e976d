/*
 * A single-method callback that hands back an ApiResponse once a request finishes.
 */
package com.alvoro.api;

import com.alvoro.model.ApiResponse;

public interface ResponseCallback {

    void onResponse(ApiResponse response);

}
