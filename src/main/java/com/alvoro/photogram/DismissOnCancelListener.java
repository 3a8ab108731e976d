/*
 * Cancel handler for the delete confirmation dialog. When the dialog is cancelled it dismisses it,
 * and nothing is deleted.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

class DismissOnCancelListener implements android.content.DialogInterface.OnCancelListener{
	
	final DeleteClickListener parent;
	DismissOnCancelListener(DeleteClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
	
}
