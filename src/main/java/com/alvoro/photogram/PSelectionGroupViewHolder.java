/*
 * Caches the child views of one inflated list row; the adapter stores it as the row's tag and
 * binds recycled rows through it.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PSelectionGroupViewHolder {
	final PSelectionGroupActivity activity;

	public View leftMarginView;
	public View folderImageContainer;
	public ImageView folderImage;
	public TextView folderName;
	public ImageView checkBox;
	public TextView folderPath;
	public View lockedBadge;

	PSelectionGroupViewHolder(PSelectionGroupActivity activity) {
		this.activity = activity;		
	}
}
