/*
 * Makes pages from the bound source on one background thread, so loads run one at a time in the
 * order they were asked for. A generation counter marks stale loads; setPageSource and cancel both
 * raise it. Each load remembers the generation it started with. It counts as a page only if that
 * generation still matches when the worker starts it and again when the UI thread receives it.
 */
package com.alvoro.slideshow.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads slideshow pages off the UI thread. The application holds one instance; the slideshow
 * screen binds itself as the page source and asks for pages with load(). Each load makes one page
 * on a worker thread, then hands it to both callbacks on the UI thread, or calls onCancelled when
 * the source gave no page or was changed or cancelled meanwhile.
 */
public class SlideshowManager {
	private static final String TAG = "SlideshowManager";

	/** Makes the next page; runs on the worker thread. Null means no page can be made. */
	public interface PageSource<T> {
		T nextPage();
	}

	/**
	 * One thread keeps page sources from running at the same time, which matters because a source
	 * may move shared indices.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private PageSource<?> source;
	private int generation;

	/** Binds the page source (null unbinds it); loads still running are cancelled. */
	public synchronized void setPageSource(PageSource<?> source) {
		this.source = source;
		generation++;
	}

	/** Cancels the loads still running. */
	public synchronized void cancel() {
		generation++;
	}

	@SuppressWarnings("unchecked")
	public <T> void load(final LoadCallback<T> first, final LoadCallback<T> then) {
		final PageSource<T> src;
		final int gen;
		synchronized (this) {
			src = (PageSource<T>) source;
			// Source and generation are read together under the lock, so a load never pairs a new
			// source with an old generation.
			gen = generation;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				T made = null;
				try {
					// A stale load never calls nextPage, so a cancelled request doesn't move the
					// source's position.
					if (src != null && isCurrent(gen)) made = src.nextPage();
				} catch (RuntimeException e) {
					// A failing source is logged and treated as no page, so both callbacks still
					// run.
					Log.e(TAG, "load(), page failed", e);
				}
				final T page = made;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The generation is checked again here because cancel may run while the
						// page is being made. A load started at generation 3 and cancelled to 4
						// arrives with ok false.
						boolean ok = page != null && isCurrent(gen);
						deliver(first, page, ok);
						// first always runs before then, and both get the same result.
						deliver(then, page, ok);
					}
				});
			}
		});
	}

	private synchronized boolean isCurrent(int gen) {
		return gen == generation;
	}

	private static <T> void deliver(LoadCallback<T> callback, T page, boolean ok) {
		if (callback == null) return;
		if (ok) callback.call(page);
		else callback.onCancelled(page);
	}
}
