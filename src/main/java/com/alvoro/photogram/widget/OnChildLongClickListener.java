package com.alvoro.photogram.widget;

import android.view.View;

/**
 * Child long-click callback, receiving the group and child positions of the pressed child.
 */
public interface OnChildLongClickListener {

	boolean onChildLongClick(HExpandableListView parent, View v, int groupPosition, int childPosition);
	
}
