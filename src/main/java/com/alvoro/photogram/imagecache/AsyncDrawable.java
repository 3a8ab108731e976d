/*
 * Shows a placeholder bitmap in an ImageView while holding a weak link to the task loading the
 * real image, so ImageWorker can find, compare or cancel that task through the view.
 */
package com.alvoro.photogram.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> taskReference;
	
	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		taskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}
	
	public BitmapWorkerTask getBitmapWorkerTask() {
		return taskReference.get();
	}

}
