// Stand-in for the Samsung S Pen SDK interface com.samsung.spensdk.applistener.HistoryUpdateListener (device SDK).
package com.samsung.spensdk.applistener;

public interface HistoryUpdateListener {
	void onHistoryChanged(boolean undoable, boolean redoable);
}
