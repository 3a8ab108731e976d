// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
// initialize always reports the SDK as unsupported, so SamsungRichNotifier keeps no manager.
package com.samsung.android.sdk.richnotification;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Srn {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung rich notification is not supported on this device");
    }
}
