// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
// thrown by Srn.initialize, since the SDK is never supported on this host.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
