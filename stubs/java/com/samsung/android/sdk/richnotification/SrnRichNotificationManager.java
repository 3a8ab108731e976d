// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
// No watch is ever connected, so notify delivers nothing.
package com.samsung.android.sdk.richnotification;

import android.content.Context;

import java.util.UUID;

public class SrnRichNotificationManager {
    private boolean started;

    public SrnRichNotificationManager(Context context) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Returns the id the notification would carry, or null when the manager is not started. */
    public UUID notify(SrnRichNotification notification) {
        return started ? UUID.randomUUID() : null;
    }
}
