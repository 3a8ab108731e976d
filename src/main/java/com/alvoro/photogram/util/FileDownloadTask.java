/*
 * Streams an HTTP response into the destination file on a background thread while updating a
 * volatile percentage that other threads read through the two progress getters. Any failure, a
 * non-2xx status or a cancellation deletes the file and leaves the task cancelled, so only a
 * normal finish means the file is whole.
 */
package com.alvoro.photogram.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file in the background. Callers poll it: getStatus() FINISHED means the file
 * is complete; on any failure the task cancels itself (isCancelled() is true) and the partial file
 * is deleted. Progress is 0..100.
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {
	private static final String TAG = "FileDownloadTask";

	private final String url;
	private final File dest;
	private volatile int progress = 0;

	public FileDownloadTask(String url, File dest) {
		this.url = url;
		this.dest = dest;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Integer division keeps only the status class: 200 or 206 gives 2 and passes, while
			// 404 gives 4 and throws into the catch below.
			if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + conn.getResponseCode());
			long total = conn.getContentLength();
			long done = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (isCancelled()) break;
					out.write(buf, 0, n);
					done += n;
					// Skipped when the length is unknown (-1), so progress then jumps from 0 to
					// 100; with a known length, 50000 of 200000 bytes gives 25.
					if (total > 0) progress = (int) (done * 100 / total);
				}
			} finally {
				out.close();
				in.close();
			}
			if (isCancelled()) {
				dest.delete();
				return false;
			}
			progress = 100;
			return true;
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + url, e);
			dest.delete();
			cancel(false);
			return false;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public int getProgress() {
		return progress;
	}

	public int getProgressPercent() {
		return progress;
	}
}
