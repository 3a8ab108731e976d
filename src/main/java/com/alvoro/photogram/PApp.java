/*
 * Sets up process-wide state when the application starts. onCreate stores the application context
 * in a static field first, since SlideshowInitializer, NotificationAlarm and getAppContext all
 * rely on it. It then initializes slideshows, migrates and repairs theme preferences, seeds
 * first-run preferences and records total RAM. Lazily created single instances are handed out by
 * getManager, getSlideshowManager and getTracker, the last caching one tracker per TrackerType.
 */
package com.alvoro.photogram;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.a.e;
import com.google.android.gms.a.u;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.notification.NotificationAlarm;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DebugInfo;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.slideshow.core.SlideshowInitializer;
import com.alvoro.slideshow.core.SlideshowManager;

import java.util.HashMap;

public class PApp extends Application
{
    private static Context appContext;
    private static int totalRam;

    private SlideshowManager slideshowManager;
    private static volatile ActivityManager sharedManager = null;
    public static int counter = 0;
    public static ActivityManager getManager(){
		// Double-checked locking: the volatile field lets the unlocked first check see a fully
		// built instance, and the second check inside the lock stops two threads from each
		// creating one.
		if (sharedManager == null) {
	   		synchronized (ActivityManager.class ){
	    		if (sharedManager == null){
	     			sharedManager = new ActivityManager();
	    		}
	   		}
		}
		return sharedManager;
	}

    HashMap<TrackerType, u> trackers = new HashMap<TrackerType, u>();

    private static final String TRACKING_ID = "UA-00000000-0";

    /**
     * Synchronized so the check and the put for a given type happen together and each type gets
     * one tracker. APP_TRACKER is built from TRACKING_ID, GLOBAL_TRACKER from the global_tracker
     * XML and every other type from the ecommerce_tracker XML.
     */
    public synchronized u getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            e analytics = e.a(this);
            analytics.d().a(0);
            u t;
            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.a(TRACKING_ID);
            }
            else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = analytics.a(R.xml.global_tracker);
            }
            else {
                t = analytics.a(R.xml.ecommerce_tracker);
            }
            t.e(true);
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(getApplicationContext());
        SlideshowInitializer.initialize(appContext);

        CommonUtils.migrateThemePreferences();

        /* Fix stored theme paths after a storage path change */
        fixSdcardPaths();

        /* Notification on default */
        initNotificationSetting();
        /* FirstLaunchTime for this event*/
        initFirstLaunchTime();

		initDebugSettings();
		
        totalRam = CommonUtils.getTotalMemoryMb();
        Log.d("PApp", "Total RAM = " + totalRam);
        CommonUtils.initMetaDataPrefs2(appContext, "com.alvoro.cameraace.resolution", "KEY_MAX_RESOLUTION");
    }
    public static Context getAppContext() {
        return appContext;
    }
    private synchronized void setAppContext(Context context) {
        PApp.appContext = context;
    }

    public synchronized SlideshowManager getSlideshowManager(){
        if (slideshowManager==null)
            slideshowManager=new SlideshowManager();
        return slideshowManager;
    }

    /**
     * Rewrites theme paths stored under /mnt/sdcard/ to the current storage root.
     */
    final private void fixSdcardPaths() {
        // Runs only when the storage root differs from /mnt/sdcard, and rewrites each theme path
        // starting with /mnt/sdcard/. For example, with root /storage/emulated/0,
        // /mnt/sdcard/themes/a becomes /storage/emulated/0/themes/a.
        if (AppPaths.STORAGE_ROOT.compareTo("/mnt/sdcard") != 0) {
            final String OriginalExtCardPath = "/mnt/sdcard/";

            for (int i = 0; i < GroupThemes.getThemeCount(); i++) {
                CollectionManager cm = GroupThemes.getThemePages(i);
                if (cm != null) {
                    for (int j = 0; j < cm.collectionCount(); j++) {
                        SlideSettings group = cm.getCollection(j);
                        if (group.getThemePath() != null && group.getThemePath().startsWith(OriginalExtCardPath)) {
                            group.setThemePath(group.getThemePath().replace(OriginalExtCardPath, AppPaths.STORAGE_ROOT + "/"));
                        }
                    }
                }
            }
        }
    }

    private void initNotificationSetting() {
        // Runs only while the key is absent, so normally on the first start: the setting is turned
        // on, and any existing alarm is cancelled before the repeating one is scheduled.
        if (!DefaultPrefs.contains("KEY_NOTIFICATION_SETTING")) {
            DefaultPrefs.putBoolean("KEY_NOTIFICATION_SETTING", true);
            NotificationAlarm alarm = new NotificationAlarm(appContext);
            alarm.cancel();
            alarm.scheduleRepeating();
        }
    }

    private void initFirstLaunchTime() {
        // Writes the current time only if absent, so later launches keep the first recorded value.
        if (!DefaultPrefs.contains("KEY_FIRST_LAUNCH_TIME_V2014_03_4_WEEK")) {
            DefaultPrefs.putLong("KEY_FIRST_LAUNCH_TIME_V2014_03_4_WEEK", System.currentTimeMillis());
        }
    }
    public static int getTotalRam() {
    	return totalRam;
    }
	private void initDebugSettings() {
		DebugInfo debugInfo = new DebugInfo();
		debugInfo.loadDebugInfo();
		// Whenever no debug info is loaded, the share debug flag is forced off and the print phase
		// key is set to 2, on every start.
		if (!debugInfo.isDebugLoaded()) {
			DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_DEBUG", false);
			DefaultPrefs.putInt("KEY_KODAK_PRINT_PHASE_INFO", 2);
		}
	}
}
