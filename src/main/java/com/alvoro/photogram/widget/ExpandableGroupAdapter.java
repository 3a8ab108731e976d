/*
 * Expandable-list adapter base that also reports, for each group, whether that group and its
 * children are enabled.
 */
package com.alvoro.photogram.widget;

import android.widget.BaseExpandableListAdapter;

public abstract class ExpandableGroupAdapter extends BaseExpandableListAdapter {
	public abstract boolean isGroupEnabled(int groupPosition);
	public abstract boolean isChildEnabled(int groupPosition);
}
