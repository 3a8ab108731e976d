/*
 * Callback told whether a download and its result handling succeeded.
 */
package com.alvoro.photogram.util.download;

public interface DownloadListener {
    void onResult(boolean success);
}
