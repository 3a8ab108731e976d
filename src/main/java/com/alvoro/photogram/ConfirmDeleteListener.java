/*
 * Positive-button handler for the delete confirmation dialog. It shows a loading indicator, asks
 * the activity's tracker to delete the slideshow by the folder's id, and stores the row's position
 * on the activity.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

import com.alvoro.cameraace.R;

class ConfirmDeleteListener implements DialogInterface.OnClickListener{

	final DeleteClickListener parent;
	
	ConfirmDeleteListener(DeleteClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.outer.activity.getProgressHelper().show(R.string.loading);
		
		String id = parent.folder.id;
		parent.outer.activity.getTracker().deleteSlideshow(id);
		parent.outer.activity.selectedPosition = parent.position;
	}
	
}
