/*
 * Static helpers that report network state through one ConnectivityManager obtained lazily from
 * the application context. getNetworkType reports which network is available, while isConnected
 * and isNetworkUnavailable look at the active network's connection state.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alvoro.photogram.PApp;

@SuppressWarnings("deprecation")
public class NetworkUtil {
    public static final String TAG = "NetworkUtilApi";

    public static final int TYPE_WIFI      = 0;
    public static final int TYPE_MOBILE    = 1;
    public static final int TYPE_NONE      = 2;

    /**
     * Cached after the first call; the application context must exist by then.
     */
    private static ConnectivityManager connectivityManager = null;

    public static ConnectivityManager getConnectivityManager() {
        if(connectivityManager == null) {
            connectivityManager = (ConnectivityManager)PApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public static int getNetworkType() {
        NetworkInfo wifi = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi wins whenever it is available, even if mobile data is too; being available is not
        // the same as being connected.
        if( !wifi.isAvailable() )
            return (mobile != null && mobile.isAvailable()) ? TYPE_MOBILE : TYPE_NONE;
        else
            return TYPE_WIFI;
    }

    public static NetworkInfo.State getActiveNetworkState() {
        NetworkInfo nWi = getConnectivityManager().getActiveNetworkInfo();
        // With no active network the state is UNKNOWN, which isConnected treats as not connected.
        return (nWi != null ? nWi.getState() : NetworkInfo.State.UNKNOWN);
    }

    public static boolean isConnected() {
        return ( getActiveNetworkState() == NetworkInfo.State.CONNECTED  );
    }

    public static boolean isNetworkUnavailable(Context context) {
        boolean bNetworkError = false;

        if( !isConnected() ) {
            Log.d(TAG, "Network Error!!");
            bNetworkError = true;
        }

        return bNetworkError;
    }
}
