/*
 * Receives a batch's success flag on the batch worker thread.
 */
package com.alvoro.photogram;

public interface BatchCompletionListener {
	void onBatchFinished(boolean succeed);
}
