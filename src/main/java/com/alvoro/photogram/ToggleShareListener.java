/*
 * Handles a row's share switch. It shows a loading indicator, stores the row position on the
 * activity, and asks the tracker to set the folder's shared flag to the opposite of its current
 * value.
 */
package com.alvoro.photogram;

import android.view.View;

import com.alvoro.cameraace.R;

/**
 * Share Link(SWITCH) 버튼을 위한 listener
 */
class ToggleShareListener implements View.OnClickListener
{
	final SlideshowFolderAdapter outer;
	final int position;
	final SlideshowFolder folder;

	ToggleShareListener(SlideshowFolderAdapter outer, int position, SlideshowFolder folder)
	{
		this.outer = outer;
		this.position = position;
		this.folder = folder;
	}

	@Override
	public void onClick(View v)
	{
		outer.activity.getProgressHelper().show(R.string.loading);
		
		outer.activity.selectedPosition = position;
		
		// request the opposite of the current share state
		boolean newStatus = !Boolean.valueOf(folder.shared);
		String id = folder.id;
		outer.activity.getTracker().setShared(id, newStatus);
	}
}
