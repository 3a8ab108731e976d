/*
 * Holds a Context and broadcasts a running progress total, raised by 20 on each progressCallback
 * call; the native process overloads take either a file path or a bitmap, plus a filter and a
 * size.
 */
package com.alvoro.hdr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

public class HDRProcessor {
    static final String TAG = "[HDR-HDRProcessor]";

    Handler handler;
	private Context context;

    private int progress = 0;

	public HDRProcessor(Context context) {
        this.context = context;
        progress = 0;
	}

	public void progressCallback() {
		try {
            Log.v(TAG, "progressCallback called");
			// Five calls reach 100; nothing caps the total, and only the constructor resets it.
			progress += 20;
			Intent intent = new Intent("com.alvoro.cameraace.update_progress");
			intent.putExtra("progress_value", progress);
			context.sendBroadcast(intent);

			Thread.sleep(10);
		} catch (Exception ex) {
			Log.e(TAG, "Exception from progress callback:"+ex);
			ex.printStackTrace();
		}
	}

    public native void process(String inputPath, int filter, int size);

	public native void process(Bitmap bitmap, int filter, int size);

	public native void cancel();
}
