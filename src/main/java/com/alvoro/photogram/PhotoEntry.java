/*
 * Holds the path of one processed photo, fixed at construction.
 */
package com.alvoro.photogram;

/**
 * One photo handled by a batch, as reported to BaseActivity.BatchProcessListener.onPhotoProcessed.
 */
public class PhotoEntry {
	public final String path;

	public PhotoEntry(String path) {
		this.path = path;
	}
}
