/*
 * Checks what PApp does at start, relying on Robolectric creating PApp as the application before
 * each test. The first test reads the state that start left behind. The second changes
 * preferences, cancels the alarm, and then runs onCreate again to show that a repeat start keeps
 * those choices. The third builds the settings screen with storage mounted.
 */
package com.alvoro.photogram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;

import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.DefaultPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** PApp's start work, which runs as the application of every test. */
@RunWith(RobolectricTestRunner.class)
public class PAppStartTest {

    static ShadowAlarmManager alarms() {
        // Shadow of the system alarm manager, used to read scheduled alarms.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void firstStartSetsDefaultsThemesAndHourlyNotificationAlarm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PApp);
        assertSame(RuntimeEnvironment.getApplication(), PApp.getAppContext());
        assertTrue(DefaultPrefs.getBoolean("KEY_NOTIFICATION_SETTING"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // A repeating alarm every hour whose first trigger lies in the future.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(DefaultPrefs.getLong("KEY_FIRST_LAUNCH_TIME_V2014_03_4_WEEK") > 0);
        assertEquals(2, DefaultPrefs.getInt("KEY_KODAK_PRINT_PHASE_INFO"));
        assertFalse(DefaultPrefs.getBoolean("KEY_SLIDESHOW_SHARE_DEBUG"));
        assertEquals(1, GroupThemes.getThemeCount()); // the default theme with its pages
        assertTrue(GroupThemes.getPageCount(0) > 0);
    }

    @Test
    public void laterStartKeepsUserChoicesAndFirstLaunchTime() {
        DefaultPrefs.putBoolean("KEY_NOTIFICATION_SETTING", false);
        DefaultPrefs.putLong("KEY_FIRST_LAUNCH_TIME_V2014_03_4_WEEK", 1234L);
        // Without this, the alarm from this test's own start would remain, and the null check
        // could not show that the repeat start leaves it off.
        new com.alvoro.photogram.notification.NotificationAlarm(RuntimeEnvironment.getApplication()).cancel(); // as turning it off does
        ((PApp) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(DefaultPrefs.getBoolean("KEY_NOTIFICATION_SETTING"));
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals(1234L, DefaultPrefs.getLong("KEY_FIRST_LAUNCH_TIME_V2014_03_4_WEEK"));
        // The repeat start does not add a second default theme.
        assertEquals(1, GroupThemes.getThemeCount()); // not a second default theme
    }

    @Test
    public void baseActivity2ScreenStartsWithEffectsLibraryLoaded() {
        // The activity is built with storage reported mounted; no alert dialog and a live activity
        // mean start-up succeeded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PSettingsActivity a = Robolectric.buildActivity(PSettingsActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no "try again" error dialog
        assertFalse(a.isFinishing());
    }
}
