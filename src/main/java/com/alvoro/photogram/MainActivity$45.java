/*
 * Download callback that opens the announcement popup when a newer announcement version is stored.
 * The boolean result is ignored; only the two version preferences decide what happens.
 */
package com.alvoro.photogram;

import android.content.Intent;

import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.download.DownloadListener;

class MainActivity$45
	implements DownloadListener
{

	@Override
	public void onResult(boolean Result)
	{
		int oldVer = DefaultPrefs.getInt("KEY_CURRENT_ANNOUNCEMENT_VERSION");
		int newVer = DefaultPrefs.getInt("KEY_NEW_ANNOUNCEMENT_VERSION");
		// The popup appears only for a positive version above the last one shown. With a stored 2
		// and a fetched 3, it opens and stores 3, so that version shows once.
		if(newVer >= 1 && newVer > oldVer)
		{
			Intent intent = new Intent(activity, PWebviewPopupActivity.class);
			intent.putExtra("EXTRA_TYPE", 1);
			activity.startActivity(intent);
			DefaultPrefs.putInt("KEY_CURRENT_ANNOUNCEMENT_VERSION", newVer);
		}
	}

	final MainActivity activity;

	MainActivity$45(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
