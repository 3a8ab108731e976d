/*
 * Broadcast receiver that handles three kinds of system and app events. Package installs, removals
 * and changes refresh the theme pages when the package is one MarketLinks recognizes. After boot,
 * the repeating notification alarm is rescheduled if notifications are enabled. The gear ready
 * broadcast sets a sync flag and launches MainActivity in a fresh task.
 */
package com.alvoro.photogram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.notification.NotificationAlarm;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.MarketLinks;

public class PCommonReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            String action = intent.getAction();
            if(action != null)
            {
                if(action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED) || action.equals(Intent.ACTION_PACKAGE_CHANGED))
                {
                    Uri uri = intent.getData();
                    // The package name is the scheme-specific part of the data URI, the part after
                    // "package:".
                    String packageName = uri.getEncodedSchemeSpecificPart();
                    int index = MarketLinks.getPackId(packageName);
                    // getPackId returns -1 for packages it does not know, so unrelated installs do
                    // not trigger a refresh.
                    if(index != -1)
                        GroupThemes.refreshPages();
                }else if(action.equals(Intent.ACTION_BOOT_COMPLETED))
                {
                    // Alarms do not survive a reboot, so the repeating schedule is set up again
                    // here, but only when the notification preference is on.
                    if(DefaultPrefs.getBoolean("KEY_NOTIFICATION_SETTING"))
                    {
                        NotificationAlarm alarm = new NotificationAlarm(context);
                        alarm.scheduleRepeating();
                    }
                } else if (action.equals("gear.theme.info.ready")) {
                    // The sync flag is stored before the launch so that MainActivity can read it
                    // when it starts.
                    DefaultPrefs.putBoolean("KEY_IS_NEED_GEAR_SYNC", true);
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // Starting from a receiver context needs NEW_TASK; CLEAR_TASK also removes any
                    // existing activities in that task first.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mainIntent);
                }
            }
        }
    }
}
