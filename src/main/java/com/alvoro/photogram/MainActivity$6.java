/*
 * Click handler that reads the image paths of the current theme collection, found by group and
 * theme index. It then routes to one of two activity helpers.
 */
package com.alvoro.photogram;

import android.view.View;

import com.alvoro.photogram.datastruct.GroupThemes;

import java.util.ArrayList;

class MainActivity$6
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		int groupIndex = activity.getGroupIndex();
		int themeIndex = activity.getThemeIndex();
		CollectionManager themePages = GroupThemes.getThemePages(groupIndex);
		ArrayList<String> imagePath = themePages.getCollection(themeIndex).getImagePaths();
		// A non-empty path list goes to access$5000; a null or empty list calls access$6000 with
		// false.
		if(imagePath != null && imagePath.size() > 0)
			MainActivity.access$5000(activity, imagePath);
		else
			MainActivity.access$6000(activity, false);
	}

	final MainActivity activity;

	MainActivity$6(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
