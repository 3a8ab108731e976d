// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Acts as a device with Play services
// available and one Google account (GoogleAuthUtil.ACCOUNT_NAME) signed in: availability is SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // This is a fixed answer, whereas the library checks the installed Play services and can
        // report them missing or outdated.
        return ConnectionResult.SUCCESS;
    }

    /** Play services are present, so there is never an error for the user to resolve. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error (" + errorCode + ")").create();
    }
}
