/*
 * When a row's checkbox is tapped in selection mode, this flips the selection of the captured
 * position through the adapter's toggleSelection.
 */
package com.alvoro.photogram;

import android.view.View;

class ToggleCheckListener implements View.OnClickListener{

	final SlideshowFolderAdapter outer;
	final int position;
	
	ToggleCheckListener(SlideshowFolderAdapter outer, int position){
		this.outer = outer;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		outer.toggleSelection(position);
	}

}
