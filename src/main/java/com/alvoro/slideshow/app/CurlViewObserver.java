/*
 * Picks the curl view's page layout again each time the view's size changes, for example on
 * rotation.
 */
package com.alvoro.slideshow.app;

import com.alvoro.slideshow.pagecurl.CurlView;

/**
 * Re-applies the page layout of the current style when the curl view gets its size.
 */
class CurlViewObserver implements CurlView.SizeObserver {
	private final SlideShow owner;

	CurlViewObserver(SlideShow owner) {
		this.owner = owner;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		if (owner.isPageCurlMode()) {
			// Style 12 gets two pages side by side; every other style gets one.
			owner.curlView.setViewMode(owner.mSlideStyle == 12 ? 2 : 1);
		}
	}
}
