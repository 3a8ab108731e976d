// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Play services report themselves missing.
// Connecting (b) reports SERVICE_MISSING, without a resolution, to the failure listeners.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        /** addApi / addScope */
        public Builder a(Object apiOrScope) {
            client.apis.add(apiOrScope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        /** build */
        public GoogleApiClient c() {
            return client;
        }
    }

    final List<Object> apis = new ArrayList<Object>();
    final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private boolean connecting;

    /** connect: fails at once (posted), as Play services are missing. */
    public void b() {
        if (connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) return;
                connecting = false;
                ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
                for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
                    l.onConnectionFailed(result);
                }
            }
        });
    }

    /** disconnect */
    public void d() {
        connecting = false;
    }

    /** isConnected */
    public boolean f() {
        return false;
    }

    /** isConnecting */
    public boolean g() {
        return connecting;
    }
}
