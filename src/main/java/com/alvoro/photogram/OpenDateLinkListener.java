/*
 * When a row's date area is tapped, this fires an ACTION_VIEW intent for the folder's shared URL,
 * and the system chooses the app that opens it.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenDateLinkListener implements View.OnClickListener
{

	final SlideshowFolderAdapter outer;
	final SlideshowFolder folder;

	OpenDateLinkListener(SlideshowFolderAdapter outer, SlideshowFolder folder)
	{
		this.outer = outer;
		this.folder = folder;
	}

	@Override
	public void onClick(View v)
	{

		String folderID3 = folder.sharedUrl;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(folderID3));
		outer.activity.startActivity(intent);
	}
}
