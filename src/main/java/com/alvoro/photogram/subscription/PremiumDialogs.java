/*
 * Keeps premium subscription state in DefaultPrefs and shows the dialogs that sell or confirm it.
 * showSubscriptionDialog wires its month and year buttons to SubscribeMonthClickListener and
 * SubscribeYearClickListener, which start a store purchase. handlePurchaseResult accepts a
 * purchase object from either store and maps its item id to the local plan code "1" or "2".
 * savePurchase then writes KEY_PREMIUM_USER, the purchase date and the derived expiry.
 * isPremiumUser, getExpiredDateText and getExpiredDate read those values back.
 */
package com.alvoro.photogram.subscription;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.iap.lib.c.e;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.billing.BillingHelper;
import com.alvoro.photogram.billing.Purchase;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.MarketUtil;

import java.util.Calendar;
import java.util.Date;

public class PremiumDialogs {
    public static final String TAG = "IAPUtil";
    public static final int REQUEST_CODE = 802;

    /**
     * Premium means KEY_PREMIUM_USER holds anything other than "0", and a missing value counts as
     * "0". Any code set elsewhere, such as "3" for redeem, therefore also counts as premium.
     */
    public static Boolean isPremiumUser() {
        String result = DefaultPrefs.getString("KEY_PREMIUM_USER");
        result = (result == null) ? "0" : result;
        return result.equals("0") ? false : true;
    }

    public static void showAlreadyPremiumDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_title_subscription);
        builder.setMessage(R.string.msg_already_premium);
        AlertDialog dialog = builder.create();
        dialog.setButton(activity.getString(R.string.ok), new DismissClickListener());
        CommonUtils.safeDialogShow2(activity, dialog);
    }

    /**
     * The billing helper is needed only for Google Play IAP.
     */
    public static void showSubscriptionDialog(final Activity activity,
            final Object payload,
            final BillingHelper purchaseManager,
            final String msg) {

        // Free Trial Description, shown only for Google Play
        LinearLayout linear = (LinearLayout) View.inflate(activity, R.layout.dialog_textview, null);
        TextView description =  (TextView) linear.findViewById(R.id.holiday_gift_Description);
        if (MarketUtil.getStoreType(activity) != 0)
            description.setVisibility(View.GONE);
        description.setText(R.string.free_trial_description);

        // We cannot pass application context here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.dialog_title_subscription);
        builder.setMessage(msg);
        builder.setView(linear);
        // The link view lives in the inflated layout, so it is found there rather than in the
        // dialog.
        TextView link = (TextView) linear.findViewById(R.id.dialog_textview);

        // The positive button buys the monthly plan and the negative button buys the yearly one.
        // Both listeners get the same payload and billing helper.
        builder.setPositiveButton(R.string.btn_subscription_month,
                new SubscribeMonthClickListener(activity, purchaseManager, payload));
        builder.setNegativeButton(R.string.btn_subscription_year,
                new SubscribeYearClickListener(activity, purchaseManager, payload));

        AlertDialog dialog = builder.create();
        // This is set after create() because AboutLinkClickListener needs the created dialog in
        // order to dismiss it.
        link.setOnClickListener(new AboutLinkClickListener(activity, dialog));

        CommonUtils.safeDialogShow2(activity, dialog);
    }

    /**
     * Stores the plan code as both the current and the last purchased item. Only when a nonzero
     * time and a calendar are given does it also save the purchase date and an expiry one month
     * later for "1" or one year later for "2". Any other code leaves the expiry equal to the
     * purchase date. Calendar.add clamps the day, so a purchase on the 31st with "1" expires on
     * the last day of a shorter following month.
     */
    public static void savePurchase(final long millis, final Calendar cal, final String sku) {
        DefaultPrefs.putString("KEY_PREMIUM_USER", sku);
        DefaultPrefs.putString("KEY_LAST_PREMIUM_PURCHASED_ITEM", sku);

        // With no time, the premium flag is still set, but the stored dates keep their earlier
        // values.
        if (millis == 0 || cal == null) {
            return;
        }

        // Save purchased date
        DefaultPrefs.putLong("KEY_LAST_PREMIUM_PURCHASED_DATE", cal.getTimeInMillis());

        if (sku != null) {
            if (sku.equals("1")) { // 1 month
                // cal is changed in place, so from here on it holds the expiry rather than the
                // purchase time.
                cal.add(Calendar.MONTH, 1);
            } else if (sku.equals("2")) { // 1 year
                cal.add(Calendar.YEAR, 1);
            }
        }
        // Save expired date
        DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", cal.getTimeInMillis());
    }

    /**
     * A null payload, or one of any other type, leaves sku null, so nothing is saved.
     */
    public static void handlePurchaseResult(final Object payload) {
        long millis = 0;
        String sku = null;

        String item1 = null;
        String item2 = null;

        final Calendar cal = Calendar.getInstance();
        if (payload != null) {
            try {
                if (payload instanceof e) {
                    // Samsung SDK
                    String strDate = ((e) payload).l();
                    millis = SamsungIapUtil.parseDate(strDate);
                    sku = ((e) payload).a();
                    item1 = "10030056694";
                    item2 = "10030056696";
                } else if (payload instanceof Purchase) {
                    // Google SDK
                    millis = ((Purchase) payload).getPurchaseTime();
                    sku = ((Purchase) payload).getSku();
                    item1 = "ca_monthly_subscription";
                    item2 = "ca_yearly_subscription";
                }
                // An exception in either branch is thrown before sku is assigned, so sku stays
                // null and the purchase is not saved.
                cal.setTimeInMillis(millis);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // An sku that matches neither item still raises the slideshow refresh flag, even
            // though no purchase is saved.
            if (sku != null) {
                if (sku.equals(item1)) {
                    savePurchase(millis, cal, "1");
                } else if (sku.equals(item2)) {
                    savePurchase(millis, cal, "2");
                }

                // Expired date may have been modified, so update expiration dates of related slideshows.
                DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);
            }
        }
    }

    public static String getExpiredDateText() {
        long dateMillis = DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE");
        // Formats the stored expiry millis as MM/dd/yyyy in the device's default time zone.
        String text = DateFormat.format("MM/dd/yyyy", new Date(dateMillis)).toString();
        return text;
    }

    /**
     * Returns a new Calendar on each call, so callers can change it without touching the stored
     * value.
     */
    public static Calendar getExpiredDate() {
        long dateMillis = DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE");
        final Calendar expiredDate = Calendar.getInstance();
        expiredDate.setTimeInMillis(dateMillis);
        return expiredDate;
    }

}
