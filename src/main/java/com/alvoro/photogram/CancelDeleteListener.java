/*
 * Negative-button handler for the delete confirmation dialog: pressing it only dismisses the
 * dialog, and the folder list is left unchanged.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener{
	
	final DeleteClickListener parent;
	CancelDeleteListener(DeleteClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
