/*
 * Launched from a widget tap with an action extra, it either takes a photo for a chosen theme or
 * opens the slideshow for that theme. For a camera action it builds a file path in the theme's
 * folder and hands it to the system camera. On a good result it registers the image, picks a
 * random filter and frame for the theme, and runs them as a batch while a progress dialog shows.
 * The path is kept in a field and saved with the instance state, so the result handler still has
 * it if the activity is rebuilt while the camera is open.
 */
package com.alvoro.photogram.appwidget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.BaseActivity2;
import com.alvoro.photogram.BatchCompletionListener;
import com.alvoro.photogram.BatchProcessor;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.slideshow.app.SlideShow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WidgetCameraActivity extends BaseActivity2{
	public static final String TAG20 = "WidgetCameraActivity";
	
	// Activity request codes for capture picture
    public static final int REQUEST_IMAGE_CAPTURE = 103;

	// Extra for widget actions
	public static final String EXTRA_THEME_INDEX = "KEY_SELECTED_THEME_INDEX";
	public static final String EXTRA_ACTION = "KEY_ACTION";
	public static final String ACTION_CAMERA = "CAMERA_ACTION";
	public static final String ACTION_SLIDESHOW = "SLIDESHOW_ACTION";
	
	/**
	 * Index into GroupThemes' pages, read from the launching intent; it is 0 when the extra is
	 * missing.
	 */
	private int themeIndex;
	private String imagePath;
	private static final String STATE_IMAGE_PATH = "STATE_IMAGE_PATH";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG20, "onCreate");
    
        // Get theme index
        Intent it = getIntent();
        // Without an action extra there is nothing to do, so the activity closes at once.
        if ( (it == null) || (it.getExtras() == null) ||
			 (it.getStringExtra(EXTRA_ACTION) == null) ) {
			Log.e(TAG20, "intent is invalid!!");
			finish();
			return;
		}
        
        themeIndex = it.getIntExtra(EXTRA_THEME_INDEX, 0);
        String action = it.getStringExtra(EXTRA_ACTION);
        
        // A capture was already started before the activity was recreated; wait for its result.
        if ( (savedInstanceState != null) && (savedInstanceState.getString(STATE_IMAGE_PATH) != null) ) {
        	imagePath = savedInstanceState.getString(STATE_IMAGE_PATH);
        	return;
        }
        	
        if ( action.equals(ACTION_CAMERA) ) {
			// Any exception from here until the capture starts, such as no app handling the
			// capture intent, ends in the toast below and closes the activity.
			try {
	        	SlideSettings page = GroupThemes.getPageByIndex(themeIndex);
	        	showShortToast(page.getThemeName() + " " + getString(R.string.toast_widget_camera_selected));
		    	
	        	// Generate file path
	        	imagePath = page.getThemePath() + CommonUtils.formatTimestampName(this, System.currentTimeMillis())
	        				+ ".jpg";
			    File imgFile = new File(imagePath);
			    
			    // Make sure the Pictures directory exists.
			    File imagePath = imgFile.getParentFile();
			    if (!imagePath.exists()) imagePath.mkdirs();
			    	
			    // Start the capture Intent
			    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera app writes the full image to this file, so the result intent's data
				// is never read.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
				startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	        } catch (Exception e) {
	        	showShortToast(R.string.toast_not_available_camera); // Device does not have a default camera application.
	        	finish();
	        }
		}
		else if ( action.equals(ACTION_SLIDESHOW) ) {
			Intent intent = new Intent(WidgetCameraActivity.this, SlideShow.class);
			intent.putExtra("EXTRA_START_FILE_PATH", "");
			intent.putExtra("EXTRA_FROM_WIDGET", true);
	        startActivity(intent);
	        
	        // Set theme properties
	        final Point2 themeId = GroupThemes.locatePage(themeIndex);
	        DefaultPrefs.putInt("KEY_GROUP_THEME_INDEX", themeId.x);
			DefaultPrefs.putInt("KEY_GALLERY_MODE", themeId.y);
			finish();
		}
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// If no capture was started the stored value is null, which onCreate treats as no pending
		// capture.
		outState.putString(STATE_IMAGE_PATH, imagePath);
	}
	
	@Override // CAMERA CALLBACK
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        case REQUEST_IMAGE_CAPTURE:
			if ( resultCode == RESULT_OK ) {
				try {
					// The camera has written the file, and it goes to insertCapturedImage before
					// any processing; if that call throws, nothing is processed.
					CommonUtils.insertCapturedImage(this, imagePath);
				}catch (Exception e) {
					getProgressHelper().dismiss();
					e.printStackTrace();
					showShortToast(R.string.toast_saving_failed);
					finish();
					return;
				}
			}
			else { // Failed to capture image
				// A cancelled or failed capture leaves nothing to process.
				finish();
				return;
			}
			
			// Process captured image
			processCapturedImage(imagePath);
			break;
        // A result for any other request code just closes the activity.
        default:
        	finish();
        	break;
        }
    }
	
	/**
	 * Applies a random filter and frame from the current theme to the captured file and logs the
	 * choice as an analytics event. It closes the activity once the batch finishes, or at once
	 * when there is nothing to apply.
	 */
	private void processCapturedImage(final String path) {
		SlideSettings page = GroupThemes.getPageByIndex(themeIndex);
		// If no theme is found at this index, processing is skipped and the activity closes with
		// the same completion toast.
		if ( page == null ) {
			getProgressHelper().dismiss();
			showShortToast(R.string.batch_coompleted);
			finish();
			return;
		}
		
		// Random filter and frame
	    final int randomFilters = page.pickRandomFilter();
	    final int randomFrames = page.pickRandomFrame();
	    
	    // Tracking - Theme info
	    final Map<String, String> params = new HashMap<String, String>();
		params.put("Tracking_Info", "Widget");
		params.put("Theme_Info", page.getThemeName());
		params.put("Filter_Info", FilterNames.getFilterName(randomFilters));
		params.put("Frame_Info", FrameCatalog.getFrameNameById(randomFrames));
		FlurryAgent.logEvent("Theme_Action", params);
		
		// Check processing options
		if ( !SlideSettings.isAnyNonZero(randomFilters, randomFrames, page.isFrameDate()) ) {
			getProgressHelper().dismiss();
			showShortToast(R.string.batch_coompleted);
			finish();
			return;
		}
		
		// Show processing dialog
		getProgressHelper().show(R.string.processing);
		
		// Start image processing
		final BatchProcessor processor = new BatchProcessor(getBaseContext());
		processor.setListener(new BatchCompletionListener() {
			@Override
			public void onBatchFinished(boolean gotError) {
				// Completion may be reported on a worker thread, so the dialog, toast and finish
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getProgressHelper().dismiss();
						showShortToast(R.string.batch_coompleted);
						finish();
					}
				});
			}
		});
		
		// startBatch takes the theme as the group index and gallery mode pair from locatePage,
		// plus the chosen filter and frame.
		final Point2 themeId = GroupThemes.locatePage(themeIndex);
		processor.startBatch(path, themeId.x, themeId.y, randomFilters, randomFrames);
	}
}
