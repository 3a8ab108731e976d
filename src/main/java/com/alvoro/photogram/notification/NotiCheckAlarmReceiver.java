/*
 * Runs on each alarm broadcast and decides whether to post the daily photo reminder. onReceive
 * compares the stored day of the month with today and, when they differ, starts a
 * NotificationCheckTask thread. That task calls getTodayCount and, at MIN_COUNT photos or more,
 * showNotification, which posts the notification and records today's day so that later broadcasts
 * on the same day do nothing.
 */
package com.alvoro.photogram.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;

import java.util.Calendar;

public class NotiCheckAlarmReceiver
extends BroadcastReceiver {
    static final String TAG = "NotiCheckAlarmReceiver";
    /**
     * Photos added today that NotificationCheckTask needs before it notifies.
     */
    static final int MIN_COUNT = 20;

    public void onReceive(Context context, Intent data) {
        Calendar receiveTime = Calendar.getInstance();
        receiveTime.setTimeInMillis(System.currentTimeMillis());
        int showedDate = DefaultPrefs.getInt("KEY_NOTIFICATION_SHOWED_DATE");
        // 0 means nothing was shown, since days run 1 to 31.
        if (showedDate != receiveTime.get(Calendar.DAY_OF_MONTH)) {
            // A day stored on an earlier date is cleared before the check runs, so the stored
            // value is afterwards either 0 or today's day.
            if (showedDate != 0) {
                DefaultPrefs.putInt("KEY_NOTIFICATION_SHOWED_DATE", 0);
            }
            // Counting photos runs on a new thread rather than inside onReceive.
            Thread task = new Thread(new NotificationCheckTask(this, context));
            task.start();
        }
    }

    final int getTodayCount(Context context) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        // The time of day is zeroed, giving local midnight, so only photos added since then
        // count.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return CommonUtils.countAddedPhotos(context, today.getTimeInMillis());
    }

    final void showNotification(Context context, int count) {
        // With a count of 23, the title reads "23 " followed by the notification_content_title
        // string.
        String noti_title = count + " " + context.getString(R.string.notification_content_title);
        String noti_text = context.getString(R.string.notification_content_text);
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon).setContentTitle(noti_title).setContentText(noti_text).setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("KEY_CONTEXT_FROM_NOTIFICATION", true);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops the
        // existing task so MainActivity starts fresh and sees the extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
        // MainActivity's declared parent activities are placed under it, so back navigation
        // follows the manifest hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_UPDATE_CURRENT: an existing pending intent takes the new extra.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        // The fixed id 0 makes each new notification replace the previous one posted here.
        notificationManager.notify(0, builder.getNotification());
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        // Storing today's day makes onReceive skip further broadcasts today and makes
        // scheduleRepeating push the next alarm past midnight.
        DefaultPrefs.putInt("KEY_NOTIFICATION_SHOWED_DATE", today.get(Calendar.DAY_OF_MONTH));
    }
}
