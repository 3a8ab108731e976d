/*
 * Loads bitmaps into ImageViews off the UI thread with an in-memory LRU cache keyed by the decimal
 * string of a long key. Each loadImage variant shows a cached bitmap at once; otherwise it cancels
 * any different pending load for the view, installs an AsyncDrawable holding the loading
 * placeholder and a new BitmapWorkerTask, and runs that task on the pool. The tasks read this
 * object's fields: exactSize and the target size choose how they decode, pauseWork with
 * pauseWorkLock holds them back, and exitTasksEarly makes them skip work.
 */
package com.alvoro.photogram.imagecache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.alvoro.cameraace.R;
import com.alvoro.print.kodak.data.CartItem;

public class ImageWorker {
	private static final String TAG = "ImageWorker";
	private static final int FADE_DURATION_MS = 200;
	private final int thumbnailSize = 96;

	private LruCache<String, Bitmap> memoryCache;
	private Bitmap loadingBitmap;
	
	/**
	 * Written under pauseWorkLock in setPauseWork; tasks wait on that lock while it is true.
	 */
	protected boolean pauseWork = false;
    boolean exitTasksEarly = false;
    final Object pauseWorkLock = new Object();
	boolean exactSize = false;
	int imageWidth=0, imageHeight=0;
	
	Context context;

	public ImageWorker(Context context, int width, int height, boolean exactSize) {

		this.exactSize = exactSize;
		this.imageWidth = width;
		this.imageHeight = height;
		this.context = context;
		if( this.exactSize ) {
			loadingBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.loading2)).getBitmap();
		} else {
			loadingBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.loading)).getBitmap();
		}
		
		// Get memory class of this device, exceeding this amount will throw an
		// OutOfMemory exception.
		final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = memClass / 8;
		// Example: a 64 MB heap gives memClass 65536 KB and a cache of 8192 KB; sizeOf reports
		// each bitmap in KB so the two units match.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@TargetApi(12)
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return (Build.VERSION.SDK_INT < 12) ? ( value.getRowBytes() * value.getHeight() ) / 1024
						: value.getByteCount() / 1024;
			}
		};
	}

	public void loadImage(long key, ImageView imageView, String imagePath) {
		Bitmap value = getBitmapFromCache(String.valueOf(key));

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageBitmap(value);
			
		} else if (cancelPotentialWork(key, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView, imagePath);
			// The AsyncDrawable is set before execution so a later cancelPotentialWork, or the
			// task's own applyBitmap, can find this task through the view.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			try {
				task.executeOnExecutor(BitmapWorkerTask.THREAD_POOL_EXECUTOR, key); 
			} catch (Exception e) {
				// If starting the task throws, it is cancelled and the view keeps the placeholder.
				task.cancel(true);
				e.printStackTrace();
			}
		}
	}
	
	public void loadImage(long key, ImageView imageView, String imagePath, CartItem cartItem) {
		Bitmap value = getBitmapFromCache(String.valueOf(key));

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageBitmap(value);
			
		} else if (cancelPotentialWork(key, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView, imagePath, cartItem);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			try {
				task.executeOnExecutor(BitmapWorkerTask.THREAD_POOL_EXECUTOR, key); 
			} catch (Exception e) {
				task.cancel(true);
				e.printStackTrace();
			}
		}
	}
	
	public void loadImage(String url, ImageView imageView) {
		
		// URL requests reuse the long-keyed cache through the URL's hashCode, so the same URL
		// string always maps to the same entry.
		long key = (long)url.hashCode();
		Bitmap value = getBitmapFromCache(String.valueOf(key));

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setImageBitmap(value);
			
		} else if (cancelPotentialWork(key, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView, url, true);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			try {
				task.executeOnExecutor(BitmapWorkerTask.THREAD_POOL_EXECUTOR, key); 
			} catch (Exception e) {
				task.cancel(true);
				e.printStackTrace();
			}
		}
	}

	public static boolean cancelPotentialWork(long key, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			// Example: a running task with key 5 and a request for 7 is cancelled and true
			// returned; a request for 5 returns false and keeps it. A still-queued task has key 0,
			// so it is cancelled and restarted unless the request is also 0.
			final long bitmapData = bitmapWorkerTask.key;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData != key) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}
	
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}	

	void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
		// The transition fades from the first layer to the bitmap over FADE_DURATION_MS.
		BitmapDrawable after = new BitmapDrawable(bitmap);
		
		TransitionDrawable td = new TransitionDrawable(
				 new Drawable[] {
					 new ColorDrawable(android.R.color.transparent),
					 after
				 });
				 
		imageView.setImageDrawable(td);
		td.startTransition(FADE_DURATION_MS);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		// An existing entry is kept, so the first bitmap stored under a key stays until it is
		// removed or evicted.
		if (getBitmapFromCache(key) == null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}
	
	public Bitmap getBitmapFromCache(String key) {
		return memoryCache.get(key);
	}

	public void clearCache() {
		memoryCache.evictAll();
	}
	
	public void removeBitmapFromCache( long key ) {
		// Uses the same decimal-string form as loadImage so the entry matches.
		String p = String.valueOf(key);
		memoryCache.remove(p);
	}
	
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			// Only resuming notifies; pausing just sets the flag that tasks check before waiting.
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
        // Resuming wakes paused tasks so they see exitTasksEarly and return without decoding.
        setPauseWork(false);		
	}
}
