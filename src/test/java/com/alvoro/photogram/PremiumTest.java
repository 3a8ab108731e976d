/*
 * Drives the premium gates end to end under Robolectric: setUp starts a local PhotoShareServer and
 * points the API and login host preferences at it, and each test reaches a premium state through
 * the About screen's subscribe dialog, a test store purchase, SamsungIapUtil's server-time check
 * or the redeem screen. The outcome is read back from DefaultPrefs and from the limits other
 * screens show: the gallery deck's maximum count, the slideshow title's limit and where a pack
 * download goes. tearDown turns the test store off and stops every server and purchase screen a
 * test started, so nothing carries over into the next test.
 */
package com.alvoro.photogram;

import static com.alvoro.photogram.Tap.tap;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.billing.BillingHelper;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.MarketUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PhotoShareServer;
import stubs.server.content.ContentHostServer;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    static final int PACK = 7; // a filter pack (MarketLinks.PACKAGES[7])
    /**
     * Built with each test instance; setUp starts it on a free port and tearDown stops it.
     */
    PhotoShareServer api = new PhotoShareServer();
    /**
     * Only the premium download test creates this pack host, hence the null check in tearDown.
     */
    ContentHostServer content;
    /**
     * Kept so tearDown can destroy the purchase screen that clickPackDownload built.
     */
    ActivityController<PPurchaseActivity> purchase;

    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted, so screens that write to it, such as the pack download,
        // find it usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // start(0) lets the server pick a free port and returns its base URL; the login host
        // reuses the same server through baseUrl().
        DefaultPrefs.putString("KEY_API_HOST", api.start(0));
        DefaultPrefs.putString("KEY_LOGIN_HOST", api.baseUrl());
    }

    @After
    public void tearDown() {
        // Back to 0, the state the fresh-install test relies on, where subscribing fails.
        BillingHelper.setTestStoreForTests(0);
        api.stop();
        if (content != null) content.stop();
        if (purchase != null) purchase.destroy(); // one purchase screen at a time, until destroyed
    }

    /**
     * Polls cond up to 300 times, each round running 20 ms of main-looper time and then sleeping
     * 20 ms of real time so background threads (server calls, downloads) can progress, which
     * bounds a wait at about 12 s. The final assert checks once more, so a condition met on the
     * last round still passes.
     */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300 && !cond.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // runs posted and delayed work
            Thread.sleep(20);
        }
        assertTrue("condition not reached", cond.call());
    }

    /** Clicks the account tab's subscribe button and the dialog's monthly button. */
    static AboutActivity subscribeMonthly() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // tap fails the test if the button is hidden or has no size, so the account tab must show
        // it.
        tap(about.findViewById(R.id.subscription_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("subscription dialog", dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the monthly button posted, so the toast and prefs are set by the time the
        // caller checks them.
        ShadowLooper.idleMainLooper();
        return about;
    }

    /** Opens the purchase screen of a pack and clicks its download button. */
    ActivityController<PPurchaseActivity> clickPackDownload() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PPurchaseActivity.class);
        // The pack index goes in as an int extra; the tests use the same PACK to predict the
        // market URL and the zip name.
        i.putExtra(PPurchaseActivity.EXTRA_PKG_ID_KEY, PACK);
        purchase = Robolectric.buildActivity(PPurchaseActivity.class, i).setup();
        tap(purchase.get().findViewById(R.id.button_download));
        return purchase;
    }

    /** Shared-slideshow limit as the management screen's title shows it, logged in on the stand-in. */
    String slideshowTitle() throws Exception {
        // A session id from the local server's login is stored first so the management screen can
        // fetch the account's limit; the title contains a slash only once that answer is shown,
        // ending for example in "/ 10 )" for a free user and "/ 100 )" for a premium one.
        DefaultPrefs.putString("KEY_CANET_SID", CameraAceApi.login("facebook", "tok", null).sid);
        final Activity a = Robolectric.buildActivity(PSlideshowManagementActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString().contains("/"));
        return ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString();
    }

    @Test
    public void freshInstallSubscribeEndsUnpaidAndGatesShowFreeValues() throws Exception {
        // With the test store at 0, subscribing shows the unsupported toast and leaves the premium
        // flag and expiry at their fresh-install values.
        AboutActivity about = subscribeMonthly();
        assertEquals("Subscriptions are not supported on your device yet. Sorry!", ShadowToast.getTextOfLatestToast());
        assertFalse(PremiumDialogs.isPremiumUser());
        assertEquals(0, DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE"));
        assertEquals(about.getString(R.string.subscription_free),
                ((TextView) about.findViewById(R.id.layout_subscription_used)).getText().toString());
        // A free user's gallery deck allows 24 items against the premium 48 checked in the
        // purchase test, and the slideshow limit is 10 against 100.
        assertEquals(24, new GalleryDeckAdapter(about, null, null).getMaxCount());
        // slideshowTitle runs twice here, once for the failure message; each call logs in again
        // and builds a new management screen.
        assertTrue(slideshowTitle(), slideshowTitle().endsWith("/ 10 )"));
        PPurchaseActivity p = clickPackDownload().get();
        // Unpaid, the download button hands off to the store page: the started intent's data is
        // the market prefix plus the pack's URL, and the purchase screen finishes.
        Intent market = Shadows.shadowOf(p).getNextStartedActivity();
        assertEquals(MarketUtil.MARKET_URL_PREFIX + MarketUtil.getMarketUrl(0, PACK), market.getDataString());
        assertTrue(p.isFinishing());
    }

    @Test
    public void testStorePurchaseMakesPremiumWithComputedExpiry() throws Exception {
        // Calendar.getInstance uses the default time zone, and the expected expiry is computed
        // with the same Calendar, so the comparison holds in any zone.
        Calendar bought = Calendar.getInstance();
        bought.set(2024, Calendar.JANUARY, 31, 10, 0, 0);
        // A nonzero time turns on the test store, which completes the purchase as if it were
        // bought at that moment, so the expiry can be predicted.
        BillingHelper.setTestStoreForTests(bought.getTimeInMillis());
        AboutActivity about = subscribeMonthly();

        assertTrue(PremiumDialogs.isPremiumUser());
        assertEquals("1", DefaultPrefs.getString("KEY_PREMIUM_USER"));
        // Calendar.add clamps the 31st to the last day of the shorter next month, so the expected
        // value is one calendar month, not a fixed count of days.
        bought.add(Calendar.MONTH, 1); // Feb 29 2024
        assertEquals(bought.getTimeInMillis(), DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE"));
        // The expiry text is month/day/year with two-digit month and day.
        assertEquals("02/29/2024", PremiumDialogs.getExpiredDateText());
        assertTrue(DefaultPrefs.getBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION"));
        assertEquals(48, new GalleryDeckAdapter(about, null, null).getMaxCount());
        assertTrue(slideshowTitle().endsWith("/ 100 )"));

        // premium: the pack's zip comes from the pack host instead of the store page
        File root = java.nio.file.Files.createTempDirectory("packs").toFile();
        // getMarketUrl(1, PACK) gives the file name the pack host serves and the name the download
        // is saved under.
        String name = MarketUtil.getMarketUrl(1, PACK);
        new File(root, "packages").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "packages/" + name + ".zip"))) {
            // Six bytes; the check below compares the saved file's length with this content.
            out.write("PK-zip".getBytes());
        }
        // Serves root's files over HTTP; the purchase screen reads the base URL from
        // PACK_SERVER_URL_KEY, so the pref is set before the screen is built.
        content = new ContentHostServer(root);
        content.start();
        DefaultPrefs.putString(PPurchaseActivity.PACK_SERVER_URL_KEY, content.getBaseUrl());
        final PPurchaseActivity p = clickPackDownload().get();
        // Premium skips the store page: no activity is started and the download runs in the
        // background.
        assertNull(Shadows.shadowOf(p).getNextStartedActivity());
        final File zip = new File(AppPaths.PACKAGE_DOWNLOAD_DIR, name + ".zip");
        // The screen finishing marks the end of the download; the file and its six bytes are
        // checked after it.
        waitFor(() -> p.isFinishing());
        assertTrue(zip.isFile());
        assertEquals(6, zip.length());
    }

    @Test
    public void expiredSubscriptionIsResetAgainstServerTime() throws Exception {
        // still valid by the device clock, but past by the server's
        DefaultPrefs.putString("KEY_PREMIUM_USER", "1");
        // 86400000 ms is one day, so by the device clock the subscription has a day left.
        DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", System.currentTimeMillis() + 86400000L);
        // The server now reports its time two days ahead, one day past the expiry.
        api.setClockOffset(2 * 86400000L);
        // The check runs off the main thread, so waitFor polls until the expiry has been cleared
        // to 0.
        SamsungIapUtil.checkPurchasesAsync(RuntimeEnvironment.getApplication());
        waitFor(() -> DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE") == 0);
        assertFalse(PremiumDialogs.isPremiumUser());
        // The saved server date is the shifted time, which lies beyond the expiry it was compared
        // with.
        assertTrue(DefaultPrefs.getLong("KEY_SAVED_SERVER_DATE") > System.currentTimeMillis() + 86400000L);

        // a server clock before the expiry keeps it
        DefaultPrefs.putString("KEY_PREMIUM_USER", "2");
        long expiry = System.currentTimeMillis() + 86400000L;
        DefaultPrefs.putLong("KEY_PREMIUM_EXPIRED_DATE", expiry);
        api.setClockOffset(0);
        // Clearing the saved server date lets the wait below tell when this second check has
        // fetched the time.
        DefaultPrefs.putLong("KEY_SAVED_SERVER_DATE", 0);
        SamsungIapUtil.checkPurchasesAsync(RuntimeEnvironment.getApplication());
        waitFor(() -> DefaultPrefs.getLong("KEY_SAVED_SERVER_DATE") > 0);
        // A short pause gives the check time to finish any work that follows saving the server
        // date, so a reset would show in the asserts below.
        Thread.sleep(50);
        assertEquals("2", DefaultPrefs.getString("KEY_PREMIUM_USER"));
        assertEquals(expiry, DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE"));
    }

    @Test
    public void redeemOfferedOnlyOnLargeDisplayWhileUnusedAndUnpaid() throws Exception {
        // The default qualifiers give a small screen, where the button offers subscribing.
        AboutActivity small = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(small.getString(R.string.subscribe_premium),
                ((TextView) small.findViewById(R.id.subscription_button)).getText().toString());

        // A 2560 by 1600 dp landscape screen makes the same button offer redeeming instead.
        RuntimeEnvironment.setQualifiers("w2560dp-h1600dp-land-mdpi");
        AboutActivity large = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView button = large.findViewById(R.id.subscription_button);
        assertEquals(large.getString(R.string.redeem_premium), button.getText().toString());
        tap(button);
        // Redeeming is started for a result, so the intent is read from the for-result queue.
        Intent redeem = Shadows.shadowOf(large).getNextStartedActivityForResult().intent;
        assertEquals(PRedeemActivity.class.getName(), redeem.getComponent().getClassName());

        // redeeming asks the server's time and grants six months from it, once
        PRedeemActivity r = Robolectric.buildActivity(PRedeemActivity.class, redeem).setup().get();
        // PRedeemActivity fetches the server time in the background and finishes with RESULT_OK
        // once the grant is stored.
        waitFor(() -> r.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(r).getResultCode());
        assertEquals("3", DefaultPrefs.getString("KEY_PREMIUM_USER"));
        // The expected expiry is the saved server time plus six calendar months, computed the same
        // way so that month lengths match.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DefaultPrefs.getLong("KEY_SAVED_SERVER_DATE"));
        c.add(Calendar.MONTH, 6);
        assertEquals(c.getTimeInMillis(), DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE"));
        // After one redeem canRedeem is false.
        assertFalse(SamsungIapUtil.canRedeem());

        // once used, an expired redeem premium is not offered redeem again
        DefaultPrefs.putString("KEY_PREMIUM_USER", "0");
        // The large qualifiers still apply, so the used redeem is the only reason the label is
        // back to subscribe.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(again.getString(R.string.subscribe_premium),
                ((TextView) again.findViewById(R.id.subscription_button)).getText().toString());
    }
}
