/*
 * Base activity for the app's screens, with shared lifecycle handling and API access. onCreate
 * loads the image effect library and registers the activity with the PApp manager, and onDestroy
 * removes it again. onResume and onPause write trace lines under the activity's log tag.
 * getTracker creates one ApiCaller per activity on first use, and its listener reposts every
 * result to the UI thread, where onEventReceived receives it. goToMainActivity2 opens MainActivity
 * from the manager's base activity and then clears all tracked activities.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alvoro.api.ApiCaller;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.util.CommonUtils;

/**
 * @suppress
 */
public class BaseActivity2 extends ProgressActivity {

    public static final String MEM_PREFIX = "MEM, ";
    public static final String TRACE_PREFIX = "TRACE, ";

    public static final String TAG   = "PBaseActivity";
    private ApiCaller tracker;
    public static boolean debugEnabled = false;

    /** temp string for logcat */
    private String tag = "Unknown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.loadImageEffectLibrary(this);
        PApp.getManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, mirroring the registration that follows
        // super.onCreate.
        PApp.getManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.v(tag, TRACE_PREFIX + "onResume()");

    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v(tag, TRACE_PREFIX + "onPause()");
    }

    /**
     * Sets the tag used by the onResume and onPause traces; until a subclass calls this, the tag
     * is "Unknown".
     */
    protected void setLogTag(String actTag) {
        tag = actTag;
    }

    /**
     * @suppress 
     */
    public static void goToMainActivity2() {
        // The manager's base activity supplies the context. When it is null, no intent is sent,
        // but clearAllActivities below still runs.
        Context  appContext = PApp.getManager().getBaseActivity();

        if (appContext != null) {
            Log.d(TAG, "PAct, goToMainActivity()" );

            Intent intent = new Intent(appContext, MainActivity.class);
            intent.putExtra("KEY_NO_SPLASH_ANIMATION", true);
            appContext.startActivity(intent);
        } else {
            Log.d(TAG, "PAct, goToMainActivity(), context is null" );
        }

        PApp.getManager().clearAllActivities();
    }

    /**
     * Does nothing by default. Subclasses override it to handle ApiCaller results, which reach it
     * on the UI thread.
     */
    protected void onEventReceived(int servKey, ApiResponse event) {

    };

    /**
     * Returns the API caller, creating it on first use.
     */
    public ApiCaller getTracker() {
        if (null == tracker)
        {
            createApiCaller();
        }
        return tracker;
    }

    /**
     * The listener keeps a reference to this activity so that it can route each result back
     * through runOnUiThread.
     */
    private void createApiCaller() {
        tracker = new ApiCaller();
        tracker.setListener(new BaseActivity2ResultListener(this));
    }

}
