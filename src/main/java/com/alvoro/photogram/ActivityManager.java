/*
 * Keeps an ordered list of activities so they can be finished together or the first-added one
 * looked up. Callers register an activity with addActivity and unregister it with removeActivity.
 * clearAllActivities finishes every non-null entry and then empties the list, and getBaseActivity
 * returns the earliest entry still registered.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    
    public static String logTag = "PActivityManager";
    public static String logPrefix = "PAct, ";
    
    
    /**
     * Insertion order matters because index 0 is what getBaseActivity reports; duplicates are
     * kept, and remove drops only the first match.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    
    public ActivityManager() {
    }
    
    public void addActivity(Activity aActivity) {
        boolean success = activities.add(aActivity);
        Log.d(logTag, logPrefix + "add(), " + success + ", " + aActivity.toString());
    }
    
    public void removeActivity(Activity aActivity) {
        boolean success = activities.remove(aActivity);
        Log.d(logTag, logPrefix + "remove(), " + success + ", " + aActivity.toString());
    }
    
    public void clearAllActivities() {
        Log.d(logTag, logPrefix + "clearAllActivity()");

        // If finish() throws partway through, the exception is logged and clear() is skipped, so
        // the list keeps all its entries.
        try {
            for (int i = 0; i < activities.size(); i++){
                Activity act = activities.get(i);
                if (act != null) {
                    Log.d(logTag, logPrefix + "clear(), " + i + ", " + act.toString());
                    act.finish();
                } else {
                    Log.d(logTag, logPrefix + "clear(), " + i + ", is null");
                }
            }
            activities.clear();

        } catch (Exception ex) {
            Log.e(logTag, logPrefix + "clear(), Exception" + ex.getMessage());
        }
    }
    
    public Activity getBaseActivity() {
        Activity baseActivity  = null;
        // An empty list yields null instead of an exception from get(0).
        if ((null != activities) && (0 != activities.size())) {
            baseActivity = activities.get(0);
        }
        
        return baseActivity; 
    }
}
