/*
 * Holds one row's state for the grouped selection list; itemId is the group index on header rows
 * and a frame id on frame rows, and halfChecked starts false.
 */
package com.alvoro.photogram;

class PSelectionGroupItem {
	final PSelectionGroupActivity activity;

	// 0: group header row, 1: frame row
	public int itemType;
	public int groupIndex;
	public int itemId;
	public boolean checked;
	public boolean halfChecked;

	public PSelectionGroupItem(PSelectionGroupActivity activity, int itemType, int groupIndex, 
			int itemId, boolean checked) {
		this.activity = activity;
		
		this.itemType = itemType;
		this.groupIndex = groupIndex;
		this.itemId = itemId;
		this.checked = checked;
	}
}
