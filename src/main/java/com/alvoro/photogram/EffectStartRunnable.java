/*
 * Prepares a picked image for the effect screen. run() resizes and saves the image. If that fails,
 * it posts an error toast and dismisses the progress indicator through runOnUiThread. Otherwise it
 * starts PEffectActivity with the scaled and original paths plus the current indexes, then
 * finishes the calling activity. Both paths clear the activity's imageLoading flag.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;

import java.io.File;

public class EffectStartRunnable implements Runnable {
	
	final MainActivity activity;
	private String path;
	private boolean saveEnabledOnFirst;
	private String mimeType;

	public EffectStartRunnable(MainActivity activity, String path, String mimeType, boolean saveEnabledOnFirst) {
		this.activity = activity;
		this.path = path;
		this.mimeType = mimeType;
		this.saveEnabledOnFirst = saveEnabledOnFirst;
	}
	
	public void showInvalidFileError() {
	    activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	activity.showShortToast(R.string.toast_file_is_invalid);
            	activity.getProgressHelper().dismiss();
            }
        });
	    activity.imageLoading = false;
	}


	@Override
	public void run() {
		Point size = new Point();
		// A null return marks an image that could not be processed; size is read afterwards as
		// width and height, so the call is expected to fill it.
		String sacledFilePath = UtilBmp.resizeAndSaveImage(activity.getBaseContext(), path, size);

		if ( null == sacledFilePath ) {
			Log.e("MainActivity", "StartEffectActivityRunnable, sacledFilePath is NULL");
		    showInvalidFileError();
		}
		else{
			Intent i = new Intent(activity, PEffectActivity.class);
			i.putExtra("KEY_FILE_PATH", sacledFilePath);
			i.putExtra("KEY_MIME_TYPE", mimeType);
			i.putExtra("KEY_ORIGINAL_FILE_PATH", path);
			i.putExtra("KEY_CURRENT_GROUP_THEME", activity.getGroupIndex());
			i.putExtra("KEY_CURRENT_GROUP", activity.getThemeIndex());
			i.putExtra("KEY_SAVE_ENABLE_ON_FIRST", saveEnabledOnFirst);
			i.putExtra("KEY_EFFECT_TYPE", 0);
			String outputFileName = CommonUtils.stripExtension(new File(sacledFilePath).getName());
			i.putExtra("KEY_FILE_NAME", outputFileName);
			// The preview height is derived from the gallery item width and the scaled dimensions
			// held in size.
			int previewShowHeight = activity.computeScaledHeight(activity.galleryAdapter.getItemWidth(), size.x, size.y);
			i.putExtra("EXTRA_PREV_SHOW_HEIGHT", previewShowHeight);
			activity.startActivity(i);
			activity.finish();
		    activity.imageLoading = false;
		}
	}

}
