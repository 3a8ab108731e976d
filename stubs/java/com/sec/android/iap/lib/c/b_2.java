// Stand-in for Samsung In-App Purchase library (com.sec.android.iap.lib, obfuscated): the error value of a call.
package com.sec.android.iap.lib.c;

public class b_2 {
    /** The IAP service could not be initialised (no Samsung IAP on this device). */
    public static final int IAP_ERROR_INITIALIZATION = -1000;

    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Error code; 0 means no error. */
    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorVo(" + code + ", " + message + ")";
    }
}
