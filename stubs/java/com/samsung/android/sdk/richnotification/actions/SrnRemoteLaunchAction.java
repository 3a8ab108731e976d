// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
package com.samsung.android.sdk.richnotification.actions;

import android.net.Uri;

import com.samsung.android.sdk.richnotification.SrnAction;
import com.samsung.android.sdk.richnotification.SrnImageAsset;

public class SrnRemoteLaunchAction extends SrnAction {
    public final String label;
    SrnImageAsset icon;
    Uri data;
    String operation;

    public SrnRemoteLaunchAction(String label) {
        this.label = label;
    }

    public void setIcon(SrnImageAsset icon) {
        this.icon = icon;
    }

    public void setData(Uri data) {
        this.data = data;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
