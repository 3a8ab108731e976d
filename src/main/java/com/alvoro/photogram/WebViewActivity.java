/*
 * Opens a web page chosen by the scheme of the intent's data URI, showing a progress dialog before
 * loading. "news" uses the stored announcement URL, or else the stored server URL plus
 * "/announce". "tutorial" uses the Korean or the English tutorial URL depending on the device
 * language. loadPage enables JavaScript, loads the URL and hands link handling to
 * WebViewLinkClient.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.download.AnnouncementDownloader;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
	
	public static final String TAG = "WebViewActivity";
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		
		progressDialog = ProgressDialog.show(this,
				getString(R.string.title_loading),
				getString(R.string.wait_a_moment));
		
		
        Intent intent = getIntent();
        Uri data = intent.getData();
        
		String URL = "";
        if (data != null) {
            String scheme = data.getScheme();
            
            if (scheme != null) {
                if (scheme.equals("news")) {
                	URL = DefaultPrefs.getString("KEY_ANNOUNCEMENT_URL");
                	// Falls back when KEY_ANNOUNCEMENT_URL is unset: the base comes from the
                	// SERVER_URL_KEY preference, or the built-in default, with "/announce"
                	// appended.
                	if (URL == null) {
                		URL = DefaultPrefs.getStringOr(AnnouncementDownloader.SERVER_URL_KEY, "http://www.app-site.example") + "/announce";
                	}
                	
                } else if (scheme.equals("tutorial")) {
            		URL = getString(R.string.tutorial_url);
                	Locale lc = Locale.getDefault();
                    // Compares language display names, so any locale whose language name differs
                    // from Korean's gets the English tutorial URL.
                    if (lc.getDisplayLanguage().compareTo(Locale.KOREAN.getDisplayName()) != 0)				// 한국어가 아닌 경우
                    	URL = getString(R.string.tutorial_url_en);
                }
            }
        }
                
		// No data, no scheme or an unrecognised scheme leaves URL as "", which is still passed on
		// to loadPage.
		loadPage(URL);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String url) {
		WebView webView = (WebView) findViewById(R.id.webView_tos);
		
		// 자바스크립트를 사용하도록 설정
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(url);
		
		// The client is attached after loadUrl is called, and receives this activity.
		webView.setWebViewClient(new WebViewLinkClient(this));						// 링크 터치
	}
}
