/*
 * Group long-click callback that receives the list, the pressed view, the group position and an
 * id.
 */
package com.alvoro.photogram.widget;

import android.view.View;

public interface OnGroupLongClickListener {

	boolean onGroupLongClick(HExpandableListView parent, View v, int groupPosition, int id);
	
}
