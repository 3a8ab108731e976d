// Stand-in for the Samsung S Pen SDK class com.samsung.sdraw.SDrawLibrary (device SDK, not served).
package com.samsung.sdraw;

public class SDrawLibrary {
	/** The stand-in canvas (com.samsung.spensdk.SCanvasView) runs on any device. */
	public static boolean isSupportedModel() {
		return true;
	}
}
