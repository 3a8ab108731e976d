// Stand-in for the Samsung S Pen SDK interface com.samsung.spensdk.applistener.SCanvasInitializeListener (device SDK).
package com.samsung.spensdk.applistener;

public interface SCanvasInitializeListener {
	void onInitialized();
}
