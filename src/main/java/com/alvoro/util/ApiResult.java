/*
 * Holds one HTTP outcome. The two-argument constructor keeps the body for any status but also sets
 * errorMessage when the status is not 200, so a 404, for example, yields both a body and an error.
 */
package com.alvoro.util;

import org.apache.http.HttpStatus;

public class ApiResult {
    public static final String TAG = "ApiResult";

    public static final int NO_CODE = -1;

    public int statusCode = NO_CODE;
    public String body;
    public String errorMessage;

    public ApiResult(){
    }

    public ApiResult(int code, String inValue){
        body = inValue;
        statusCode = code;
        if(HttpStatus.SC_OK != statusCode){
            errorMessage = "HTTP Exception Code: " + statusCode;
            HttpUtil.logDebug(errorMessage);
        }
    }
}
