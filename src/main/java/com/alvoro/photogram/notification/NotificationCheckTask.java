/*
 * Counts today's photos off the broadcast thread and, once the count reaches MIN_COUNT, posts the
 * notification and reschedules the alarm.
 */
package com.alvoro.photogram.notification;

import android.content.Context;

class NotificationCheckTask implements Runnable {
    final NotiCheckAlarmReceiver receiver;
    final Context context;

    @Override
    public void run() {
        int count = NotificationCheckTask.this.receiver.getTodayCount(NotificationCheckTask.this.context);
        if (count >= NotiCheckAlarmReceiver.MIN_COUNT) {
            NotificationCheckTask.this.receiver.showNotification(NotificationCheckTask.this.context, count);
            NotificationAlarm alarm = new NotificationAlarm(NotificationCheckTask.this.context);
            // showNotification has already stored today's day, so after the hourly alarm is
            // cancelled, scheduleRepeating sets the first new alarm just after midnight.
            alarm.cancel();
            alarm.scheduleRepeating();
        }
    }

    NotificationCheckTask(NotiCheckAlarmReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }
}
