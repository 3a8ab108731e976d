/*
 * Animates the activity's small progress bar while an effect runs. onPreExecute zeroes the bar and
 * shows it. The background loop then publishes a new value every 50 ms until the task is
 * cancelled, and onCancelled resets the bar and hides it. The loop only ends on cancel, so the
 * caller must cancel the task.
 */
package com.alvoro.photogram;

import android.os.AsyncTask;
import android.os.SystemClock;

public class EffectProgressTask extends AsyncTask {
   int progress;
   final PEffectActivity activity;
   
   public EffectProgressTask(PEffectActivity paramPEffectActivity) {
      super();
      this.activity = paramPEffectActivity;
   }
   
   protected Object doInBackground(Object[] params) {
      // The raw AsyncTask hands Object arrays; these casts pass them to the typed helpers.
      return animateProgress((Void[]) params);
   }
   
   protected void onProgressUpdate(Object[] progresses) {
      updateProgress((Integer[]) progresses);
   }

   protected void onPreExecute() {
      progress = 0;
      activity.setMiniProgress(activity.miniProgressBar, this.progress);
      activity.postProgressShow();
   }

   protected Void animateProgress(Void... paramArrayOfVoid) {
      // cycle the progress value until the task is cancelled
      do {
         // Steps by 5 and wraps from 95 back to 0, so the bar cycles once every 20 updates, about
         // one second.
         progress = (progress + 5) % 100;
         publishProgress(new Integer[] { progress });
         SystemClock.sleep(50);
      } while (!isCancelled());

      return null;
   }

   /**
    * Runs on the UI thread after cancel: resets the bar to 0 and hides it.
    */
   protected void onCancelled() {
      activity.setMiniProgress(activity.miniProgressBar, 0);
      activity.postProgressHide();
   }

   protected void updateProgress(Integer... progress) {
      activity.setMiniProgress(activity.miniProgressBar, progress[0]);
   }

}
