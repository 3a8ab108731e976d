// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Play services report themselves missing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /** Nothing can install Play services here, so no error is user-recoverable. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services are not available (" + errorCode + ")").create();
    }
}
