// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
package com.samsung.android.sdk.richnotification;

import android.content.Context;
import android.graphics.Bitmap;

public class SrnImageAsset {
    public final String id;
    public final Bitmap bitmap;

    public SrnImageAsset(Context context, String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
