/*
 * Single-method callback through which a caller receives an ApiResponse result.
 */
package com.alvoro.photogram;

import com.alvoro.model.ApiResponse;

interface ResultCallback {
    void onCANetLoginResult(ApiResponse result);
}
