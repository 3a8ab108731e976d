/*
 * Loads one bitmap for an ImageView in the background and hands it back only if the view still
 * waits for it. decodeBitmap first cancels itself when the view is gone or hidden during a pause,
 * then blocks on ImageWorker's pauseWorkLock until work resumes or the task is cancelled, then
 * picks a source: cart print preview, network URL, MediaStore micro thumbnail or a sampled file. A
 * decoded result is cached in ImageWorker under the request key. applyBitmap fades the result in
 * only if the view's AsyncDrawable still points at this task.
 */
package com.alvoro.photogram.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.imagecache.BaseAsyncTask;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.data.CartItem;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class BitmapWorkerTask extends BaseAsyncTask<Long, Void, Bitmap> {
	final ImageWorker imageWorker;
	/**
	 * Set from the execute argument only when decodeBitmap starts, so it stays 0 while the task is
	 * queued; ImageWorker.cancelPotentialWork compares it with a new request's key.
	 */
	long key = 0;
    private final WeakReference<ImageView> imageViewRef;
    /**
     * Stays empty for the URL constructor, which sends that task into the thumbnail branch even
     * when ImageWorker wants exact sizes.
     */
    private String dataPath = "";
    private CartItem cartItem = null;
    private String url = null;
    
	public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView, String imagePath) {
		this.imageWorker = imageWorker;
		imageViewRef = new WeakReference<ImageView>(imageView);
		dataPath = imagePath;
	}
	
	
	public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView, String imagePath, CartItem cartItem) {
		this.imageWorker = imageWorker;
		imageViewRef = new WeakReference<ImageView>(imageView);
		dataPath = imagePath;
		this.cartItem = cartItem;
	}
	
	public BitmapWorkerTask(ImageWorker imageWorker, ImageView imageView, String url, boolean is_url) {
		this.imageWorker = imageWorker;
		imageViewRef = new WeakReference<ImageView>(imageView);
		this.url = url;
	}
   
	@Override
	protected Bitmap decodeBitmap(Long... params) {
		Bitmap b = null;
		key = params[0];
		
        pauseIfNotShown();

        // Wait here if work is paused and the task is not cancelled
        synchronized (imageWorker.pauseWorkLock) {
            while (imageWorker.pauseWork && !isCancelled()) {
            	// work is paused
                try {
                	// Stop the current thread until it we wake up or the parameters are met.
                	// calling wait() below will cause the current thread to lose its locks allowing other synchronized sections to run.
                	// the thread will stay suspended until one of the following things happens:
					//	1.	some other thread calls notify on the object (easy way) notify() or notifyAll().
					//	2. 	Someone calls interrupt() on that thread.
					//	3.	The timeout expires (If you provide a timeout as in wait(millis).
					//	4.	The thread suffers a spurious wakeup.
                    imageWorker.pauseWorkLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        
        if (!isCancelled() && !imageWorker.exitTasksEarly) {
        	try {
        		// Example: exactSize true with path "/a.jpg" decodes a sampled file at imageWidth
        		// by imageHeight; exactSize false, or an empty path, takes the thumbnail sources,
        		// tried in order cart item, URL, then MediaStore by key.
        		if( imageWorker.exactSize == false || TextUtils.isEmpty(dataPath) ) {
        			if (cartItem != null && (imageWorker.context != null)) {
        				try {
        					// defaultCrop 1 scales the whole photo to the paper size; any other
        					// value renders the stored cropRect. Either way the intermediate
        					// bitmaps are recycled and the preview is scaled with a limit of 96.
        					if (1 == cartItem.defaultCrop) {
        						Bitmap bmp = UtilBmp.loadBitmapDefault(imageWorker.context, dataPath);
        						Bitmap exifApplied = UtilBmp.applyExifOrientation(dataPath, bmp);
        						Bitmap scaled = PrintImageUtil.scaleBitmap(exifApplied, cartItem.paperSize,
        								PrintImageUtil.hasBorder(cartItem.paperSize, cartItem.paperType));
        						UtilBmp.safeRecycle2(exifApplied);
        						b = UtilBmp.scaleBitmapToMax(scaled, 96);
        						UtilBmp.safeRecycle2(scaled);
        					} else {
        						Bitmap bmp = UtilBmp.loadBitmapDefault(imageWorker.context, dataPath);
        						Bitmap exifApplied = UtilBmp.applyExifOrientation(dataPath, bmp);
        						Bitmap rendered = PrintImageUtil.renderBitmap(exifApplied, cartItem.paperSize, cartItem.cropRect,
        								PrintImageUtil.hasBorder(cartItem.paperSize, cartItem.paperType));
        						UtilBmp.safeRecycle2(exifApplied);
        						b = UtilBmp.scaleBitmapToMax(rendered, 96);
        						UtilBmp.safeRecycle2(rendered);
        					}
        				} catch (Exception e) {
        					Log.e("ImageWorker", "ImageWork doInBackground(), " + e.toString());
        				}

        			} else {
        				if (url != null) {
        					URL aURL;
        					InputStream input = null;
        					try {
        						// for url connection
        						aURL = new URL(url);
        						URLConnection con;
        						con = aURL.openConnection();
        						input = con.getInputStream();
        						b = BitmapFactory.decodeStream(input);				
        					} catch (MalformedURLException e) {
        						e.printStackTrace();
        					} catch (IOException e) {
        						e.printStackTrace();
        					} finally {
        						if (input != null) {
        							try {
        								input.close();
        							} catch (IOException e) {
        							}
        						}
        					}
        				} else {
        					// Here key is used as the MediaStore image id.
        					b = MediaStore.Images.Thumbnails.getThumbnail(imageWorker.context.getContentResolver(), key, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        					b = UtilBmp.applyExifOrientation(dataPath, b);
        				}
            		}
        		} else {
        			b = UtilBmp.decodeSampledFile( dataPath, imageWorker.imageWidth, imageWorker.imageHeight );

    				b = UtilBmp.applyExifOrientation(dataPath, b);
        		}

            } catch (Exception e) {
    			e.printStackTrace();
            }
            
            // Cached before the placeholder substitution below, and addBitmapToCache ignores null,
            // so a failed load leaves no cache entry and is retried on the next request.
            imageWorker.addBitmapToCache(String.valueOf(params[0]), b);
            if( b == null ) {
            	// A null result for a file that exists gets the invalid_file drawable; a missing
            	// file returns null.
            	if (null != dataPath) {
        			if (CommonUtils.fileExists(dataPath)) {
       					b = ((BitmapDrawable)imageWorker.context.getResources().getDrawable(R.drawable.invalid_file)).getBitmap();
         			}
            	}
            }
        }
        
        return b;
	}

	@Override
	protected void applyBitmap(Bitmap bitmap) {
        // The result is dropped only when the task was cancelled and the worker is exiting early.
        if (isCancelled() && imageWorker.exitTasksEarly) {
            bitmap = null;
        }

		if (imageViewRef !=null && bitmap != null) {
			final ImageView imageView = imageViewRef.get();
			// A recycled view may now hold another task's AsyncDrawable; applying only when it
			// still points at this task keeps a late result from overwriting a newer image.
			final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);						
			if (this == bitmapWorkerTask && imageView != null) {
				imageWorker.fadeInBitmap(imageView, bitmap);
			}			
		} 
	}
	
	@Override
	protected void onCancelled(Bitmap bitmap) {
		// cancel loading work, remove it.
		super.onCancelled(bitmap);
        // Wakes tasks waiting in decodeBitmap so a cancelled one can leave its wait loop.
        synchronized (imageWorker.pauseWorkLock) {
            imageWorker.pauseWorkLock.notifyAll();
        }
	}
	
    /**
     * Cancels when the view has been collected, or when it is not shown while work is paused, so
     * off-screen loads are dropped instead of waiting.
     */
    private void pauseIfNotShown() {
		if( imageViewRef != null ) {
			final ImageView imageView = (ImageView)imageViewRef.get();
			if (imageView == null) {
				cancel(true);
			}
	        else if (!imageView.isShown() && imageWorker.pauseWork) {
	            cancel(true);
	        }
	   	} else {
			// no view reference held.
			cancel(true);
	   	}				
    }
}
