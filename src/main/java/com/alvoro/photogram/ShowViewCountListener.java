/*
 * When a row's view-count area is tapped, this shows a short toast whose message was fixed when
 * the row was bound.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.Toast;

class ShowViewCountListener implements View.OnClickListener
{

	final SlideshowFolderAdapter outer;
	final String message;

	ShowViewCountListener(SlideshowFolderAdapter outer, String message)
	{
		this.message = message;
		this.outer = outer;
	}

	@Override
	public void onClick(View v)
	{
		Toast.makeText(outer.activity, message, Toast.LENGTH_SHORT).show();
	}
}
