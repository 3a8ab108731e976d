// Stand-in for Samsung In-App Purchase library (com.sec.android.iap.lib, obfuscated): the IAP helper.
// The Samsung IAP service cannot be reached here, so every call answers as an unpaid device:
// an initialisation error, no owned items and no purchase.
package com.sec.android.iap.lib.a;

import android.content.Context;

import com.sec.android.iap.lib.b.e;
import com.sec.android.iap.lib.c.b_2;
import com.sec.android.iap.lib.c.c;

import java.util.ArrayList;

public class a_2 {
    private final int mode;

    private a_2(int mode) {
        this.mode = mode;
    }

    public static a_2 a(Context context, int mode) {
        return new a_2(mode);
    }

    private b_2 unavailable() {
        return new b_2(b_2.IAP_ERROR_INITIALIZATION, "Samsung IAP service unavailable (mode " + mode + ")");
    }

    /** Owned-items query. */
    public void a(String itemGroupId, int startNum, int endNum, String startDate, String endDate,
            com.sec.android.iap.lib.b.a_2 listener) {
        if (listener != null) listener.a(unavailable(), new ArrayList<c>());
    }

    /** Starts a payment. */
    public void a(String itemGroupId, String itemId, boolean showSuccessDialog, e listener) {
        if (listener != null) listener.a(unavailable(), null);
    }
}
