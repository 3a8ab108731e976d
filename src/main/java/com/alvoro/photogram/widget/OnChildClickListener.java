package com.alvoro.photogram.widget;

import android.view.View;

/**
 * Child click callback, receiving the group and child positions of the clicked child.
 */
public interface OnChildClickListener {

	boolean onChildClick(HExpandableListView parent, View v, int groupPosition, int childPosition);
	
}
