/*
 * Provider for the one-theme widget: each instance shows a theme's icons and name with camera and
 * slideshow buttons, or a settings row when no usable theme is stored. Per-widget theme ids come
 * from WidgetConfigure's preferences. updateWidget draws one instance, and onUpdate, the custom
 * refresh broadcast and WidgetConfigure all go through it. Deleting an instance removes its stored
 * id, and all work is gated on API level 11 and above.
 */
package com.alvoro.photogram.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.ThemeIcons;

import java.util.ArrayList;

public class WidgetProviderSmall extends AppWidgetProvider 
{
	static final String TAG = "WidgetProviderSmall";
	
	@Override
	public void onEnabled(Context context) {
		GroupThemes.refreshPages();
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
		if (Build.VERSION.SDK_INT > 10) {
			// Perform this loop procedure for each App Widget
			for (int appWidgetId : appWidgetIds) {
				// A widget with no stored theme passes -1 on to updateWidget.
				int themeId = WidgetConfigure.loadThemeId(context, appWidgetId);

				// Update the widget with its stored theme
				updateWidget(context, appWidgetManager, appWidgetId, themeId);
			}

			super.onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}
	
    @Override  
    public void onDeleted(Context context, int[] appWidgetIds) {  
    	Log.d(TAG, "onDelete()");
    	
    	for (int appWidgetId : appWidgetIds)
    		WidgetConfigure.removeThemeId(context, appWidgetId);
    	
        super.onDeleted(context, appWidgetIds);
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT > 10) {
			Log.d(TAG, "onReceive()");

			// The same custom action that WidgetProvider sends also redraws every small widget
			// with its stored theme.
			if (intent.getAction().equalsIgnoreCase(WidgetProvider.ACTION_APPWIDGET_UPDATE)) {
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(context, WidgetProviderSmall.class));

				// Loop procedure to update each App Widget
				ArrayList<Integer> themeIds = new ArrayList<Integer>();
				// themeIds starts empty, so themeIds.get(n) lines up with the n-th widget id.
				WidgetConfigure.loadThemeIds(context, appWidgetIds, themeIds);
				int n = 0;
				for (int appWidgetId : appWidgetIds) {
					updateWidget(context, awm, appWidgetId, themeIds.get(n));
					n++;
				}
			}
			Log.d(TAG, "onReceive " + intent.getAction());
			// Here super.onReceive runs after the custom handling and still dispatches the
			// standard widget broadcasts.
			super.onReceive(context, intent);
		}
    }
    
	/**
	 * Draws one widget instance from a theme id. The id is turned into a page index, the page
	 * supplies the two icon resources and the name, and the row shown depends on whether a page
	 * was found.
	 */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
			                int appWidgetId, int themeId) {
		if (Build.VERSION.SDK_INT > 10) {
			Log.d(TAG, "updateAppWidget appWidgetId=" + appWidgetId + " themeId=" + themeId);

			// Look up theme info to construct the RemoteViews
			final int themeIndex = GroupThemes.indexOfPageId(themeId);
			SlideSettings themePage = GroupThemes.getPageByIndex(themeIndex);

			// Fallback icons for a missing theme, taken from ThemeIcons with -1.
			int padding = ThemeIcons.getThemeIcon(-1);
			int reel = ThemeIcons.getReelIcon(-1);
			String text = "";

			if (themePage != null) {
				padding = themePage.getIconPadding();
				reel = themePage.getIconSize();
				text = themePage.getThemeName();
			}

			// Construct the RemoteViews object
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.small_app_widget);
			views.setTextViewText(R.id.theme_topic_text_view, text);
			views.setImageViewResource(R.id.theme_image_view, padding);
			views.setImageViewResource(R.id.theme_image_reel, reel);

			// The working row is shown only when both the page and its index are valid; otherwise
			// the settings row is shown.
			if (themePage != null && themeIndex != -1) {
				views.setViewVisibility(R.id.row_layout, View.VISIBLE);
				views.setViewVisibility(R.id.setting_row_layout, View.GONE);

				// Slideshow icon
				Intent intent = new Intent(context, WidgetCameraActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra(WidgetCameraActivity.EXTRA_ACTION,
						WidgetCameraActivity.ACTION_SLIDESHOW);
				intent.putExtra(WidgetCameraActivity.EXTRA_THEME_INDEX, themeIndex);
				// Storing the intent as its own data URI makes the slideshow and camera intents
				// differ under filterEquals. As a result, PendingIntents that share request code 0
				// are not merged and each keeps its own extras.
				intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				views.setOnClickPendingIntent(R.id.theme_image_reel, PendingIntent
						.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

				// Camera shortcut
				Intent cameraIntent = new Intent(context, WidgetCameraActivity.class);
				cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				cameraIntent.putExtra(WidgetCameraActivity.EXTRA_ACTION,
						WidgetCameraActivity.ACTION_CAMERA);
				cameraIntent.putExtra(WidgetCameraActivity.EXTRA_THEME_INDEX, themeIndex);
				cameraIntent.setData(Uri.parse(cameraIntent.toUri(Intent.URI_INTENT_SCHEME)));

				views.setOnClickPendingIntent(R.id.theme_image_view, PendingIntent
						.getActivity(context, 0, cameraIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				views.setViewVisibility(R.id.row_layout, View.GONE);
				views.setViewVisibility(R.id.setting_row_layout, View.VISIBLE);

				// Setting text
				Intent intent = new Intent(context, WidgetConfigure.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				views.setOnClickPendingIntent(R.id.setting_row_layout, PendingIntent
						.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
