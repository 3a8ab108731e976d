package com.alvoro.photogram.widget;

import android.view.View;

/**
 * Child click callback, receiving an id but no group or child position.
 */
public interface OnChildClickListener {

	boolean onChildClick(HExpandableListView parent, View v, int id);
	
}
