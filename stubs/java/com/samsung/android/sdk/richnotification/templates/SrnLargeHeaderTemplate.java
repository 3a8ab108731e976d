// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
package com.samsung.android.sdk.richnotification.templates;

import com.samsung.android.sdk.richnotification.SrnImageAsset;

public class SrnLargeHeaderTemplate extends SrnPrimaryTemplate {
    SrnImageAsset backgroundImage;

    public void setBackgroundImage(SrnImageAsset image) {
        this.backgroundImage = image;
    }
}
