/*
 * A background job that fetches the server time and uses it to refresh premium state. A positive
 * time is saved first, because every check that follows reads it. A premium user then has the
 * stored expiry checked. A non-premium user who needs a history check, or who has no
 * KEY_PREMIUM_USER value at all, triggers a Samsung purchase history query.
 */
package com.alvoro.photogram.subscription.iap;

import android.content.Context;

import com.alvoro.api.CameraAceApi;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.NetworkUtil;

final class ServerTimeSyncTask implements Runnable {
    final Context context;

    ServerTimeSyncTask(final Context context) {
        this.context = context;
    }

    public void run() {
        boolean networkAlive = NetworkUtil.isConnected();
        if (networkAlive) {
            ApiResponse response = CameraAceApi.getTime();
            // A null response, or a time of 0 or less, leaves both the saved date and the premium
            // state untouched.
            long saveServerDate = (response != null) ? response.time : 0;
            if (saveServerDate > 0) {
                DefaultPrefs.putLong("KEY_SAVED_SERVER_DATE", saveServerDate);
                if (PremiumDialogs.isPremiumUser()) {
                    SamsungIapUtil.checkPremiumExpired2(SamsungIapUtil.getExpiredCalendar());
                } else if (SamsungIapUtil.needsPurchaseHistoryCheck()
                        || !DefaultPrefs.contains("KEY_PREMIUM_USER")) {
                    // Connectivity is checked again here, since the earlier work may have taken
                    // time.
                    if (NetworkUtil.isConnected()) {
                        SamsungIapUtil.queryPurchaseHistory(context, SamsungIapUtil.purchaseListener);
                    }
                }
            }
        }
    }
}
