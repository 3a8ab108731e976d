/*
 * Defines the filter contract: filter turns a row-major ARGB array into a result array, and the
 * final apply always dispatches to it. Subclasses report progress through the protected listener
 * with updateProgress. showProgress is a separate static path that sends progress as a broadcast
 * instead of a listener call.
 */
package com.alvoro.photogram.filter;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the pixel filters. A filter works on packed ARGB pixels in row-major order; subclasses
 * override filter(), and callers run it through filter() or apply().
 */
public abstract class Effect {
	/** Broadcast action and extra key of the progress updates, as EFProcessor.progressCallback sends them. */
	public static final String ACTION_UPDATE_PROGRESS = "com.alvoro.cameraace.update_progress";
	public static final String EXTRA_PROGRESS_VALUE = "progress_value";

	/**
	 * Null until setProgressListener is called; updateProgress then does nothing.
	 */
	protected ProgressListener progressListener;
	/** Number of progress reports over the rows of an image; filters report every height / progressSteps rows. */
	protected int progressSteps = 20;

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Returns the filtered pixels. The base effect changes nothing and returns the input.
	 */
	public int[] filter(int[] pixels, int width, int height) {
		// No copy is made, so a caller that changes the result also changes its input.
		return pixels;
	}

	public final int[] apply(int[] pixels, int width, int height) {
		// Final, so every call goes straight to the subclass's filter with no extra steps.
		return filter(pixels, width, height);
	}

	protected void updateProgress(ProgressListener listener, int percent) {
		if (listener != null)
			listener.onProgress(percent);
	}

	/**
	 * Broadcasts a progress value to the screen that shows the effect's progress bar.
	 */
	public static void showProgress(Context context, int progress) {
		// A null context sends nothing.
		if (context == null)
			return;
		Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
		intent.putExtra(EXTRA_PROGRESS_VALUE, progress);
		context.sendBroadcast(intent);
	}
}
