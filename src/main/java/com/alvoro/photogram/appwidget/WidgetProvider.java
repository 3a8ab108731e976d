/*
 * Provider for the scrolling theme-list widget; it does its work only on API level 11 and above,
 * where list widgets exist. onUpdate attaches WidgetService as the list's adapter and sets the
 * header and row click targets. sendUpdateBroadcast sends a custom action, and onReceive turns it
 * into a data-changed notice for every instance, making the list reload its rows.
 */
package com.alvoro.photogram.appwidget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.datastruct.GroupThemes;

@SuppressLint("NewApi")
public class WidgetProvider extends AppWidgetProvider {

	public static final String ACTION_APPWIDGET_UPDATE = 
					"com.alvoro.photogram.appwidget.action.APPWIDGET_UPDATE";
	
	private static final String TAG ="WidgetProvider";
	
	public static void sendUpdateBroadcast(){
		// Sent from the application context, so any code can call this without a Context at hand.
		if (Build.VERSION.SDK_INT > 10) {
			Intent updateIntent = new Intent();
			updateIntent.setAction(ACTION_APPWIDGET_UPDATE);
			PApp.getAppContext().sendBroadcast(updateIntent);
		}
	}
	
	@Override
	public void onEnabled(Context context) {
		GroupThemes.refreshPages();
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
		if (Build.VERSION.SDK_INT > 10) {
			for (int k = 0; k < appWidgetIds.length; ++k) {
				Intent serviceIntent = new Intent(context, WidgetService.class);
				RemoteViews rv = new RemoteViews(context.getPackageName(),
						R.layout.list_app_widget);
				rv.setRemoteAdapter(R.id.theme_list, serviceIntent);

				// Main icon
				Intent mainIntent = new Intent(context, MainActivity.class);
				// NEW_TASK is required to start an activity from outside an activity, and
				// CLEAR_TASK opens MainActivity as a fresh task.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				rv.setOnClickPendingIntent(R.id.header_layout, PendingIntent.getActivity(context, 0,
						mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));

				// Camera shortcut
				Intent cameraIntent = new Intent(context, WidgetCameraActivity.class);
				// Rows supply fill-in intents that are merged into this template, so each row's
				// extras reach WidgetCameraActivity.
				rv.setPendingIntentTemplate(R.id.theme_list, PendingIntent
						.getActivity(context, 0, cameraIntent, PendingIntent.FLAG_UPDATE_CURRENT));

				appWidgetManager.updateAppWidget(appWidgetIds[k], rv);
			}
			super.onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}
	
    @Override  
    public void onDeleted(Context context, int[] appWidgetIds) {  
    	Log.d(TAG, "onDelete()");
        super.onDeleted(context, appWidgetIds);
    }
	
	@Override
    public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT > 10) {
			// super.onReceive runs first so that standard widget broadcasts still reach onUpdate,
			// onDeleted and onEnabled.
			super.onReceive(context, intent);

			if (intent.getAction().equalsIgnoreCase(ACTION_APPWIDGET_UPDATE))
				refreshWidgetData(context);
			
			Log.d(TAG, "onReceive " + intent.getAction());
		}
    }
    
    private void refreshWidgetData(Context context) {
		if (Build.VERSION.SDK_INT > 10) {
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			int[] ids = awm.getAppWidgetIds(new ComponentName(context,
					WidgetProvider.class));
			// This covers every instance of this provider at once; the list's factory then
			// rebuilds its rows.
			awm.notifyAppWidgetViewDataChanged(ids, R.id.theme_list);
		}
    }
}
