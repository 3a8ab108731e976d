/*
 * Group click callback that receives the list, the clicked view, the group position and an id.
 */
package com.alvoro.photogram.widget;

import android.view.View;

public interface OnGroupClickListener {

	boolean onGroupClick(HExpandableListView parent, View v, int groupPosition, int id);
	
}
