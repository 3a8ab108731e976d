// Stand-in for Google Play services sign-in (GMS common/api/plus/auth), which this host does not have.
// Called members only (obfuscated names as the app calls them). Acts as a device with Play services
// available and one Google account (GoogleAuthUtil.ACCOUNT_NAME) signed in: connecting (b) succeeds
// on the main looper (posted, as the real client answers asynchronously) and calls the connection
// callbacks' onConnected; disconnect (d) drops the connection, and a later b connects again.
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
    /**
     * These listeners are never called here, since connecting cannot fail, whereas the library
     * reports failed connections to them.
     */
    final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private boolean connecting;
    private boolean connected;

    /** connect: does nothing while connecting or connected; otherwise connects (posted) and calls onConnected. */
    public void b() {
        if (connecting || connected) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If d ran before this posted task, the callbacks are skipped, so a disconnect
                // made while connecting cancels that connection.
                if (!connecting) return;
                connecting = false;
                connected = true;
                for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks)) {
                    c.onConnected(null);
                }
            }
        });
    }

    /** disconnect */
    public void d() {
        connecting = false;
        connected = false;
    }

    /** isConnected */
    public boolean f() {
        return connected;
    }

    /** isConnecting */
    public boolean g() {
        return connecting;
    }
}
