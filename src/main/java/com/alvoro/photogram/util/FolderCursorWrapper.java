/*
 * Adds no behaviour of its own: MergeCursor walks the given cursors in array order, so row
 * positions run through all folders consecutively.
 */
package com.alvoro.photogram.util;

import android.database.Cursor;
import android.database.MergeCursor;

/**
 * One cursor over the per-folder cursors of the folder grid, folder after folder; the grid's
 * section headers follow the same order.
 */
public class FolderCursorWrapper extends MergeCursor {
	public FolderCursorWrapper(Cursor[] cursors) {
		super(cursors);
	}
}
