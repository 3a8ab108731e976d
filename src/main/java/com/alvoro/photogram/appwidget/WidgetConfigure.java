/*
 * Configuration screen for a small theme widget: it lists folders, and a tap stores the matching
 * theme id for that widget, redraws the widget and returns the widget id as the result. Theme ids
 * live in a private SharedPreferences file with one key per widget id, and WidgetProviderSmall
 * uses the static helpers here to read and clear them. An ImageWorker, paused and resumed with the
 * activity's lifecycle, serves the list.
 */
package com.alvoro.photogram.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.BaseActivity2;
import com.alvoro.photogram.FolderSelectionAdapter;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.photogram.util.FolderInfo;

import java.util.ArrayList;

public class WidgetConfigure extends BaseActivity2 {

	static final String TAG21 = "WidgetConfigure";
	
	public static final int PICK_FOLDER_REQUEST = 1100;
	
	protected ImageWorker listController;
	protected FolderSelectionAdapter adapter;
	
	private final static String PREFS_NAME = "com.alvoro.photogram.appwidget.WidgetConfigure";
    private final static String PREF_KEY_PREFIX = "prefix_";
    
    /**
     * This stays INVALID_APPWIDGET_ID unless the launching intent carries a widget id.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        // Set the view layout resource to use.
        setContentView(R.layout.common_list_activity);

        // Find the widget id from the intent. 
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Log.e(TAG21, "INVALID_APPWIDGET_ID");
            finish();
        }
        
        // Pages are reloaded first so that list positions map to current theme ids in the click
        // handler.
        GroupThemes.refreshPages();
        listController = new ImageWorker(this, 0, 0, false);
        
        initViews();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// On pause the worker is told to end its tasks early and not to stay paused; onResume lets
		// it run again.
		listController.setPauseWork(false);
		listController.setExitTasksEarly(true);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        listController.setExitTasksEarly(false);
    }
	
	@Override
    protected void onDestroy() {
    	listController.clearCache();
    	super.onDestroy();
    }
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// The analytics session runs from onStart to onStop, and the 30000 ms continue window lets
		// a restart within 30 seconds count as the same session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.setContinueSessionMillis(30000L);
	    FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		
		FlurryAgent.onEndSession(this);	
	}
	
	private void initViews() {
        // Init user-interface
		final LinearLayout layout = (LinearLayout)(findViewById(R.id.activity_base));
		layout.setBackgroundResource( R.drawable.background_blue );
		findViewById(R.id.horizontal_line).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title_bar_text)).setText( getString(R.string.title_folder_picker_for_theme) );
		findViewById(R.id.title_bar_back).setVisibility(View.GONE);
		findViewById(R.id.title_add_button).setVisibility(View.GONE);

		// Init folder list
		setupList();
    }
	
	private void setupList() {
		// Set list
        final ListView listView = (ListView) this.findViewById(R.id.folder_list_view);
        adapter = new FolderSelectionAdapter (this, listController, 
        		1, null, true, false);
        adapter.reloadFolders();
        listView.setAdapter(adapter);
        listView.setDivider(getResources().getDrawable(R.drawable.horizon_line));
        listView.setDividerHeight(4);

        // Set click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on a missing or excluded folder is ignored, leaving the widget
				// unconfigured and the result CANCELED.
				final FolderInfo p = adapter.getFolder(position);
				if ( (p == null) || p.excluded )
					return;
				
				// Save theme id and update widget
				final int themeId = GroupThemes.getPageIdByIndex(position);
				
				final Context context = WidgetConfigure.this;

	            // Store the theme id for this widget
	            saveThemeId(context, appWidgetId, themeId);

	            // It is the responsibility of the configuration activity to update the app widget
	            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

	            // updateWidget builds the camera and slideshow buttons for the chosen theme.
	            WidgetProviderSmall.updateWidget(context, appWidgetManager, appWidgetId, themeId);
				
	            // Make sure we pass back the original appWidgetId
	            Intent resultValue = new Intent();
	            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	            setResult(RESULT_OK, resultValue);
	            finish();
			}
        });
	}

	// Write the theme id to the SharedPreferences object for this widget
    static void saveThemeId(Context context, int appWidgetId, int themeId) {
        // The key is the prefix plus the widget id, so widget 42 maps to "prefix_42"; commit
        // writes synchronously, so a following load sees the value.
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (prefsEditor != null) {
        	prefsEditor.putInt(PREF_KEY_PREFIX + appWidgetId, themeId);
        	prefsEditor.commit();
        }
    }

    /**
     * Returns -1 when this widget has no stored theme, as with a newly placed widget or one whose
     * entry was removed.
     */
    static int loadThemeId(Context context, int appWidgetId) {
    	SharedPreferences prefs =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	
    	if ( prefs != null ) {
	        final int id = prefs.getInt(PREF_KEY_PREFIX + appWidgetId, -1);
	        return id;
    	}
    	
		return -1;
    }

    // Remove the theme id from the SharedPreferences object for this widget
    static void removeThemeId(Context context, int appWidgetId) {
    	SharedPreferences prefs =  context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	if ( prefs != null ) {
	        SharedPreferences.Editor prefsEditor = prefs.edit();
	        if ( prefsEditor != null ) {
		        // Called from WidgetProviderSmall.onDeleted so that removed widgets do not leave
		        // stale entries.
		        prefsEditor.remove(PREF_KEY_PREFIX + appWidgetId);
		        prefsEditor.commit();
	        }
    	}
    }
    
    /**
     * Appends one theme id per widget id in the same order, with -1 where none is stored. The list
     * is not cleared, so index i matches appWidgetIds[i] only when the list starts empty.
     */
    static void loadThemeIds(Context context, final int[] appWidgetIds, 
    				final ArrayList<Integer> outThemeIds) {
        for (int i : appWidgetIds) {
        	final int themeId = loadThemeId(context, i);
        	outThemeIds.add(themeId);
        }
    }
}
