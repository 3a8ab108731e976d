/*
 * Click handler for the mosaic feature. If the mosaic package is installed, it logs the event,
 * opens that app, and switches to the mosaic theme. If it is not installed, it logs a download
 * event and opens the store page.
 */
package com.alvoro.photogram;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.util.MarketLinks;
import com.alvoro.photogram.util.MarketUtil;

import java.util.HashMap;

class MainActivity$8
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		if(MarketLinks.isPackageInstalled("com.alvoro.mosaicace"))
		{
			HashMap param = new HashMap();
			param.put("Tracking_Info", "MosaicAce");
			FlurryAgent.logEvent("Feature_Action", param);
			// With organized photos, a VIEW action carries the current theme's global index and
			// thumbnail path. Without them, the other app's main activity is started with no data.
			if(activity.hasOrganizePhotos())
			{
				Intent intent = new Intent();
				intent.setAction("com.alvoro.mosaicace.VIEW");
				int groupIndex = activity.getGroupIndex();
				int themeIndex = activity.getThemeIndex();
				CollectionManager themePages = GroupThemes.getThemePages(groupIndex);
				// The global index flattens the group and theme pair into the single number that
				// the other app receives as KEY_CURRENT_GROUP.
				int globalIndex = GroupThemes.getGlobalIndex(groupIndex, themeIndex);
				String imageThumb = themePages.getCollection(themeIndex).getImageThumb();
				intent.putExtra("KEY_CURRENT_GROUP", globalIndex);
				intent.putExtra("KEY_FILE_PATH", imageThumb);
				activity.startActivity(intent);
			} else
			{
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.setFlags(0x10000000);
				intent.setComponent(new ComponentName("com.alvoro.mosaicace", "com.alvoro.mosaicace.MosaicAceMainActivity"));
				activity.startActivity(intent);
			}
			// After the launch, the selection moves to the mosaic theme's x and y indices when
			// getMosaicTheme returns a point; a null point leaves the selection unchanged.
			Point2 mosaicIndex = activity.getMosaicTheme();
			if(mosaicIndex != null)
				activity.changeThemeSelection(mosaicIndex.x, mosaicIndex.y);
		} else
		{
			HashMap param = new HashMap();
			param.put("Tracking_Info", "MosaicAce_Download");
			FlurryAgent.logEvent("Feature_Action", param);
			// The store is chosen per device by getStoreType and then opened with the fixed code
			// 1001.
			int storeType = MarketUtil.getStoreType(activity);
			MarketUtil.openMarket(activity, storeType, 1001);
		}
	}

	final MainActivity activity;

	MainActivity$8(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
