package com.alvoro.photogram.widget;

import android.view.View;

/**
 * Child long-click callback, receiving an id but no group or child position.
 */
public interface OnChildLongClickListener {

	boolean onChildLongClick(HExpandableListView parent, View v, int id);
	
}
