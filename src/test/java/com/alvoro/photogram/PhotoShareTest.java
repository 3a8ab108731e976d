/*
 * Runs the app's login and slideshow-sharing flows against PhotoShareServer, a local HTTP server
 * whose sessions, slideshows and musics maps the tests read, and whose quotaBytes they set to make
 * uploads fail. setUp starts it, points both the API and login hosts at it, and silences the
 * Facebook SDK's own network work; tearDown stops it and resets the Facebook session and
 * connectivity state. Screens are driven by clicking views and dialog buttons, the next started
 * screen is built by startNext, and results are handed back with receiveResult. waitFor awaits
 * background work by polling a condition while running the main looper.
 */
package com.alvoro.photogram;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.slideshow.app.SlideShow;
import com.alvoro.util.NetworkUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PhotoShareServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {
    /**
     * A new server per test, so sessions and slideshows start empty.
     */
    PhotoShareServer api = new PhotoShareServer();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = api.start(0);
        // Both keys get the server's base URL, so API calls and the login web pages reach the same
        // server.
        DefaultPrefs.putString("KEY_API_HOST", url);
        DefaultPrefs.putString("KEY_LOGIN_HOST", url);
        // The Facebook SDK's own background work (install ping, event flushes) would call
        // graph.facebook.com: kept off, the login itself needs none of it.
        Settings.setExecutor(r -> { });
        // Events are then sent only on an explicit flush.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
    }

    @After
    public void tearDown() {
        api.stop();
        // Clears the Facebook session so the next test starts logged out of it.
        Session.setActiveSession(null);
        setOnline(true); // NetworkUtil keeps its ConnectivityManager for the process
    }

    static void setOnline(boolean online) {
        // A connected Wi-Fi network counts as online; null active network info means there is no
        // network.
        shadowOf(NetworkUtil.getConnectivityManager()).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        // At most 500 rounds of looper idling plus a 10 ms sleep, about five seconds; the
        // condition is checked once more for the assertion, so a late success still passes.
        for (int i = 0; i < 500 && !cond.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", cond.call());
    }

    /** Starts the activity the given one asked for, as the system would. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Takes plainly started activities, not start-for-result ones, and fails if none is
        // pending or the pending one is another class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Logs in through the login dialog shown by a screen, with a Facebook session holding the token. */
    static PLoginActivity facebookLogin(Activity host, String token) throws Exception {
        // The active Facebook session is opened with the given token before the dialog is clicked;
        // facebookLoginAndLogout then finds that same token in the server's session.
        Session.openActiveSessionWithAccessToken(RuntimeEnvironment.getApplication(), AccessToken.createFromExistingAccessToken(
                token, null, null, AccessTokenSource.TEST_USER, Arrays.asList("publish_actions,email")), null);
        // The caller's click must already have shown the login dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("login dialog", dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.facebook_login).performClick();
        PLoginActivity login = startNext(host, PLoginActivity.class);
        // Returns only after the login screen has finished.
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void facebookLoginAndLogout() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.switch_login).performClick();
        PLoginActivity login = facebookLogin(about, "fb-token-1");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The saved sid keys the server's session record, which must name the network and the
        // token used.
        String sid = CameraAceApi.getSavedSid();
        assertEquals("facebook", api.sessions.get(sid).sns);
        assertEquals("fb-token-1", api.sessions.get(sid).token);
        assertEquals(PLoginActivity.FACEBOOK_SNS, DefaultPrefs.getInt("KEY_CANET_SNS"));

        // Hands the login result back to the screen; the wait ends when the server's email for
        // that session has been stored in prefs.
        shadowOf(about).receiveResult(new Intent(about, PLoginActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> api.sessions.get(sid).email.equals(DefaultPrefs.getString("KEY_CANET_EMAIL")));

        about.findViewById(R.id.switch_login).performClick();
        // Confirming logout must remove the session on the server, clear the app's login and close
        // the Facebook session.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !api.sessions.containsKey(sid));
        assertFalse(CameraAceApi.isLoggedIn());
        assertTrue(Session.getActiveSession().isClosed());
    }

    @Test
    public void googleLoginStoresSession() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.switch_login).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.google_login).performClick();
        PGoogleLoginActivity login = startNext(about, PGoogleLoginActivity.class);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        PhotoShareServer.User user = api.sessions.get(CameraAceApi.getSavedSid());
        assertEquals("google", user.sns);
        // The token doubles as the failure message, so a wrong value shows up in the report.
        assertTrue(user.token, user.token.startsWith("ya29."));
        assertEquals(PLoginActivity.GOOGLE_SNS, DefaultPrefs.getInt("KEY_CANET_SNS"));
    }

    /** Twitter logs in through the WebView: the test plays the browser (page, form submit, redirect). */
    @Test
    public void twitterWebLoginStoresSession() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.switch_login).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.twitter_login).performClick();
        PLoginActivity login = startNext(about, PLoginActivity.class);
        WebView web = login.findViewById(R.id.web_view);
        // The page the WebView was told to load is fetched over HTTP from the server.
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String html = new String(page.openStream().readAllBytes(), "UTF-8");
        // Extracts the form action and the hidden sns value; without DOTALL, .* does not cross
        // line breaks, so both must sit on one line of the page.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"sns\" value=\"([^\"]+)\"").matcher(html);
        assertTrue(html, form.find());
        // Submits the form as a GET relative to the page's URL, with the token tw-1, as a browser
        // would.
        HttpURLConnection submit = (HttpURLConnection) new URL(page, form.group(1) + "?sns=" + form.group(2) + "&token=tw-1").openConnection();
        // The redirect is not followed, so its Location can be handed to the WebView client.
        submit.setInstanceFollowRedirects(false);
        assertEquals(302, submit.getResponseCode());
        // The client must claim the redirect URL, and handling it ends the login at once, which is
        // why the screen is already finishing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit.getHeaderField("Location")));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        PhotoShareServer.User user = api.sessions.get(CameraAceApi.getSavedSid());
        assertEquals("twitter", user.sns);
        assertEquals("tw-1", user.token);
        assertEquals(PLoginActivity.TWITTER_SNS, DefaultPrefs.getInt("KEY_CANET_SNS"));
    }

    /** Writes n small JPEG photos and returns their paths. */
    static ArrayList<String> photos(int n) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/share");
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(40 * i, 100, 200));
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    /** The home screen with the given photos in its deck and music chosen for its slideshow. */
    MainActivity homeWithDeck(ArrayList<String> paths) throws Exception {
        DefaultPrefs.putBoolean("KEY_MUSIC_INIT", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up work posted by the home screen run before the theme is read.
        ShadowLooper.idleMainLooper();
        File music = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        music.getParentFile().mkdirs();
        Files.write(music.toPath(), new byte[4000]);
        // The music is set on the theme the home screen currently shows, so the share carries
        // music-1.
        SlideSettings slide = GroupThemes.getThemePages(main.getGroupIndex()).getCollection(main.getThemeIndex());
        slide.setMusicId("music-1");
        slide.setMusicPath(music.getPath());
        slide.saveSetting(8);
        // The photos go straight into the deck adapter instead of being picked through the UI.
        main.deckAdapter.setItems(paths);
        return main;
    }

    @Test
    public void shareDeckAfterLogin() throws Exception {
        ArrayList<String> paths = photos(3);
        MainActivity main = homeWithDeck(paths);
        // The user is not logged in yet, so sharing first shows the login dialog that
        // facebookLogin clicks.
        main.findViewById(R.id.slidedeck_share_btn).performClick();
        facebookLogin(main, "fb-token-2");
        // Passing the login result back lets the share continue.
        shadowOf(main).receiveResult(new Intent(main, PLoginActivity.class), Activity.RESULT_OK, null);

        // The upload is complete once the single slideshow holds all three photos.
        waitFor(() -> api.slideshows.size() == 1 && api.slideshows.values().iterator().next().photos.size() == 3);
        PhotoShareServer.Slideshow show = api.slideshows.values().iterator().next();
        assertEquals("music-1", show.musicId);
        // The whole 4000-byte music file reached the server under its id.
        assertEquals(4000, api.musics.get("music-1").data.length);
        assertNotNull(show.thumbnail);
        // The share chooser appears after the upload, and its title identifies it.
        waitFor(() -> latestShowing() != null && main.getString(R.string.slideshow_share).equals(shadowOf(latestShowing()).getTitle().toString()));
        // The copied link is the server's base URL, then /s/, then the slideshow's ssid.
        assertEquals(api.baseUrl() + "/s/" + show.ssid, copyLinkFromChooser(main));
    }

    @Test
    public void shareFromSlideshowGoesOnAfterLogin() throws Exception {
        SlideSettings theme = GroupThemes.getThemePages(0).getCollection(0);
        theme.setDeckArray(photos(3)); // the theme's own deck plays
        // Saved so the slideshow screen reads this deck when it starts.
        theme.saveSetting(SlideSettings.DECK_ARRAY_KIND);
        SlideShow show = Robolectric.buildActivity(SlideShow.class).setup().get();
        // Qualified because this class has no static import of Tap.tap.
        Tap.tap(show.findViewById(R.id.button_slide_show_share));
        facebookLogin(show, "fb-token-5");
        shadowOf(show).receiveResult(new Intent(show, PLoginActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> api.slideshows.size() == 1 && api.slideshows.values().iterator().next().photos.size() == 3);
    }

    /** Clicks "copy shared link" in the share chooser and returns the clipboard text. */
    static String copyLinkFromChooser(Activity host) {
        AlertDialog chooser = latestShowing();
        assertEquals(host.getString(R.string.slideshow_share), shadowOf(chooser).getTitle().toString());
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(host.getString(R.string.copy_shared_link), ((ShareItem) list.getItemAtPosition(1)).label);
        // A null view is passed; position 1 and id 1 select the copy-link row.
        list.performItemClick(null, 1, 1);
        assertFalse(chooser.isShowing());
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Finds a server slideshow by the name in its settings JSON, or returns null if none has it.
     */
    PhotoShareServer.Slideshow byName(String name) {
        for (PhotoShareServer.Slideshow s : api.slideshows.values()) if (s.settings.optString("name").equals(name)) return s;
        return null;
    }

    /** Logs in through the app's client (no screen) and creates the named slideshows. */
    static void loginWithSlideshows(String... names) throws Exception {
        // Logs in through the client with no screen involved and stores the sid in prefs, where
        // the app finds its login.
        DefaultPrefs.putString("KEY_CANET_SID", CameraAceApi.login("facebook", "fb-token-3", null).sid);
        // Each creation must answer code 0; with no names, this only logs in.
        for (String name : names) assertEquals(0, CameraAceApi.createSlideshow(new JSONObject().put("name", name).toString()).code);
    }

    /** The list row showing the slideshow of that name. */
    static View row(ListView list, String name) {
        // populateItems makes the list build its row views, which getChildAt needs; rows are
        // matched on their text, and the method throws if no row shows that name.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_theme_text)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void manageListToggleAndDelete() throws Exception {
        loginWithSlideshows("A", "B", "C");
        PSlideshowManagementActivity m = Robolectric.buildActivity(PSlideshowManagementActivity.class).setup().get();
        // The list is filled from the server in the background, and the adapter exists only once
        // the first answer is in.
        waitFor(() -> m.adapter != null && m.adapter.getCount() == 3);
        TextView title = m.findViewById(R.id.title_bar_text);
        // The title ends with the count and the limit, here 3 of 10.
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("( 3 / 10 )"));
        ListView list = m.findViewById(R.id.folder_list_view);
        PhotoShareServer.Slideshow a = byName("A"), b = byName("B");

        // Turning off B's share switch must clear its share flag on the server; the wait also
        // covers the progress dialog closing.
        row(list, "B").findViewById(R.id.button_shareswitch).performClick();
        PhotoShareServer.Slideshow shownB = b;
        waitFor(() -> !shownB.share && !m.getProgressHelper().isShowing());
        // An unshared slideshow's share button is disabled, while A's still opens the chooser.
        assertFalse(row(list, "B").findViewById(R.id.button_sharedialog).isEnabled());
        row(list, "A").findViewById(R.id.button_sharedialog).performClick();
        assertEquals(api.baseUrl() + "/s/" + a.ssid, copyLinkFromChooser(m));

        // Deleting a single row asks for confirmation first.
        row(list, "B").findViewById(R.id.button_delete).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> m.adapter.getCount() == 2);
        assertFalse(api.slideshows.containsKey(b.id));

        // The first press enters selection mode; after select-all, the second press deletes
        // everything, again after confirmation.
        m.findViewById(R.id.delete_button_layout).performClick(); // selection mode
        m.findViewById(R.id.selectall_button).performClick();
        m.findViewById(R.id.delete_button_layout).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> m.adapter.getCount() == 0);
        assertTrue(api.slideshows.isEmpty());
        // With no slideshows left, the empty-list text is shown.
        assertEquals(View.VISIBLE, m.findViewById(R.id.text_noitem).getVisibility());
    }

    /**
     * Null when there is no dialog yet or the latest one has been dismissed, so a waitFor on it
     * never matches an old closed dialog.
     */
    static AlertDialog latestShowing() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Runs whatever the button's handler posted.
        ShadowLooper.idleMainLooper();
    }

    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void shareChecksNetworkAndFreeLimit() throws Exception {
        // Ten slideshows fill the limit that the management title shows as 10.
        loginWithSlideshows("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        MainActivity main = homeWithDeck(photos(2));
        // While offline, the share stops at a toast and shows no dialog.
        setOnline(false);
        main.findViewById(R.id.slidedeck_share_btn).performClick();
        assertEquals(main.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertNull(latestShowing());

        setOnline(true);
        main.findViewById(R.id.slidedeck_share_btn).performClick();
        // Online but at the limit, the share shows the limit message and creates nothing, so ten
        // slideshows remain.
        waitFor(() -> latestShowing() != null && message(latestShowing()).equals(main.getString(R.string.slideshow_overfolw)));
        assertEquals(10, api.slideshows.size());
        // The positive button opens the slideshow management screen.
        click(latestShowing(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(PSlideshowManagementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedUploadRetriesSameSlideshowThenCancelDeletesIt() throws Exception {
        loginWithSlideshows();
        // A 100-byte quota makes the upload fail after the slideshow has been created, so exactly
        // one exists on the server.
        api.quotaBytes = 100;
        MainActivity main = homeWithDeck(photos(2));
        main.findViewById(R.id.slidedeck_share_btn).performClick();
        String failed = main.getString(R.string.slideshow_share_error_upload_fail);
        waitFor(() -> latestShowing() != null && message(latestShowing()).equals(failed));
        String id = api.slideshows.keySet().iterator().next();
        // Retrying must reuse that slideshow instead of creating another; cancel then deletes it.
        click(latestShowing(), AlertDialog.BUTTON_POSITIVE); // retry
        waitFor(() -> latestShowing() != null && message(latestShowing()).equals(failed));
        assertEquals(Collections.singleton(id), api.slideshows.keySet());
        click(latestShowing(), AlertDialog.BUTTON_NEGATIVE);
        waitFor(api.slideshows::isEmpty);
    }

    @Test
    public void failedPhotoUploadShowsOnlyTheError() throws Exception {
        loginWithSlideshows();
        api.quotaBytes = 1000; // the thumbnail fits, the photos don't
        MainActivity main = homeWithDeck(photos(2));
        new File(Environment.getExternalStorageDirectory(), "Music/song.mp3").delete();
        main.findViewById(R.id.slidedeck_share_btn).performClick();
        String failed = main.getString(R.string.slideshow_share_error_upload_fail);
        waitFor(() -> latestShowing() != null && message(latestShowing()).equals(failed));
        // Gives late callbacks time to post a share chooser; none may appear, so the error dialog
        // must be the only one showing.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        int showing = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) showing++;
        assertEquals("only the error, no share chooser", 1, showing);
    }

    @Test
    public void managerAsksLoginAndCancelClosesIt() throws Exception {
        // Opened while logged out, the manager shows the login dialog at once.
        PSlideshowManagementActivity m = Robolectric.buildActivity(PSlideshowManagementActivity.class).setup().get();
        AlertDialog login = latestShowing();
        assertNotNull(login);
        login.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(m.isFinishing());
        // Cancelling the login closes the manager with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
    }
}
