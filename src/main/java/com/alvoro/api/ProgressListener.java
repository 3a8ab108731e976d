/*
 * This callback receives the running total of bytes written so far, not the size of each piece.
 */
package com.alvoro.api;

public interface ProgressListener {

    public void onProgress(long bytesWritten);

}
