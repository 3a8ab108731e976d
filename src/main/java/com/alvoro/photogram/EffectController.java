/*
 * Runs the chosen filter on the activity's image in a background thread and holds the filter id
 * that thread reads. start marks the activity as processing, stops any previous MainImageRunnable
 * and launches a new one at minimum priority. That runnable calls getTransformedBitmap. Filter 0
 * loads the plain image with its EXIF orientation applied; any other filter goes through one
 * shared EffectProcessor.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alvoro.photogram.util.UtilBmp;

public class EffectController {
   public static final String TAG = "PFunctionEffect";
   /**
    * Created lazily inside the synchronized transform and then reused for every later call.
    */
   private static EffectProcessor processor = null;
   private int filterId = 0;
   private MainImageRunnable task;
   PEffectActivity activity;

   public EffectController(PEffectActivity activity) {
      this.activity = activity;
   }

   public int getFilterId() {
      return filterId;
   }

   public void setFilterId(int filterId) {
      this.filterId = filterId;
   }

   public void start() {
      activity.setProcessing(true);
      // stop only sets a flag on the old runnable. It finishes its current transform before it
      // checks that flag.
      stop();
      task = new MainImageRunnable(this);
      Thread thread = new Thread(task);
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
   }

   public void stop() {
      if (task != null) {
         task.stop();
      }
   }

   public static Bitmap getTransformedBitmap(Context context, int filterId, String imgPath) {
      if (imgPath == null || imgPath.length() == 0) {
         return null;
      }
      // Filter 0 means no effect: just load the image and apply its orientation.
      if (filterId == 0) {
         Bitmap tmpBitmap = UtilBmp.loadBitmapDefault(PApp.getAppContext(), imgPath);
         return UtilBmp.applyExifOrientation(imgPath, tmpBitmap);
      }
      return transform(context, null, imgPath, filterId);

   }

   /**
    * Static and synchronized, so an old thread and a new one never use the shared processor at the
    * same time.
    */
   private synchronized static Bitmap transform(Context context, Bitmap sourceBitmap, String path, int filterId) {
      if (context == null) {
         context = PApp.getAppContext();
      }
      Log.v(TAG, "getTransformedBitmapViaStartEffect(), type: " + filterId + ", path: " + path);

      if (processor == null) {
         processor = new EffectProcessor(context);
      }

      return processor.applyEffect(context, sourceBitmap, path, filterId);

   }
}
