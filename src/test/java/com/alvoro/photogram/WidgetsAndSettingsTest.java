/*
 * Drives the home-screen widgets and the settings, about, tutorial and announcement screens
 * through Robolectric, then checks their visible results and stored preferences. Each test builds
 * its activities or services directly, simulates taps and dialog buttons, and reads back views,
 * shadow state or DefaultPrefs values. The camera and notification tests first register
 * MediaStoreRows as the MediaStore provider. The announcement test points the downloader at a
 * local ContentHostServer that it starts and stops itself. Background work is awaited through
 * waitFor, which alternates running the main looper with real sleeps, so both posted callbacks and
 * worker threads get a chance to finish.
 */
package com.alvoro.photogram;

import static com.alvoro.photogram.Tap.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.webkit.WebView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.appwidget.WidgetCameraActivity;
import com.alvoro.photogram.appwidget.WidgetConfigure;
import com.alvoro.photogram.appwidget.WidgetProviderSmall;
import com.alvoro.photogram.appwidget.WidgetService;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.print.kodak.catalog.CountryCodes;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.download.AnnouncementDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.taptwo.android.widget.ViewFlow;

import stubs.media.MediaStoreRows;
import stubs.server.content.ContentHostServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndSettingsTest {
    /**
     * Robolectric's application for the current test, fetched again in setUp before every test.
     */
    Application app;

    @Before
    public void setUp() {
        // Reports external storage as mounted, so code that writes theme folders, photos or
        // downloads under external paths goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls cond up to 300 times, and each round advances the main looper by 20 ms and sleeps 20
     * ms of real time, giving about 6 seconds before the final assertTrue fails. cond is called
     * once more after the loop, so a condition reached on the last round still passes.
     */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 300 && !cond.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("condition not reached", cond.call());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listWidgetListsThemesAndSmallWidgetShowsConfiguredOne() {
        // onGetViewFactory gets a bare Intent, so the factory must list rows without any widget-id
        // extras.
        RemoteViewsService.RemoteViewsFactory f = Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        assertTrue(f.getCount() > 1);
        // The factory must produce exactly one row per theme page, and the loop inflates every row
        // to compare its topic text with the page at the same index.
        assertEquals(GroupThemes.getTotalPageCount(), f.getCount());
        for (int i = 0; i < f.getCount(); i++) {
            // Each RemoteViews is applied into a throwaway FrameLayout parent so that its inflated
            // views can be searched.
            View row = f.getViewAt(i).apply(app, new FrameLayout(app));
            assertEquals(GroupThemes.getPageByIndex(i).getThemeName(), text(row, R.id.theme_topic_text_view));
        }

        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        // A newly created small widget has no theme chosen yet, which the next line checks through
        // the visible setting row.
        int id = shadowOf(awm).createWidget(WidgetProviderSmall.class, R.layout.small_app_widget);
        assertEquals(View.VISIBLE, shadowOf(awm).getViewFor(id).findViewById(R.id.setting_row_layout).getVisibility());
        Intent configure = new Intent(app, WidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetConfigure c = Robolectric.buildActivity(WidgetConfigure.class, configure).setup().get();
        ListView list = c.findViewById(R.id.folder_list_view);
        // populateItems lays out the list so that performItemClick can reach position 1, the
        // second theme page.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        // The configure activity must report RESULT_OK and push new views for the same widget id,
        // and those views are read back below.
        assertEquals(WidgetConfigure.RESULT_OK, shadowOf(c).getResultCode());
        View widget = shadowOf(awm).getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.row_layout).getVisibility());
        assertEquals(GroupThemes.getPageByIndex(1).getThemeName(), text(widget, R.id.theme_topic_text_view));
        // Guards against the widget showing the first page whatever the choice was.
        assertNotEquals(GroupThemes.getPageByIndex(0).getThemeName(), text(widget, R.id.theme_topic_text_view));
    }

    @Test
    public void listWidgetCameraPhotoGetsThemeFilterAndFrame() throws Exception {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // Page 1 is the same theme index that the tap intent carries in EXTRA_THEME_INDEX, so the
        // settings saved here are the ones the camera flow must apply.
        SlideSettings page = GroupThemes.getPageByIndex(1);
        page.setFilterIds(new ArrayList<>(List.of(2))); // Gray
        page.setFrameIds(new ArrayList<>(List.of(FrameCatalog.WHITE)));
        page.saveSettings();
        // a row's camera: the list widget's template with the row's fill-in extras
        Intent tap = new Intent(app, WidgetCameraActivity.class).putExtra(WidgetCameraActivity.EXTRA_ACTION,
                WidgetCameraActivity.ACTION_CAMERA).putExtra(WidgetCameraActivity.EXTRA_THEME_INDEX, 1);
        // The activity's first step is to launch ACTION_IMAGE_CAPTURE for a result, and the test
        // plays the camera app's part.
        WidgetCameraActivity c = Robolectric.buildActivity(WidgetCameraActivity.class, tap).setup().get();
        ShadowActivity.IntentForResult r = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri output = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the platform lists the file for the camera app
        // A solid red 64 by 48 JPEG is written to the output URI; red is chosen because a gray
        // filter should bring its red and blue channels together.
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (java.io.OutputStream out = c.getContentResolver().openOutputStream(output)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // After RESULT_OK is delivered the activity processes the photo, and the test waits until
        // it is finishing before reading the theme folder.
        shadowOf(c).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitFor(c::isFinishing);
        String shot = MainActivity.getFilePathFromUri(c, output);
        // Lists the theme folder without the raw shot, leaving only the files the activity
        // produced.
        File[] saved = new File(page.getThemeDisplayPath()).listFiles(f -> !f.getPath().equals(shot));
        assertEquals(1, saved.length); // beside the photo the camera wrote, which the theme keeps
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // The centre pixel is sampled because the frame art lies along the edges.
        int mid = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The tolerance of 3 allows for JPEG rounding.
        assertEquals(Color.red(mid), Color.blue(mid), 3); // red came out gray
        // Pixel (1,1) lies in the frame border, so the saved photo there must match the frame
        // drawable's pixel within 8 per channel.
        int art = BitmapFactory.decodeResource(c.getResources(), R.drawable.frame_0_2).getPixel(1, 1), corner = photo.getPixel(1, 1);
        assertEquals(Color.red(art), Color.red(corner), 8); // in the "White" frame's art
        assertEquals(Color.green(art), Color.green(corner), 8);
    }

    /**
     * Inserts n image rows into the MediaStore provider the test registered. System.nanoTime gives
     * each _data path a distinct name, and date_added is given in seconds.
     */
    static void addPhotos(int n) {
        for (int i = 0; i < n; i++) {
            ContentValues v = new ContentValues();
            v.put("_data", "/sdcard/DCIM/Camera/p" + System.nanoTime() + ".jpg");
            v.put("bucket_id", "camera");
            v.put("date_added", System.currentTimeMillis() / 1000);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    @Test
    public void settingsNotificationSwitchSchedulesReceiverThatNotifiesFromTwentyPhotos() throws Exception {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // on by default (PApp schedules the alarm); the switch turns it off and on again
        AlarmManager am = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        PSettingsActivity s = Robolectric.buildActivity(PSettingsActivity.class).setup().get();
        // The switch shows the stored setting through its selected state, not a checked state.
        assertTrue(s.findViewById(R.id.switch_notification).isSelected());
        tap(s.findViewById(R.id.switch_notification));
        // Turning the switch off must both store false and cancel the alarm, leaving none
        // scheduled.
        assertFalse(DefaultPrefs.getBoolean("KEY_NOTIFICATION_SETTING"));
        assertNull(shadowOf(am).getNextScheduledAlarm());
        // A second activity shows that the stored off state is read back on creation, not only
        // kept in the first instance's view.
        PSettingsActivity again = Robolectric.buildActivity(PSettingsActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.switch_notification).isSelected());
        tap(again.findViewById(R.id.switch_notification));
        assertTrue(DefaultPrefs.getBoolean("KEY_NOTIFICATION_SETTING"));
        // Turning the switch back on reschedules the alarm, and its PendingIntent is fired by hand
        // below instead of waiting for the alarm time.
        android.app.PendingIntent alarm = shadowOf(am).getNextScheduledAlarm().operation;

        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // With 19 photos, firing the alarm must post nothing; the twentieth photo below is what
        // makes a notification appear.
        addPhotos(19);
        alarm.send();
        ShadowLooper.idleMainLooper();
        // The receiver may work off the main thread, so 300 ms of real time pass before the test
        // checks that nothing was posted.
        Thread.sleep(300);
        assertEquals(0, shadowOf(nm).size());
        // At 20 photos exactly one notification is posted, and its title starts with the count,
        // here "20 ".
        addPhotos(1);
        alarm.send();
        waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("20 " + app.getString(R.string.notification_content_title),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

    }

    @Test
    public void settingsCountryAndResetDoNotShowAreStored() {
        PSettingsActivity s = Robolectric.buildActivity(PSettingsActivity.class).setup().get();
        // The country row opens a single-choice AlertDialog, whose list view is reached through
        // the dialog shadow.
        tap(s.findViewById(R.id.layout_select_country));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(d).getView();
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The stored value is the CountryCodes id for the clicked position, not the position
        // itself.
        assertEquals(CountryCodes.getIdAt(1), DefaultPrefs.getInt("KEY_KODAK_COUNTRY_ID"));

        // The flag is set first so that the reset, confirmed through its dialog's positive button,
        // has something to clear.
        DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_GUIDE_THEME", true);
        tap(s.findViewById(R.id.layout_reset_donotshowagain));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(DefaultPrefs.getBoolean("KEY_DO_NOT_SHOW_GUIDE_THEME"));
    }

    /** Clicks the url_support: link of the about page and follows it to the screen it names. */
    WebView followSupportLink(int viewId, String target, int type, int title) {
        // The about tab is requested explicitly so that the link views are in the layout shown.
        Intent i = new Intent(app, AboutActivity.class).putExtra(AboutActivity.KEY_LAUNCH_MENU, AboutActivity.TAB_ABOUT);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
        TextView links = about.findViewById(viewId);
        URLSpan span = null;
        // Scans the URLSpans of the view's spanned text and keeps the last one whose URL equals
        // target exactly.
        for (URLSpan u : ((Spanned) links.getText()).getSpans(0, links.length(), URLSpan.class))
            if (u.getURL().equals(target)) span = u;
        span.onClick(links);
        Intent view = shadowOf(about).getNextStartedActivity();
        // The click only starts an intent; resolving it through the package manager checks that
        // the manifest routes this url_support: link to AboutSupportActivity.
        assertEquals(AboutSupportActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        AboutSupportActivity support = Robolectric.buildActivity(AboutSupportActivity.class, view).setup().get();
        // AboutSupportActivity only forwards: it finishes during setup and starts
        // PWebviewPopupActivity with an EXTRA_TYPE chosen from the link.
        assertTrue(support.isFinishing());
        Intent popup = shadowOf(support).getNextStartedActivity();
        assertEquals(PWebviewPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(type, popup.getIntExtra("EXTRA_TYPE", -1));
        PWebviewPopupActivity p = Robolectric.buildActivity(PWebviewPopupActivity.class, popup).setup().get();
        assertEquals(app.getString(title), text(p.getWindow().getDecorView(), R.id.title_text_view));
        WebView w = p.findViewById(R.id.web_view);
        // the page it loads is one the app ships
        String url = shadowOf(w).getLastLoadedUrl();
        // The first URL the popup loads must be a bundled asset, and opening it through
        // AssetManager fails the test with the URL in the message if no such asset exists.
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try {
            app.getAssets().open(url.substring("file:///android_asset/".length())).close();
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
        // Returned so that callers can check the URL the WebView ends on.
        return w;
    }

    @Test
    public void aboutSupportLinksOpenTheScreensTheyName() {
        // The tutorial link must give popup type 3 and end on the tutorial_url_en string.
        WebView w = followSupportLink(R.id.experience_link, "url_support://tutorial", 3, R.string.about_page_lb_tutorial);
        assertEquals(app.getString(R.string.tutorial_url_en), shadowOf(w).getLastLoadedUrl());
        // The terms link must give popup type 5 and end on the print licence agreement URL.
        w = followSupportLink(R.id.about_page_terms_privacy_license, "url_support://terms", 5, R.string.about_page_lb_terms_info);
        assertEquals(app.getString(R.string.print_license_agreement_url), shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void tutorialDoneShowsOnLastPage() {
        // With EXTRA_CHECK_BOX_HIDE true, the tutorial stores KEY_DO_NOT_SHOW_TUTORIAL as soon as
        // it is set up.
        Intent i = new Intent(app, PTutorialActivity.class).putExtra(PTutorialActivity.EXTRA_CHECK_BOX_HIDE, true);
        PTutorialActivity t = Robolectric.buildActivity(PTutorialActivity.class, i).setup().get();
        assertTrue(DefaultPrefs.getBoolean("KEY_DO_NOT_SHOW_TUTORIAL"));
        ViewFlow flow = t.findViewById(R.id.viewflow);
        // Jumping to the last ViewFlow page must make the done button visible, and tapping that
        // button finishes the activity.
        flow.setSelection(flow.getCount() - 1);
        assertEquals(View.VISIBLE, t.findViewById(R.id.guide_done).getVisibility());
        tap(t.findViewById(R.id.guide_done));
        assertTrue(t.isFinishing());
    }

    @Test
    public void announcementIsStoredAndNewerVersionFlagged() throws Exception {
        // A local ContentHostServer serves the announcement, and the finally block stops it even
        // when an assertion fails.
        ContentHostServer server = new ContentHostServer();
        server.start();
        try {
            // The downloader takes its host from this preference, so the preference is set before
            // any download.
            DefaultPrefs.putString(AnnouncementDownloader.SERVER_URL_KEY, server.getBaseUrl());
            assertEquals("Welcome to the new version.", download());
            assertTrue(new File(AppPaths.ANNOUNCEMENT_DIR, "announcement.xml").isFile());
            // A first download stores the file, records the new version as 1 and saves the page
            // URL under the server's base URL.
            assertEquals(1, DefaultPrefs.getInt("KEY_NEW_ANNOUNCEMENT_VERSION"));
            String url = server.getBaseUrl() + "/announce/index.html";
            assertEquals(url, DefaultPrefs.getString("KEY_ANNOUNCEMENT_URL"));
            // EXTRA_TYPE 1 makes the popup open the stored announcement URL.
            PWebviewPopupActivity p = Robolectric.buildActivity(PWebviewPopupActivity.class,
                    new Intent(app, PWebviewPopupActivity.class).putExtra("EXTRA_TYPE", 1)).setup().get();
            assertEquals(url, shadowOf((WebView) p.findViewById(R.id.web_view)).getLastLoadedUrl());

            // Once the current version equals the new one, the next download completes with an
            // empty message.
            DefaultPrefs.putInt("KEY_CURRENT_ANNOUNCEMENT_VERSION", 1); // seen: not flagged again
            assertEquals("", download());
        } finally {
            server.stop();
        }
    }

    /**
     * Runs one AnnouncementDownloader and returns what its listener received; a one-element array
     * carries the result out of the anonymous listener.
     */
    static String download() throws Exception {
        final String[] got = new String[1];
        AnnouncementDownloader d = new AnnouncementDownloader();
        d.setListener(new AnnouncementDownloader.Listener() {
            public void onCompleted(String message) { got[0] = message; }
            // An error comes back as text starting with "error ", so a failed download shows up in
            // the caller's assertEquals instead of as a timeout.
            public void onError(Exception e) { got[0] = "error " + e; }
        });
        // start must report that a download began, or the wait below runs until it fails.
        assertTrue(d.start());
        waitFor(() -> got[0] != null);
        return got[0];
    }
}
