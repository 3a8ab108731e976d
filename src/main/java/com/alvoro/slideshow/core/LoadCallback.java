/*
 * Both methods receive the page. onCancelled can get a page that was made but is no longer
 * current, or null.
 */
package com.alvoro.slideshow.core;

/**
 * Result of a SlideshowManager load, delivered on the UI thread: call with the page, or
 * onCancelled when the load was cancelled or no page could be made.
 */
public interface LoadCallback<T> {
	void call(T page);

	void onCancelled(T page);
}
