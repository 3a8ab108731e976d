/*
 * Schedules and cancels the hourly alarm that delivers broadcasts to NotiCheckAlarmReceiver.
 * scheduleRepeating and cancel both build the same pending intent, so cancel removes exactly what
 * scheduleRepeating set.
 */
package com.alvoro.photogram.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alvoro.photogram.util.DefaultPrefs;

import java.util.Calendar;

public class NotificationAlarm {
    public static final String ALARM_NAME = "NotiCheckAlarm";
    private Context context;
    private AlarmManager alarmManager;

    public NotificationAlarm(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager)context.getSystemService("alarm");
    }

    public void scheduleRepeating() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // next full hour, or shortly after midnight if the notification was already shown today
        int hourAdd = 1;
        if (DefaultPrefs.getInt("KEY_NOTIFICATION_SHOWED_DATE") == calendar.get(Calendar.DAY_OF_MONTH)) {
            // E.g. at 14:35 the value is 25 - 14 = 11; truncated to 14:00 and moved 11 hours, the
            // first alarm falls at 01:00 tomorrow, while otherwise it would be 15:00 today.
            hourAdd = 25 - calendar.get(Calendar.HOUR_OF_DAY);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR, hourAdd);
        // Inexact repeating lets the system batch the hourly alarms, so their times can drift.
        this.alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, this.createPendingIntent());
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(this.context, NotiCheckAlarmReceiver.class);
        // Request code 0 and the same intent mean every call yields the one matching pending
        // intent, which FLAG_UPDATE_CURRENT updates instead of duplicating.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this.context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return alarmIntent;
    }

    public void cancel() {
        this.alarmManager.cancel(this.createPendingIntent());
    }
}
