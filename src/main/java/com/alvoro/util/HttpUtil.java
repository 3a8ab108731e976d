/*
 * Sends Apache HttpClient requests and turns each outcome into an ApiResult instead of throwing,
 * logging the request line and the response body along the way. execute checks connectivity
 * through NetworkUtil before sending and reads the body as UTF-8. Failures are reported through
 * errorMessage, with statusCode left at NO_CODE. setParams2 builds a URL-encoded form body for a
 * POST.
 */
package com.alvoro.util;

import android.util.Log;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    public static final String TAG = "UtilApi";
    public static final String LOG_PREFIX = "PLOG, ";

    public static ApiResult execute(HttpUriRequest httpRequest) {
        ApiResult result;
        logRequest(httpRequest);
        try {
            // A new client is created per call, so no connection or cookie state is shared between
            // requests.
            HttpClient httpClient = new DefaultHttpClient();
            // Being offline is detected before sending, so no request is attempted and the caller
            // gets an ApiResult whose statusCode is NO_CODE.
            if (!NetworkUtil.isConnected()) {
                result = new ApiResult();
                result.errorMessage = "Network is not available";
                logDebug(result.errorMessage);
            }
            else {
                HttpResponse response = httpClient.execute(httpRequest);
                if (response == null) {
                    result = new ApiResult();
                    result.errorMessage = "httpExcute(), response is null";
                    logDebug(result.errorMessage);
                }
                else {
                    HttpEntity resultEntity = response.getEntity();
                    if (resultEntity == null) {
                        result = new ApiResult();
                        result.errorMessage = "httpExcute(), resultEntity is null";
                        logDebug(result.errorMessage);
                    }
                    else {
                        String resultBody = EntityUtils.toString(resultEntity, "UTF-8");
                        // Newlines are replaced only in the logged copy so each body fits on one
                        // log line; the ApiResult keeps the original text.
                        String loggedResultBody = resultBody.replace("\n", " ");
                        logDebug(loggedResultBody);
                        int statusCode = response.getStatusLine().getStatusCode();
                        // Any status is accepted here. ApiResult adds an error message when the
                        // status is not 200 but still keeps the body.
                        result = new ApiResult(statusCode, resultBody);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception, including I/O and parsing failures, becomes an ApiResult carrying the
            // localized network error string.
            Log.e(TAG, "httpExcute(), Exception, ", e);
            result = new ApiResult();
            result.errorMessage = PApp.getAppContext().getString(R.string.error_network);
            logDebug(result.errorMessage);
        }
        return result;
    }

    public static void setParams2(HttpPost httpPost, List<BasicNameValuePair> parameters) {
        // A null or empty list leaves the request's current entity untouched. An encoding failure
        // is only logged, so the POST then goes out without this body.
        if (parameters != null && parameters.size() > 0) {
            try {
                HttpEntity httpEntity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
                httpPost.setEntity(httpEntity);
            }
            catch (Exception e) {
                logDebug("setParams(), Exception: " + e);
            }
        }
    }

    public static void logDebug(String msg) {
        Log.d(TAG, LOG_PREFIX + msg);
    }

    public static void logRequest(HttpUriRequest httpRequest) {
        if (httpRequest == null || httpRequest.getURI() == null) {
            Log.d(TAG, "PLOG, Exception httpRequest is null");
        }
        else {
            Log.d(TAG, LOG_PREFIX + httpRequest.getRequestLine());
        }
    }

}
