/*
 * Shows a popup web page chosen by the EXTRA_TYPE intent value. onCreate reads the type and
 * optional URL, sets the title and margins, then setupWebView resolves a URL and loads it, or
 * loads bundled credit HTML for TYPE_LICENSE. A WebChromeClient drives the progress bar and routes
 * page file pickers through startActivityForResult, keeping the pending callback in
 * fileChooserCallback until onActivityResult answers it. A WebViewClient keeps navigation inside
 * the view, hands .apk links to DownloadManager and opens one specific profile link outside the
 * view. Closing goes through closeActivity so the exit animation is applied.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.download.AnnouncementDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class PWebviewPopupActivity extends BaseActivity2 {
    public static final String TAG19  = "PWebviewPopupActivity";
    public static final String EXTRA_TYPE_KEY   = "EXTRA_TYPE";
    public static final String EXTRA_URL_KEY    = "EXTRA_URL";
    /**
     * Type codes are not contiguous; a value not listed here gets a null title and, unless it is
     * TYPE_LICENSE, a null URL, which makes setupWebView call finish().
     */
    public static final int TYPE_ANNOUNCEMENT   = 1;
    public static final int TYPE_TUTORIAL       = 3;
    public static final int TYPE_TIPS           = 4;
    public static final int TYPE_TERMS          = 5;
    public static final int TYPE_PRIVACY        = 6;
    public static final int TYPE_BROWSER        = 7;
    public static final int TYPE_LICENSE        = 8;
    public static final int TYPE_COPYRIGHTS     = 11;
    public static final int TYPE_EVENT          = 12;
    public static final int TYPE_SLIDESHOW      = 13;

    /**
     * Request code shared by the chooser launch and onActivityResult; both must use the same value
     * for the callback to be answered.
     */
    private static final int WEBVIEW_FILECHOOSER_RESULTCODE = 1;

    /**
     * Holds the file Uri of the most recently enqueued .apk download.
     */
    Uri pendingDownloadUri;
    private int type = TYPE_ANNOUNCEMENT;
    /**
     * Only TYPE_SLIDESHOW uses this caller-supplied URL; it stays null if the intent has no
     * EXTRA_URL.
     */
    private String url = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored callback gets exactly one answer, null on cancel or missing data, so the
        // page's file input is not left waiting; clearing it makes a stray later result return
        // early.
        if (requestCode == WEBVIEW_FILECHOOSER_RESULTCODE)
        {
            if (null == fileChooserCallback)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG19);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_popup_activity);
        this.overridePendingTransition(R.anim.top_in_animation, 0);

        // A missing extra falls back to the announcement page.
        type = getIntent().getIntExtra(EXTRA_TYPE_KEY, TYPE_ANNOUNCEMENT);
        url = getIntent().getStringExtra(EXTRA_URL_KEY);
        // Assigned before setupWebView because both web clients touch progressBar from their
        // callbacks.
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        progressBar.setMax(100);

        setupTitle();
        applyScreenMargins(this);

        setupCloseButton();
        hideDownloadButton();

        setupWebView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        WebView webview = (WebView) this.findViewById(R.id.web_view);
        try {
            // Calls WebView.onPause reflectively so the page is paused while the activity is
            // hidden; every reflection failure is swallowed, so the call simply does nothing if
            // the method cannot be reached.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webview, (Object[]) null);
        } catch (ClassNotFoundException cnfe) {
        } catch (NoSuchMethodException nsme) {
        } catch (InvocationTargetException ite) {
        } catch (IllegalAccessException iae) {
        }
    }


    private void setupTitle() {
        String title = null;
        // Types without a case leave title null, which setText shows as empty text.
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                title = getString(R.string.title_announcement);
                break;
            case TYPE_TUTORIAL:
                title = getString(R.string.about_page_lb_tutorial);
                break;
            case TYPE_EVENT:
                title = getString(R.string.dialog_title_event);
                break;
            case TYPE_TERMS:
                title = getString(R.string.about_page_lb_terms_info);
                break;
            case TYPE_PRIVACY:
                title = getString(R.string.about_page_lb_privacy_info);
                break;
            case TYPE_COPYRIGHTS:
                title = CommonUtils.capitalize(getString(R.string.copyrights));
                break;
            case TYPE_LICENSE:
                title = getString(R.string.about_page_lb_license_info);
                break;
            case TYPE_TIPS:
                title = getString(R.string.about_tips);
                break;
            case TYPE_BROWSER:
                title = getString(R.string.recommended_browser);
                break;
            case TYPE_SLIDESHOW:
                title = getString(R.string.slideshow_management);
                break;
        }
        ((TextView) findViewById(R.id.title_text_view)).setText(title);
    }

    private String resolveUrl() {
        String url = null;
        switch (type) {
            case TYPE_ANNOUNCEMENT:
                url = DefaultPrefs.getString("KEY_ANNOUNCEMENT_URL");
                if (null == url) url = DefaultPrefs.getStringOr(AnnouncementDownloader.SERVER_URL_KEY, "http://www.vendor.example") + "/announce";
                break;
            case TYPE_EVENT:
                url = getString(R.string.contest_url);
                break;
            case TYPE_COPYRIGHTS:
                url = getString(R.string.copyrights_url);
                break;
            case TYPE_TUTORIAL:
                url = getString(R.string.tutorial_url);

                // Both strings are display names in the current default locale, so they match only
                // when the default language is Korean; every other language gets the English
                // tutorial.
                if(Locale.getDefault().getDisplayLanguage().compareTo(Locale.KOREAN.getDisplayName())!=0) {
                    url = getString(R.string.tutorial_url_en);
                }
                break;
            case TYPE_LICENSE:
                // No URL here because setupWebView loads the bundled credit page for this type
                // instead.
                break;
            case TYPE_PRIVACY:
                url = getString(R.string.print_privacy_policy_url);
                break;
            case TYPE_TERMS:
                url = getString(R.string.print_license_agreement_url);
                break;
            case TYPE_TIPS:
                url = getString(R.string.about_page_tips_url);
                break;
            case TYPE_SLIDESHOW:
                url = this.url;
                break;
            case TYPE_BROWSER:
                url = getString(R.string.recommended_browsers_url);
                break;
            default:
                break;
        }
        return url;
    }

    ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        String url = resolveUrl();
        if (null == url && TYPE_LICENSE != type) {
            finish();
        }

        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        final WebView webView = (WebView) findViewById(R.id.web_view);
        // Clearing the cache first makes each opening fetch the page again rather than show a
        // stored copy.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // TYPE_LICENSE is the only type that loads local HTML, which is why a null URL is
        // tolerated for it.
        if (TYPE_LICENSE == type) {
            loadCreditPage(webView);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            // These overloads are not overrides; they differ only in the ignored accept and
            // capture parameters and all forward to the one-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                fileChooserCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker asks only for images, regardless of the accept type the page passed.
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), WEBVIEW_FILECHOOSER_RESULTCODE);
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // At 100% the bar is hidden after a 300 ms delay; the null check guards the field
                // when the runnable fires.
                if (100 <= newProgress) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null == progressBar)
                                return;
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }, 300);
                }
                super.onProgressChanged(view, newProgress);
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact case-insensitive match of this one URL is diverted; getPackageInfo
                // throws if the named package is absent, and the catch then opens the same URL
                // through a plain VIEW intent instead.
                if(url.compareToIgnoreCase("https://m.facebook.com/SamplePage?v=timeline")==0) {
                    try {
                        PackageInfo pInfo =  getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+"100000000000000"));
                        startActivity(fb);

                    } catch(Exception error) {
                        error.printStackTrace();
                        Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(fb);
                    }
                } else if (url.endsWith(".apk")) {
                    Uri source = Uri.parse(url);
                    String fileName = downloadFileName(source);
                    if (null == fileName) {
                        return true;
                    }
                    Toast.makeText(PWebviewPopupActivity.this, R.string.starting_download, Toast.LENGTH_LONG).show();
                    DownloadManager.Request request = new DownloadManager.Request(source);
                    request.setMimeType("application/vnd.android.package-archive");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // The file is saved under AppPaths.DOWNLOAD_DIR using only the sanitised last
                    // path segment.
                    File destinationFile = new File(AppPaths.DOWNLOAD_DIR, fileName);
                    pendingDownloadUri = Uri.fromFile(destinationFile);
                    request.setDestinationUri(pendingDownloadUri);
                    downloadManager.enqueue(request);
                } else {
                    // Every other link loads in this same WebView; returning true tells WebView
                    // the navigation was handled here.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown at page start and hidden on finish or error, alongside the
                // progress-driven toggling above.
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

    ValueCallback<Uri> fileChooserCallback = null;

    /**
     * Reduces the Uri's last path segment to a bare file name. getLastPathSegment decodes escapes,
     * so "x%2F..%2Fapp.apk" yields "x/../app.apk", which File.getName cuts to "app.apk"; empty,
     * "." and ".." results return null so callers skip the download.
     */
    private static String downloadFileName(Uri source) {
        String segment = source.getLastPathSegment();
        if (null == segment) {
            return null;
        }
        String name = new File(segment).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through closeActivity so the top-out exit animation is applied as
        // for the close button.
        closeActivity();
        super.onBackPressed();
    }

    /**
     * Static so other activities can reuse it; it expects a LinearLayout with id container whose
     * layout params support margins, and mutates those params in place before the first layout.
     */
    public static void applyScreenMargins(Activity activity) {
        WindowManager winMgr = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        Display display = winMgr.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        float screenSideMarginRatio = 0.09375f;         // 6/64
        float screenBottomMarginRatio = 0.10694444f;

        // For a 1080 px wide screen, 1080 × 0.09375 = 101.25 truncates to 101, split as 50 px on
        // each side; a 1920 px height gives 1920 × 0.10694444 ≈ 205 px of bottom margin.
        int screenSideMargin = (int) (screenWidth * screenSideMarginRatio);
        int screenBottomMargin = (int) (screenHeight * screenBottomMarginRatio);

        LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
        ViewGroup.MarginLayoutParams containerParam = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        containerParam.setMargins(screenSideMargin / 2, 0, screenSideMargin / 2, screenBottomMargin);
    }


    private void setupCloseButton() {
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    final void closeActivity() {
        switch (type) {
            case TYPE_EVENT:
            case TYPE_ANNOUNCEMENT:
            case TYPE_TUTORIAL:
            case TYPE_TIPS:
            default:
                break;
        }

        // overridePendingTransition is called right after finish so the top-out animation replaces
        // the default exit, mirroring the top-in animation set in onCreate.
        this.finish();
        this.overridePendingTransition(0, R.anim.top_out_animation);
    }

    private void hideDownloadButton() {
        findViewById(R.id.button_download).setVisibility(View.GONE);
    }

    private void loadCreditPage(WebView webView) {
        InputStream is = getResources().openRawResource(R.raw.credit);
        if (null != is) {
            try {
                String creditHtml = readStream(is);
                // WebView.loadData treats '%' as the start of a URL escape, so each literal
                // percent sign is turned into an HTML entity to survive loading.
                creditHtml = creditHtml.replaceAll("%", "&#37;");
                webView.loadData(creditHtml, "text/html", "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks into a string; the input stream is
     * closed in finally even if reading fails, and a null stream yields an empty string.
     */
    private String readStream(InputStream inputStream) throws IOException {
        String result = "";
        if (null != inputStream) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                inputStream.close();
            }
            result = writer.toString();
        }

        return result;
    }
}
