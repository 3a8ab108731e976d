/*
 * Passes curl view events on to the slideshow.
 */
package com.alvoro.slideshow.app;

import com.alvoro.slideshow.pagecurl.CurlView;

/**
 * Page changes in curl mode: the same steps the page callback does for the transition styles.
 */
class CurlViewListener implements CurlView.ViewListener {
	private final SlideShow owner;

	CurlViewListener(SlideShow owner) {
		this.owner = owner;
	}

	@Override
	public void onPageChanged(int leftIndex) {
		// The curl view reports the left page, so one is added. After a flip to page 3 it reports
		// 2, and currentIndex becomes 3.
		owner.currentIndex = leftIndex + 1;
		owner.updateFileName();
		owner.checkLastPhoto();
	}

	@Override
	public void onLastPageFlipped() {
		owner.finishIfAtEnd();
	}
}
