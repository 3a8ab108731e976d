/*
 * Builds the rows of a home-screen widget list, one per theme page held by GroupThemes. The
 * constructor migrates theme preferences before the host asks for any row. getCount and getViewAt
 * both read GroupThemes directly on every call, so rows follow whatever that store holds at that
 * moment; onDataSetChanged only logs. Each row carries two fill-in intents, a camera action on the
 * image and a slideshow action on the reel, both tagged with the row position.
 */
package com.alvoro.photogram.appwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.ThemeIcons;

public class ThemeListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	private static final String TAG = "AppWidgetViewsFactory";
	private Context context = null;


	public ThemeListViewsFactory(Context context, Intent intent) {
		this.context = context;

		// migrate pref data.
		CommonUtils.migrateThemePreferences();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getCount() {
		Log.d(TAG, "Widget Topic : Count =" + GroupThemes.getTotalPageCount());
		return GroupThemes.getTotalPageCount();
	}

	@SuppressLint("NewApi")
	@Override
	public RemoteViews getViewAt(int position) {
		Log.d(TAG, "getViewAt");
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_theme_list_item);

		SlideSettings slideSettings = GroupThemes.getPageByIndex(position);
		// An empty topic and the ThemeIcons fallbacks for index -1 are kept when no page exists at
		// this position.
		int paddingRes = ThemeIcons.getThemeImageRes(-1);
		int reelRes = ThemeIcons.getThemeReelRes(-1);
		String topic = "";

		if (slideSettings != null) {
			paddingRes = slideSettings.getIconPadding();
			reelRes = slideSettings.getIconSize();
			topic = slideSettings.getThemeName();
		}

		// set data.
		rv.setTextViewText(R.id.theme_topic_text_view, topic);
		rv.setImageViewResource(R.id.theme_image_view, paddingRes);
		rv.setImageViewResource(R.id.theme_image_reel, reelRes);

		// attach intent.
		Intent fillIntent = new Intent();
		fillIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		fillIntent.putExtra("KEY_ACTION", "CAMERA_ACTION");
		fillIntent.putExtra("KEY_SELECTED_THEME_INDEX", position);
		rv.setOnClickFillInIntent(R.id.theme_image_view, fillIntent);
		
		Intent fillIntent2 = new Intent();
		fillIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		fillIntent2.putExtra("KEY_ACTION", "SLIDESHOW_ACTION");
		fillIntent2.putExtra("KEY_SELECTED_THEME_INDEX", position);
		rv.setOnClickFillInIntent(R.id.theme_image_reel, fillIntent2);

		return rv;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and are reported as stable, so a row's id changes only when its
		// position does.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onDataSetChanged() {
		Log.d(TAG, "Widget Topic : onDataSetChanged ");
	}
}
