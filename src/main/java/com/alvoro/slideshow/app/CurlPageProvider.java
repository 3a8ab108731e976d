/*
 * Decodes each page on demand whenever the curl view asks and keeps no cache; the curl view caches
 * the bitmaps it gets.
 */
package com.alvoro.slideshow.app;

import android.graphics.Bitmap;

import com.alvoro.slideshow.pagecurl.CurlView;

/**
 * Gives the curl view the slideshow's photos: the page count is the photo list's size and each
 * page is the photo at that index.
 */
class CurlPageProvider implements CurlView.PageProvider {
	private final SlideShow owner;

	CurlPageProvider(SlideShow owner) {
		this.owner = owner;
	}

	@Override
	public int getPageCount() {
		return owner.photoPaths == null ? 0 : owner.photoPaths.size();
	}

	@Override
	public Bitmap getPage(int index) {
		// An index out of range, or a missing list, gives null, which the curl view draws as an
		// empty page.
		if (index < 0 || index >= getPageCount()) return null;
		return SlidePage.decode(owner, owner.photoPaths.get(index));
	}
}
