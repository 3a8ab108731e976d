/*
 * Receives the Samsung purchase history result and restores premium state from it. Only the first
 * owned item is examined, and its expiry string is parsed with SamsungIapUtil.parseDate. For the
 * monthly or yearly Samsung item that has not expired by the saved server date, the expiry and
 * plan code "1" or "2" are written to DefaultPrefs.
 */
package com.alvoro.photogram.subscription.iap;

import android.text.TextUtils;

import com.sec.android.iap.lib.c.b_2;
import com.sec.android.iap.lib.c.c;
import com.alvoro.photogram.util.DefaultPrefs;

import java.util.ArrayList;
import java.util.Calendar;

final class PurchaseHistoryListener implements com.sec.android.iap.lib.b.a_2 {

    @Override
    public void a(b_2 errorVo, ArrayList<c> ownedItems) {
        // Error code 0 means no error
        if (errorVo != null && errorVo.a() == 0
                && ownedItems != null && ownedItems.size() > 0) {
            c item = ownedItems.get(0);
            String strExpiryDate = item.l();
            // An item without an id is ignored, so no stored state changes.
            String itemId = item.a();

            if (TextUtils.isEmpty(itemId)) {
                return;
            }

            try {
                Long expDate = SamsungIapUtil.parseDate(strExpiryDate);
                Calendar endOfPremiumCalendar = Calendar.getInstance();
                endOfPremiumCalendar.setTimeInMillis(expDate);
                // checkPremiumExpired2 runs first for every item and clears premium state if the
                // date has passed. A known item then stops. An item with any other id still has
                // its expiry written but gets no plan code below.
                if (!SamsungIapUtil.checkPremiumExpired2(endOfPremiumCalendar)
                        || (!itemId.equals("10030056694") && !itemId
                                .equals("10030056696"))) {
                    DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", expDate);
                } else {
                    return;
                }
            } catch (final Exception e1) {
                // A string that cannot be parsed leaves all stored state unchanged.
                e1.printStackTrace();
                return;
            }

            if (itemId.equals("10030056694")) {
                DefaultPrefs.putString("KEY_PREMIUM_USER", "1");
            } else if (itemId.equals("10030056696")) {
                DefaultPrefs.putString("KEY_PREMIUM_USER", "2");
            }
        }
    }
}
