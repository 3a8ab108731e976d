/*
 * Handles a row's delete button by building a Yes/Cancel confirmation dialog. Each of the three
 * dialog listeners it creates keeps this instance as its parent. This lets the confirm path read
 * the folder and position captured when the row was bound.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.view.View;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;

class DeleteClickListener implements View.OnClickListener{
	
	final SlideshowFolderAdapter outer;
	final SlideshowFolder folder;
	final int position;
	
	/**
	 * The folder and position are fixed at bind time, so the dialog acts on the row as it was when
	 * getView created this listener.
	 */
	DeleteClickListener(SlideshowFolderAdapter outer, SlideshowFolder folder, int position){
		this.outer = outer;	
		this.folder = folder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(outer.activity);
		
		builder.setTitle(R.string.delete);
		builder.setMessage(R.string.dialog_message_slide_delete);
		
		builder.setPositiveButton(R.string.yes, new ConfirmDeleteListener(this));
		builder.setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
		// A back press or outside touch cancels the dialog rather than clicking a button, so a
		// separate cancel listener handles that path.
		builder.setOnCancelListener(new DismissOnCancelListener(this));		
		
		AlertDialog dialog = builder.create();
		CommonUtils.safeDialogShow2(outer.activity, dialog);
	}
	
}
