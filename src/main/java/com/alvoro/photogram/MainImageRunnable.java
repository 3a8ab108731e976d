/*
 * Makes one effect pass off the UI thread for EffectController. It reads the current filter id,
 * writes the transformed image into the activity's bitmaps[1] and saves a temp JPEG for non-zero
 * filters. It then tells the activity's handler whether the result is null (message 20) or not
 * (21). A stopped run clears the processing flag and sends no message.
 */
package com.alvoro.photogram;

import android.graphics.Bitmap;
import android.util.Log;

import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.UtilBmp;

public class MainImageRunnable implements Runnable {
   final EffectController owner;
   /**
    * Set by stop when a newer run begins. It is only read between steps, so a transform in
    * progress still finishes.
    */
   private boolean stopped;

   public MainImageRunnable(EffectController owner) {
      this.owner = owner;
      stopped = false;
   }

   public void stop() {
      this.stopped = true;
   }

   @Override
   public void run() {
      long start = System.currentTimeMillis();
      // Reads the filter id through the activity's controller when the run begins, so a change
      // made afterwards is not seen.
      int filterId = this.owner.activity.getEffectController().getFilterId();
      Bitmap[] bitmaps = this.owner.activity.getBitmaps();
      // Slot 1 is overwritten even if this run then turns out to be stopped.
      bitmaps[1] = EffectController.getTransformedBitmap(this.owner.activity, filterId, this.owner.activity.getFilePath());
      if (stopped) {
         Log.v(EffectController.TAG, "PThread, MainImageRunnable, STOP, filterId: " + filterId);
         this.owner.activity.setProcessing(false);
         return;
      }
      
      if (filterId != 0) {
         String path = this.owner.activity.buildTempFileName(filterId);
         if (stopped) {
            Log.v(EffectController.TAG, "PThread, MainImageRunnable, STOP, filterId: " + filterId);
            this.owner.activity.setProcessing(false);
            return;
         }
         // Caches the filtered result as a JPEG in TEMP_FOLDER under the name from
         // buildTempFileName.
         UtilBmp.saveJpegToFolder(bitmaps[1], AppPaths.TEMP_FOLDER, path);
         Log.v("LOG_TEMP_FILE, ", "MainImageRunnable, save temp file, " + path);
      }

      if (bitmaps[1] == null) {
         this.owner.activity.getHandler().sendEmptyMessage(20);
      } else {
         this.owner.activity.getHandler().sendEmptyMessage(21);
      }
      // The processing flag is cleared on every exit path, including both early returns.
      this.owner.activity.setProcessing(false);
      long end = System.currentTimeMillis();
      Log.v(EffectController.TAG, "PThread, MainImageRunnable, " + (end - start) + ", " + FilterNames.getName(filterId));
   }

   
}
