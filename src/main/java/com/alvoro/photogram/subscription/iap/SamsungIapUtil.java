/*
 * Helpers for the Samsung store path and for the premium dates kept in DefaultPrefs.
 * checkPurchasesAsync runs ServerTimeSyncTask on a new thread. That task saves
 * KEY_SAVED_SERVER_DATE and then either calls checkPremiumExpired2 on the stored expiry or,
 * through needsPurchaseHistoryCheck, calls queryPurchaseHistory, whose results go to
 * purchaseListener. launchPurchase starts a purchase or, when the IAP package is not installed,
 * opens its store page. Redeem support stores plan code "3" with a six-month expiry.
 */
package com.alvoro.photogram.subscription.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.sec.android.iap.lib.b.e;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.util.DefaultPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SamsungIapUtil {
    public static final String TAG = "SamsungIapUtil";

    /**
     * This single shared listener is the one ServerTimeSyncTask passes to queryPurchaseHistory.
     */
    public static com.sec.android.iap.lib.b.a_2 purchaseListener = new PurchaseHistoryListener();

    /**
     * Computes the end of the last purchase as its date plus 1 month, or 12 months for code "2",
     * or 6 months for code "3". It returns true only for an unexpired code other than "3". An
     * unexpired "3" is instead written back as current premium with its expiry, and every other
     * case returns false. For example, code "2" saved at some date is still considered active
     * until that date a year later, measured against the saved server date.
     */
    public static boolean needsPurchaseHistoryCheck() {
        boolean needTocheckPurchasedHistory = true;
        String itemId = DefaultPrefs.getString("KEY_LAST_PREMIUM_PURCHASED_ITEM");
        long millis = DefaultPrefs.getLong("KEY_LAST_PREMIUM_PURCHASED_DATE");
        if (!TextUtils.isEmpty(itemId)) {
            Calendar todayCalendar = getServerDateCalendar();
            Calendar endOfPremiumCalendar = Calendar.getInstance();
            endOfPremiumCalendar.setTimeInMillis(millis);
            int months = 1;
            if (itemId.equals("2")) {
                months = 12;
            } else if (itemId.equals("3")) {
                months = 6;
            }
            // Calendar.add clamps the day, so a month-end purchase ends on the last day of a
            // shorter month.
            endOfPremiumCalendar.add(Calendar.MONTH, months);
            Log.d(TAG, "purchase " + "needTocheckPurchasedHistory() "
                    + "endOfPremiumCalendar= "
                    + endOfPremiumCalendar.getTime()
                    + " todayCalendar = " + todayCalendar.getTime());
            try {
                if (endOfPremiumCalendar.after(todayCalendar)) {
                    if (!itemId.equals("3")) {
                        return needTocheckPurchasedHistory;
                    }
                    DefaultPrefs.putString("KEY_PREMIUM_USER", "3");
                    DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", endOfPremiumCalendar.getTimeInMillis());
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Calendar getExpiredCalendar() {
        long time = DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE");

        final Calendar expireCal = Calendar.getInstance();
        expireCal.setTimeInMillis(time);
        return expireCal;
    }

    /**
     * Expiry checks in this class measure against this saved value rather than the device clock,
     * except isPremiumExpired.
     */
    private static Calendar getServerDateCalendar() {
        long time = DefaultPrefs.getLong("KEY_SAVED_SERVER_DATE");

        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal;
    }

    /**
     * Marks the one-time redeem as used and grants code "3" for six months from the saved server
     * date. It then flags slideshows for an expiry refresh. Because isPremiumUser then returns
     * true, canRedeem returns false afterwards.
     */
    public static final void activateRedeemPremium() {
        DefaultPrefs.putBoolean("KEY_REDEEM_USED", true);
        DefaultPrefs.putString("KEY_PREMIUM_USER", "3");
        Calendar cal = getServerDateCalendar();
        DefaultPrefs.putLong("KEY_LAST_PREMIUM_PURCHASED_DATE", cal.getTimeInMillis());
        DefaultPrefs.putString("KEY_LAST_PREMIUM_PURCHASED_ITEM", "3");

        cal.add(Calendar.MONTH, 6);
        DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", cal.getTimeInMillis());

        DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);
    }

    /**
     * Starts the sync on a plain new thread and returns at once, with nothing waiting for it to
     * finish.
     */
    public static void checkPurchasesAsync(final Context context) {
        Thread t = new Thread(new ServerTimeSyncTask(context));
        t.start();
    }

    /**
     * Returns true while the stored expiration date is still in the future.
     */
    public static boolean isPremiumExpired() {
        // This check uses the device clock, not the saved server date.
        final Calendar todayCalendar = Calendar.getInstance();

        final Calendar expiredCalendar = getExpiredCalendar();

        boolean valid = false;
        try {
            valid = expiredCalendar.after(todayCalendar);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Returns true and clears premium (code "0", expiry 0) when the given end is strictly before
     * the saved server date. An end equal to that date counts as not expired, and the argument is
     * not modified.
     */
    public static boolean checkPremiumExpired2(Calendar endOfPremiumCalendar) {
        boolean expired = false;
        Calendar todayCalendar = getServerDateCalendar();

        Log.d(TAG, "purchase " + "checkPremiumExpired() "
                + "endOfPremiumCalendar= "
                + endOfPremiumCalendar.getTime()
                + " todayCalendar = " + todayCalendar.getTime());
        try {
            if (endOfPremiumCalendar.before(todayCalendar)) {
                DefaultPrefs.putString("KEY_PREMIUM_USER", "0");
                DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", 0);
                expired = true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return expired;
    }

    /**
     * Positive while premium remains and negative once it has passed. For example, an expiry of
     * 10000 with a current time of 4000 gives 6000.
     */
    public static long remainingMillis(final long currentTimeMillis) {
        return DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE") - currentTimeMillis;
    }

    /**
     * The query window runs from one year and one day before the device's current date up to the
     * saved server date. Both ends are formatted as yyyyMMdd in the default locale.
     */
    public static void queryPurchaseHistory(final Context context,
            final com.sec.android.iap.lib.b.a_2 listener) {
        final com.sec.android.iap.lib.a.a_2 mIapHelper = com.sec.android.iap.lib.a.a_2
                .a(context, 0);
        Date endDate = getServerDateCalendar().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String endDateString = formatter.format(endDate);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        c.add(Calendar.DATE, -1);
        Date startDate = c.getTime();
        String startDateString = formatter.format(startDate);

        mIapHelper.a(
                "YOUR_SAMSUNG_ITEM_GROUP_ID", 1,
                1000, startDateString, endDateString, listener);
    }

    /**
     * payload is cast to the Samsung type before anything else, so a payload of another type
     * throws ClassCastException, which the outer catch only logs.
     */
    public static void launchPurchase(final Activity activity, final Object payload,
            final String sku) {
        final int value = 0;
        final com.sec.android.iap.lib.a.a_2 mIapHelper = com.sec.android.iap.lib.a.a_2
                .a(activity, value);
        try {
            PackageManager packageManager = activity.getPackageManager();
            e vo = (e) payload;
            try {
                // This call only tests whether the IAP package is installed, and its return value
                // is not used.
                packageManager.getApplicationInfo(
                        "com.sec.android.iap", PackageManager.GET_META_DATA);
                mIapHelper.a("YOUR_SAMSUNG_ITEM_GROUP_ID", sku, true, vo);
            } catch (final PackageManager.NameNotFoundException e1) {
                // IAP package missing: open its store page
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.iap"));
                // FLAG_INCLUDE_STOPPED_PACKAGES exists only from HONEYCOMB_MR1 on, so older
                // devices get the other two flags alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent);
                // The calling activity is finished after the store page opens, so the user leaves
                // the screen that offered the purchase.
                activity.finish();
                e1.printStackTrace();
            }
        } catch (final Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * True only when the reported size matches one of the two points exactly; the same sizes with
     * width and height swapped do not match.
     */
    public static boolean isLargeDisplay(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point largeLand = new Point(2560, 1440);
        Point largePort = new Point(2560, 1600);
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d(TAG, "display width = " + width + "height = " + height);

        return width == largeLand.x && height == largeLand.y
                || (width == largePort.x && height == largePort.y);
    }

    /**
     * Code "3" is the redeem grant, while purchased plans use "1" or "2".
     */
    public static boolean isRedeemPremium() {
        String user = DefaultPrefs.getString("KEY_PREMIUM_USER");
        return (!TextUtils.isEmpty(user) && user.equals("3"));
    }

    /**
     * Redeem is allowed only for a non-premium user who has not redeemed before.
     */
    public static boolean canRedeem() {
        int needsPurchase = PremiumDialogs.isPremiumUser() ? 0 : 1;
        boolean used = DefaultPrefs.getBoolean("KEY_REDEEM_USED");
        return (needsPurchase != 0 && !used);
    }

    /**
     * The text must match yyyy.MM.dd hh:mm:ss in the default locale and time zone. Otherwise
     * ParseException propagates, and both shown callers catch and log it.
     */
    public static long parseDate(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy.MM.dd hh:mm:ss", Locale.getDefault());
        return sdf.parse(strDate).getTime();
    }
}
