/*
 * Answers connectivity questions through Android's ConnectivityManager, which is fetched once from
 * the application context and cached in a static field. isConnected relies on
 * getActiveNetworkState, and showErrorIfOffline uses isConnected to optionally show a short toast.
 * getNetworkType reports which radio is available rather than which one is connected.
 */
package com.alvoro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;

public class NetworkUtil {
    public static final String TAG = "NetworkUtilApi";

    public static final int TYPE_WIFI = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_NONE = 2;

    private static ConnectivityManager connectivityManager;

    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) PApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public static int getNetworkType() {
        // getNetworkInfo returns null for a network type the device does not support, and the
        // mobile result is checked for that before use.
        NetworkInfo mobileNetwork = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        int type;
        // Wi-Fi is tested first, so when both are available the result is TYPE_WIFI; being
        // available does not mean a connection is up.
        if (wifiNetwork.isAvailable()) {
            type = TYPE_WIFI;
        }
        else if (mobileNetwork != null && mobileNetwork.isAvailable()) {
            type = TYPE_MOBILE;
        }
        else {
            type = TYPE_NONE;
        }
        return type;
    }

    public static State getActiveNetworkState() {
        State state;
        NetworkInfo activeNet = getConnectivityManager().getActiveNetworkInfo();
        if (activeNet != null) {
            state = activeNet.getState();
        } else {
            // No active network maps to UNKNOWN, which isConnected treats as offline.
            state = State.UNKNOWN;
        }
        return state;
    }

    public static boolean isConnected() {
        boolean connected;
        // Only CONNECTED counts, so states such as CONNECTING return false.
        if (getActiveNetworkState() == State.CONNECTED) {
            connected = true;
        }
        else {
            connected = false;
        }
        return connected;
    }

    public static boolean showErrorIfOffline(Context context, boolean showToast) {
        boolean hasError;
        if (!isConnected()) {
            Log.d(TAG, "Network Error!!");
            if (showToast) {
                // The text and the toast both use the application context. Toast.makeText needs a
                // thread with a Looper, so call with showToast true from such a thread, for
                // example the main thread.
                CharSequence text = PApp.getAppContext().getText(R.string.error_network);
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(PApp.getAppContext(), text, duration);
                toast.show();
            }
            hasError = true;
        }
        else {
            hasError = false;
        }
        return hasError;
    }

}
