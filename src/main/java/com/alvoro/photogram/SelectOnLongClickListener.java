/*
 * Long-pressing a row's delete button toggles the activity's selection mode for that row's
 * position.
 */
package com.alvoro.photogram;

import android.view.View;

class SelectOnLongClickListener implements View.OnLongClickListener{

	final SlideshowFolderAdapter outer;
	final int position;
	
	SelectOnLongClickListener(SlideshowFolderAdapter outer, int position){
		this.outer = outer;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		outer.activity.toggleSelectionMode(position);

		// Returning false reports the long press as not consumed.
		return false;
	}

}
