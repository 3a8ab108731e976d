/*
 * Handles the copy-link button of a folder row. It passes the folder's shared URL and theme to the
 * activity's state helper, then opens that helper's share chooser.
 */
package com.alvoro.photogram;

import android.view.View;

import com.alvoro.cameraace.R;

/**
 * Share Link Copy 버튼을 위한 listener
 */
class CopySharedLinkListener implements View.OnClickListener
{

	final SlideshowFolderAdapter outer;
	final SlideshowFolder folder;

	CopySharedLinkListener(SlideshowFolderAdapter outer, final SlideshowFolder folder)
	{
		this.outer = outer;
		this.folder = folder;
	}

	@Override
	public void onClick(View v)
	{
		try {
			String url = folder.sharedUrl;
			String theme = folder.theme;
			outer.activity.stateHelper.setShareInfo(url, theme);
			outer.activity.stateHelper.showShareChooser();

		} catch (Exception e) {
			outer.activity.showShortToast(R.string.toast_copy_shared_lik_error);
		}
	} // end onClick
}
