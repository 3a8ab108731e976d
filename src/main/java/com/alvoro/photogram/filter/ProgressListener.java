/*
 * Single-method callback that Effect.updateProgress calls only when a listener has been set.
 */
package com.alvoro.photogram.filter;

/**
 * Receives the progress of a running filter, in percent (0..100).
 */
public interface ProgressListener {
	void onProgress(int percent);
}
