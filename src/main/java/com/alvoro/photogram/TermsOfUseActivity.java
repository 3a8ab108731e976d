/*
 * Shows the bundled "credit" raw resource as HTML in a WebView. readStream decodes the stream as
 * UTF-8 into a String, and view() escapes percent signs before loading it.
 */
package com.alvoro.photogram;

import android.os.Bundle;
import android.webkit.WebView;

import com.alvoro.cameraace.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class TermsOfUseActivity extends BaseActivity {
	
	public static final String TAG = "TermsOfUseActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_use_activity);
		
		view();
	}
	
	/**
	 * Copies 1024 chars at a time until read() returns -1 and closes the stream in finally, even
	 * if reading fails; a null stream yields "".
	 */
	public String readStream(InputStream is) throws IOException {
	    if (is != null) {
	        Writer writer = new StringWriter();

	        char[] buffer = new char[1024];
	        try {
	            Reader reader = new BufferedReader(
	                    new InputStreamReader(is, "UTF-8"));
	            int n;
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } finally {
	            is.close(); 
	        }
	        return writer.toString();
	    } else {        
	        return "";
	    }
	}
	
	private void view() {
		WebView webView = (WebView) findViewById(R.id.webView_tos);

		InputStream inStream = getResources().openRawResource(R.raw.credit);
		if (inStream != null) {
			try {
				// loadData treats '%' as the start of a URL escape, so each literal percent
				// becomes an HTML entity, e.g. "50%" becomes "50&#37;".
				String stringData = readStream(inStream).replaceAll("%", "&#37;");
				webView.loadData(stringData, "text/html;charset=UTF-8", "UTF-8");
				
			} catch (IOException e) {
				// On a read error the stack trace is printed and the WebView is left blank.
				e.printStackTrace();
			}
		}
	}
}
