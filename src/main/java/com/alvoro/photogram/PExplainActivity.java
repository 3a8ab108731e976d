/*
 * Shows an explanation screen that slides in from the top, plays a help video when its background
 * image is tapped, and lets the user opt out of seeing it again. The mode read from the intent
 * picks both the video and the preference key that holds the opt-out flag. The static helpers
 * read, write and clear that flag without an instance.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;

public class PExplainActivity extends BaseActivity2 {

	public static final String EXPLAIN_TAG = "PExplainActivity";
	
	public static final String EXTRA_MODE_KEY = "EXTRA_MODE";
	public static final int REQUEST_CODE_EXPLAIN = 1001;
	
	int mode;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		setLogTag(EXPLAIN_TAG);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.explain_activity);
		overridePendingTransition(R.anim.top_in_animation, 0);
		
		Intent intent = getIntent(); 
		// Without the extra, mode defaults to REQUEST_CODE_EXPLAIN (1001), the only mode that has
		// a video.
		mode = intent.getIntExtra(EXTRA_MODE_KEY, REQUEST_CODE_EXPLAIN);
		
		setupBackground();
		setupCloseButton();
		setupDoNotShowCheckBox();
	}
	
	@Override
	public void onBackPressed() {
		// Sets the slide-out exit transition before the default back handling runs.
		closeWithAnimation();
   	 	super.onBackPressed();
	}
	
	private void setupBackground() {
		ImageView bgImage = (ImageView)findViewById(R.id.bg_view);
		// Throwable is caught as well, so an error while loading the drawable, such as running out
		// of memory, still leaves the click listener attached below.
		try {
			bgImage.setImageDrawable(getResources().getDrawable(R.drawable.explain_print));		
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		bgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlId = "";
				// Any other mode leaves urlId empty, and the tap does nothing.
				if (mode == REQUEST_CODE_EXPLAIN) {
					urlId = "J0XhLL4ts_g";
				}
				
				if (TextUtils.isEmpty(urlId) == false) { 
					boolean opened = openVideo(urlId);
				 	// When no app handles the vnd.youtube link, the video is opened as a web URL
				 	// instead. If that launch throws, the tap is ignored.
				 	if (opened == false) {
				 		try {
				 			String URL_YOUTUBE_STRING = "http://www.youtube.com/watch?v=" + urlId;
							Uri uriUrl = Uri.parse(URL_YOUTUBE_STRING);
							Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
							startActivity(intent);
				 		} catch(Exception e) {				 			
				 		}				 		
				    }   	
				}
			}

		});
	}
	
	private boolean openVideo(String urlId) {		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + urlId)); 
		intent.putExtra("VIDEO_ID", urlId);
        intent.putExtra("force_fullscreen", true);
        boolean opened = true;
        // The intent is started only when some activity resolves it; otherwise the method returns
        // false so the caller can use its fallback.
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY ).size() == 0) { 
        	opened = false;
        } else {
        	startActivity(intent);
        }
        
        return opened;
	}
	
	 final void closeWithAnimation() {		 
		finish();   		
		overridePendingTransition(0, R.anim.top_out_animation);
	 }
	
	private void setupCloseButton() {
		View closeButton = findViewById(R.id.button_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeWithAnimation();
			}
		});
	}
	
	private void setupDoNotShowCheckBox() {
		LinearLayout doNotShowLayout = (LinearLayout)findViewById(R.id.check_box_layout);
		final CheckBox checkBox = (CheckBox)findViewById(R.id.check_box);
		doNotShowLayout.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View view) { 
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDoNotShow(mode, isChecked);
			}
		});
	}
	
	public static boolean isDoNotShow(int mode) { 
		// The key joins the prefix and the mode, so mode 1001 reads "KEY_DO_NOT_SHOW_EXPLAIN_1001"
		// and each mode keeps its own flag.
		boolean result = DefaultPrefs.getBoolean("KEY_DO_NOT_SHOW_EXPLAIN_" + mode);
		return result; 
	}
	
	public static void setDoNotShow(int mode, boolean doNotShow) {
		DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_EXPLAIN_" + mode, doNotShow); 
	}  
	
	public static void clearDoNotShow() { 
		// Only the flag for mode 1001 is removed; flags stored for other modes stay.
		DefaultPrefs.remove("KEY_DO_NOT_SHOW_EXPLAIN_" + REQUEST_CODE_EXPLAIN);
	}
}
