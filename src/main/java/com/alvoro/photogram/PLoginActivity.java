/*
 * Signs the user in to the app's own server through a social-network route picked by an int extra,
 * and reports the outcome to the caller with setResult. FACEBOOK_SNS and SAMSUNG_SNS run a native
 * flow in startSnsLogin that ends with an access token passed to getTracker().login, whose reply
 * arrives in onCANetCallResult and onCANetLoginResult. Other types load the server's login page in
 * a WebView and read the session id from a redirect URL. Both paths store the session id and SNS
 * type in DefaultPrefs and leave through finishWithResult. The static helpers showLoginDialog,
 * getSnsLabel and clearSnsSession let other screens start a login, label the stored account, or
 * clear it, using the same preference keys.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FacebookLoginHelper;
import com.alvoro.photogram.util.FacebookResultListener;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.photogram.util.NetworkUtil;
import com.alvoro.photogram.util.PendingAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PLoginActivity extends BaseActivity implements ResultCallback {
    public static final String TAG = "PLoginActivity";

    /**
     * Request code for the external account screen; onActivityResult compares against it to keep
     * that result apart from results forwarded to loginHelper.
     */
    public static final int SAMSUNG_LOGIN_REQUEST = 324;

    /**
     * Intent extra holding one of the *_SNS codes; onCreate reads it into snsType.
     */
    public static final String SNS_NAME_KEY = "KEY_SNS_NAME";

    /**
     * SNS codes carried in the SNS_NAME_KEY extra and persisted under KEY_CANET_SNS after a login;
     * getSnsLabel and clearSnsSession map them back.
     */
    public static final int GOOGLE_SNS = 10004;
    public static final int FACEBOOK_SNS = 10005;
    public static final int TWITTER_SNS = 10006;
    public static final int SAMSUNG_SNS = 10007;

    /**
     * Request code showLoginDialog uses when launching a login screen, so the caller's
     * onActivityResult receives the RESULT_OK or RESULT_CANCELED set by finishWithResult.
     */
    public static final int LOGIN_REQUEST_CODE = 10;

    /**
     * Only created in the FACEBOOK_SNS branch of startSnsLogin, so every lifecycle forward below
     * checks it for null.
     */
    private FacebookLoginHelper loginHelper;
    /**
     * Only assigned on the WebView path; the native path never sets a layout, so it stays null
     * there.
     */
    ProgressBar progressBar;
    int snsType = GOOGLE_SNS;
    private static Linkify.TransformFilter linkFilter = new Linkify.TransformFilter() {
        @Override
        public String transformUrl(Matcher match, String url) {
            return "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getInt yields 0 when the key is absent; 0 is not a native type, so such a launch takes
        // the WebView path with no sns query parameter. A launch intent with no extras at all
        // would fail on this line.
        snsType = extras.getInt(SNS_NAME_KEY);

        // The native path sets no content view, so later findViewById calls for the web view
        // return null.
        if (isNativeSnsLogin()) {
            startSnsLogin(savedInstanceState);
        } else {
            setContentView(R.layout.webview_popup_activity);
            // Slide-in entry animation; finishWithResult plays the matching top_out_animation on
            // exit.
            overridePendingTransition(R.anim.top_in_animation, 0);

            progressBar = (ProgressBar) findViewById(R.id.progress_view);
            // A max of 100 matches the 0 to 100 percentage that WebChromeClient reports.
            progressBar.setMax(100);

            setupTitle();
            PWebviewPopupActivity.applyScreenMargins(this);
            setupCloseButton();
            hideDownloadButton();
            setupWebView();
        }
    }

    /**
     * Only TWITTER_SNS and unknown values, including 0, return false and take the WebView path.
     * startSnsLogin has no GOOGLE_SNS branch; showLoginDialog sends that type to
     * PGoogleLoginActivity instead.
     */
    private boolean isNativeSnsLogin() {
        switch (snsType) {
            case FACEBOOK_SNS:
            case SAMSUNG_SNS:
            case GOOGLE_SNS:
                return true;
        }

        return false;
    }

    /**
     * The Facebook helper is created and given the saved state before the listener is attached and
     * the action started. On success the token goes to the server and the reply returns through
     * onCANetCallResult; on failure stored credentials and cookies are wiped and the caller gets
     * RESULT_CANCELED.
     */
    private void startSnsLogin(Bundle savedInstanceState) {
        switch (snsType) {
            case FACEBOOK_SNS:
                loginHelper = new FacebookLoginHelper(this);
                loginHelper.onCreate(savedInstanceState);
                loginHelper.setResultListener(new FacebookResultListener() {
                    @Override
                    public void onSuccess(String accessToken) {
                        getProgressHelper().show(R.string.login);
                        getTracker().login("facebook",accessToken,null);
                    }

                    @Override
                    public void onFailure() {
                        clearSnsSession();
                        // CookieSyncManager must be created before CookieManager is used on older
                        // platform versions; removing all cookies means a later WebView login
                        // starts without a stored web session.
                        CookieSyncManager.createInstance(PLoginActivity.this);
                        CookieManager.getInstance().removeAllCookie();

                        finishWithResult(RESULT_CANCELED);
                    }
                });
                loginHelper.startAction(PendingAction.LOGIN_ONLY, false);
                break;
            case SAMSUNG_SNS:
                // The external sign-in screen is addressed by explicit package and class. If it is
                // not installed, startActivityForResult throws and the catch reports failure and
                // cancels. A normal result arrives in onActivityResult under
                // SAMSUNG_LOGIN_REQUEST.
                try {
                    Intent samsungIntent = new Intent();
                    samsungIntent.setClassName("com.osp.app.signin", "com.osp.app.signin.AccountView");
                    samsungIntent.putExtra("client_id", "YOUR_CLIENT_ID");
                    samsungIntent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
                    samsungIntent.putExtra("account_mode", "AGREE_TO_DISCLAIMER");
                    samsungIntent.putExtra("OSP_VER", "OSP_02");
                    startActivityForResult(samsungIntent, SAMSUNG_LOGIN_REQUEST);

                } catch (Exception e) {
                    e.printStackTrace();

                    showShortToast(R.string.login_failed);
                    finishWithResult(RESULT_CANCELED);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (loginHelper != null) {
            loginHelper.onPause();
        }

        // Calls WebView.onPause through reflection; any failure, including the null view on the
        // native path, is swallowed by the empty catch.
        WebView m_view = (WebView) findViewById(R.id.web_view);
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(m_view, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (loginHelper != null) {
            loginHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(loginHelper!=null)
            loginHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the bundle before super saves the activity state.
        if (loginHelper != null) {
            loginHelper.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the stored KEY_CANET_SNS code to a label prefix. For example, a stored 10005
     * (FACEBOOK_SNS) gives "Facebook:", while an absent or unknown code matches no case and
     * returns the empty initial value.
     */
    public static String getSnsLabel() {
        int type = DefaultPrefs.getInt("KEY_CANET_SNS");
        String sns = "";

        switch (type) {
            case GOOGLE_SNS:
                sns = "Google:";
                break;
            case FACEBOOK_SNS:
                sns = "Facebook:";
                break;
            case TWITTER_SNS:
                sns = "Twitter:";
                break;
            case SAMSUNG_SNS:
                sns = "Samsung:";
                break;
        }
        return sns;
    }

    private void setupTitle() {
        ((TextView) findViewById(R.id.title_text_view)).setText(R.string.login);
    }

    /**
     * Builds the login URL from CameraAceApi.loginUrl plus an sns parameter, then wires progress
     * and redirect handling. TWITTER_SNS gives loginUrl() + "?sns=twitter"; GOOGLE_SNS and unknown
     * types leave the URL unchanged.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        String url = CameraAceApi.loginUrl();
        if (url == null) {
            finish();
        }

        if (CameraAceApi.isDevServer()) {
            showShortToast(R.string.toast_dev_server);
        }

        final WebView webView = (WebView) findViewById(R.id.web_view);

        // Starts from empty history and cache, so pages from an earlier login attempt are not
        // reused.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearView();

        webView.getSettings().setJavaScriptEnabled(true);

        switch (snsType) {
            case GOOGLE_SNS:
                break;
            case FACEBOOK_SNS:
                url += "?sns=facebook";
                break;
            case TWITTER_SNS:
                url += "?sns=twitter";
                break;
        }

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);

                // At 100 percent the bar is hidden after a 300 ms delay. The null check guards the
                // delayed runnable.
                if (progress >= 100) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 300L);
                }

                super.onProgressChanged(view, progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlPath) {
                // A redirect starting with sidUrl carries the result. For example, sidUrl() +
                // "?sid=abc" yields sid "abc", which is stored, while a missing or empty sid
                // counts as failure.
                if (urlPath.startsWith(CameraAceApi.sidUrl())) {
                    Uri uri = Uri.parse(urlPath);
                    String sid = uri.getQueryParameter("sid");
                    Log.v(TAG, "Result SID, " + sid);

                    if (TextUtils.isEmpty(sid)) {
                        // login failed
                        showShortToast(R.string.login_failed);
                        finishWithResult(RESULT_CANCELED);
                        // Returning false lets the WebView load the URL itself, but the activity
                        // is already finishing.
                        return false;
                    } else {
                        // Old SID, email, SNS type and any Facebook token are cleared first.
                        // Writing the new values before this call would have them erased straight
                        // away.
                        clearSnsSession();

                        // login completed
                        DefaultPrefs.putString("KEY_CANET_SID", sid);
                        DefaultPrefs.putInt("KEY_CANET_SNS", snsType);

                        // Set to true on every successful login, both here and in
                        // onCANetLoginResult.
                        DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);
                        showShortToast(R.string.login_completed);
                        finishWithResult(RESULT_OK);
                    }
                } else if (urlPath.startsWith(CameraAceApi.cancelUrl())) {
                    // The cancel redirect wipes stored credentials and cookies, the same cleanup
                    // as a native Facebook failure.
                    clearSnsSession();

                    CookieSyncManager.createInstance(PLoginActivity.this);
                    CookieManager.getInstance().removeAllCookie();

                    showShortToast(R.string.login_canceled);
                    finishWithResult(RESULT_CANCELED);
                } else {
                    // Any other URL is loaded in the same WebView and true is returned, so
                    // navigation stays inside this popup instead of going to an external browser.
                    view.loadUrl(urlPath);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the bar at each page start; onPageFinished and onReceivedError hide it
                // again, so a failed load does not leave it visible.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.INVISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED and plays the exit animation before the default back handling runs.
        finishWithResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void setupCloseButton() {
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_CANCELED);
            }
        });
    }

    /**
     * Single exit path for every outcome. setResult must run before finish so the caller receives
     * the code, and overridePendingTransition is called right after finish so the
     * top_out_animation replaces the default exit.
     */
    private void finishWithResult(int result) {
        if (snsType == TWITTER_SNS) {
            // Only the Twitter login is a web page with text fields worth closing the keyboard
            // for; on the native path this view lookup would return null.
            CommonUtils.hideKeyboard(findViewById(R.id.web_view), this);
        }

        setResult(result);
        finish();
        overridePendingTransition(0, R.anim.top_out_animation);
    }

    private void hideDownloadButton() {
        findViewById(R.id.button_download).setVisibility(View.GONE);
    }

    /**
     * Static sign-out used both before storing a new login and on failures. The SNS type is read
     * before its key is removed, so a stored FACEBOOK_SNS still closes the Facebook session. Any
     * exception is printed and ignored, after SID and email are already gone.
     */
    public static void clearSnsSession() {
        // Clear saved session ID, email and sns type
        DefaultPrefs.remove("KEY_CANET_SID");
        DefaultPrefs.remove("KEY_CANET_EMAIL");
        try {
            int snsType = DefaultPrefs.getInt("KEY_CANET_SNS");
            DefaultPrefs.remove("KEY_CANET_SNS");

            if (FACEBOOK_SNS == snsType) {
                // clear the session from facebook
                Session.getActiveSession().closeAndClearTokenInformation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the provider picker dialog. Each provider button dismisses the dialog, checks
     * connectivity, and launches a login screen for a result with LOGIN_REQUEST_CODE. Only the
     * cancel row calls dialog.cancel, so the supplied OnCancelListener fires for that row or a
     * back press but not after a provider is chosen, since dismiss does not trigger cancel
     * listeners.
     */
    public static void showLoginDialog(final Activity activity, final DialogInterface.OnCancelListener listener) {
        final LinearLayout options = (LinearLayout) View.inflate(activity, R.layout.login_dialog, null);
        final TextView description = (TextView) options.findViewById(R.id.description);
        final ImageView btnFacebook = (ImageView) options.findViewById(R.id.facebook_login);
        final ImageView btnTwitter = (ImageView) options.findViewById(R.id.twitter_login);
        final Button btnGoogle = (Button) options.findViewById(R.id.google_login);
        final TextView cancel = (TextView) options.findViewById(R.id.cancel);

        description.setTextColor(activity.getResources().getColor(R.color.text_color07));

        // Each localized phrase is compiled as a case-insensitive regex; matching text in the
        // description becomes a link to the given url_support scheme through linkFilter.
        Pattern privacyPat = Pattern.compile(activity.getString(R.string.about_page_lb_privacy_info), Pattern.CASE_INSENSITIVE);
        Linkify.addLinks(description, privacyPat, "url_support://privacy", null, linkFilter);

        Pattern termsPat = Pattern.compile(activity.getString(R.string.about_page_lb_terms_info), Pattern.CASE_INSENSITIVE);
        Linkify.addLinks(description, termsPat, "url_support://terms", null, linkFilter);

        Pattern recommendedBrowserPat = Pattern.compile(activity.getString(R.string.recommended_browser), Pattern.CASE_INSENSITIVE);
        Linkify.addLinks(description, recommendedBrowserPat, "url_support://recommended_browsers", null, linkFilter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.dialog_title_confirm_to_login);
        builder.setView(options);

        if (listener != null) {
            builder.setOnCancelListener(listener);
        }

        // The dialog is created before the button listeners so their closures can dismiss it.
        final AlertDialog dialog = builder.create();
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (!NetworkUtil.isConnected()) {
                    Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, PLoginActivity.class);
                    intent.putExtra(SNS_NAME_KEY, FACEBOOK_SNS);

                    activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                }
            }
        });

        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (!NetworkUtil.isConnected()) {
                    Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, PLoginActivity.class);
                    intent.putExtra(SNS_NAME_KEY, TWITTER_SNS);
                    activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                }
            }
        });

        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (!NetworkUtil.isConnected()) {
                    Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                } else {
                    // The Google route launches PGoogleLoginActivity rather than this class, but
                    // with the same extra and request code.
                    Intent intent = new Intent(activity, PGoogleLoginActivity.class);
                    intent.putExtra(SNS_NAME_KEY, GOOGLE_SNS);
                    activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                }
            }
        });

        // The extra provider button is offered only when the store type is 1 and the sign-in
        // package is installed; a missing package hides the button.
        if (MarketUtil.getStoreType(activity) == 1) {
            // samsung account login is offered only for this store type
            final ImageView btnSamsung = (ImageView) options.findViewById(R.id.samsung_login);
            try {
                activity.getPackageManager().getPackageInfo("com.osp.app.signin", 0);
                btnSamsung.setVisibility(View.VISIBLE);
                btnSamsung.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (!NetworkUtil.isConnected()) {
                            Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(activity, PLoginActivity.class);
                            intent.putExtra(SNS_NAME_KEY, SAMSUNG_SNS);
                            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                // com.osp.app.signin is not found
                Log.e(TAG, "com.osp.app.signin is not found. So, let's hide ths samsung account login");
                btnSamsung.setVisibility(View.GONE);
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        CommonUtils.safeDialogShow2(activity, dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the external account screen's result; every other request code goes to
        // loginHelper, and super runs in all cases.
        if (requestCode == SAMSUNG_LOGIN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                boolean agreed = false;

                if (data != null) {
                    // The agreement flag defaults to true when absent, so only a null data intent
                    // or an explicit false cancels. For example, OK with data lacking the extra
                    // proceeds to the token request.
                    agreed = data.getBooleanExtra("is_agree_to_disclaimer", true);
                }

                if (agreed) {
                    // Asks for two extra values along with the token; handleAccountResult later
                    // reads api_server_url from the reply.
                    String additionalParams[] = {"api_server_url", "auth_server_url"};

                    Intent intent = new Intent("com.msc.action.ACCESSTOKEN_V02_REQUEST");
                    intent.putExtra("client_id", "YOUR_CLIENT_ID");
                    intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
                    intent.putExtra("mypackage", "com.alvoro.cameraace");
                    intent.putExtra("OSP_VER", "OSP_02");
                    intent.putExtra("MODE", "BACKGROUND");
                    intent.putExtra("additional", additionalParams);
                    // Sends the token request as a broadcast in background mode; this method does
                    // not wait for or receive the reply.
                    sendBroadcast(intent);
				} else {
                    finishWithResult(RESULT_CANCELED);
                }
            } else {
                finishWithResult(RESULT_CANCELED);
            }
        } else {
            if (loginHelper != null) {
                loginHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleAccountResult(Intent intent) {

        // A missing result_code gives -999, which is not RESULT_OK, so it falls into the error
        // branch.
        int result = intent.getIntExtra("result_code", -999);

        try {
            // Both a successful result and a live connection are needed. Offline, even a
            // successful token shows the error dialog.
            if (result == Activity.RESULT_OK && NetworkUtil.isConnected()) {

                String access_token = intent.getStringExtra("access_token");
                String api_server_url = intent.getStringExtra("api_server_url");

                /* send access token to the server*/
                getProgressHelper().show(R.string.login);
                // Unlike the Facebook call, the provider name is null and the server URL returned
                // with the token is passed along; the server reply comes back through
                // onCANetCallResult.
                getTracker().login(null,access_token,api_server_url);

            } else {

                String errMsg = intent.getStringExtra("error_message");
                Log.e("onReceive", "errorMessage = " + errMsg);

                AlertDialog.Builder errorPopup = new AlertDialog.Builder(PLoginActivity.this);
                errorPopup.setTitle(R.string.dialog_title_error);
                // The error popup cannot be cancelled; OK finishes without setResult, so the
                // caller receives the default RESULT_CANCELED.
                errorPopup.setMessage(errMsg).setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                AlertDialog erorpopup = errorPopup.create();
                CommonUtils.safeDialogShow2(PLoginActivity.this, erorpopup);
            }
        } catch (Exception e) {
            // Any exception while handling the result finishes the activity silently.
            finish();
            e.printStackTrace();
        }
    }

    @Override
    protected void onCANetCallResult(int req, ApiResponse result) {
        // Only request 130 is routed to the login handler here; other codes fall through, and
        // super is called for every code.
        switch (req) {
            case 130:
                Log.d(TAG, "onResultCANetCall REQ_LOGIN sid = " + result.sid);
                onCANetLoginResult(result);
                break;
            default:
                break;
        }
        super.onCANetCallResult(req, result);
    }

    /**
     * Shared completion for both native flows. The progress shown before getTracker().login is
     * dismissed first. A server error wipes credentials and cookies; a reply without a sid fails
     * without cleanup; a sid is stored after clearSnsSession, in the same order as the web
     * redirect.
     */
    @Override
    public void onCANetLoginResult(ApiResponse result) {
        getProgressHelper().dismiss();
        if (result.isError()) {
            clearSnsSession();

            CookieSyncManager.createInstance(PLoginActivity.this);
            CookieManager.getInstance().removeAllCookie();

            showShortToast(R.string.login_failed);
            finishWithResult(RESULT_CANCELED);
        } else {
            String sid = result.sid;
            if (TextUtils.isEmpty(sid)) {
                // login failed
                showShortToast(R.string.login_failed);
                finishWithResult(RESULT_CANCELED);
            } else {
                clearSnsSession();

                // login completed
                DefaultPrefs.putString("KEY_CANET_SID", sid);
                DefaultPrefs.putInt("KEY_CANET_SNS", snsType);
                DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);
                showShortToast(R.string.login_completed);
                finishWithResult(RESULT_OK);
            }
        }
    }
}
