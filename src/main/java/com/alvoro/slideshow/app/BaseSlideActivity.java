/*
 * Shared behaviour of the slideshow screen, which casts itself to SlideShow to reach the controls,
 * photo list and current index. createPageLoader registers a page source with the application-wide
 * manager. That source runs on the manager's worker thread and moves the screen's currentIndex
 * from there.
 */
package com.alvoro.slideshow.app;

import android.view.MotionEvent;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.BaseActivity2;
import com.alvoro.photogram.PApp;
import com.alvoro.slideshow.core.SlideshowManager;
import com.alvoro.slideshow.ui.SlideRootView;

/**
 * Base of the slideshow screen: the slide root the transition styles draw on, and the page loader
 * that decodes the slides off the UI thread.
 */
abstract class BaseSlideActivity extends BaseActivity2 {

	SlideRootView getSlideRoot() {
		return (SlideRootView) findViewById(R.id.gl_root_view);
	}

	/**
	 * A tap that no view takes (the slide root in the transition styles) shows or hides the
	 * controls, as a tap on the curl view does in the photo-book styles.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) ((SlideShow) this).toggleControls();
		return true;
	}

	public void showToast(int resId) {
		showShortToast(resId);
	}

	/**
	 * Binds this slideshow as the page source of the application's page loader. Each page is the
	 * photo at the current index; unreadable photos are skipped, and the index moves on past the
	 * page made, as loadNextPhoto does.
	 */
	SlideshowManager createPageLoader() {
		final SlideShow show = (SlideShow) this;
		SlideshowManager manager = ((PApp) getApplication()).getSlideshowManager();
		manager.setPageSource(new SlideshowManager.PageSource<SlidePage>() {
			@Override
			public SlidePage nextPage() {
				java.util.List<String> paths = show.photoPaths;
				// The loop makes at most one pass over the list, so a list with no readable photo
				// returns null instead of looping forever.
				for (int tries = 0; paths != null && tries < paths.size(); tries++) {
					// Adding the size before the modulo turns a negative index into a valid one:
					// with 5 photos, -1 becomes 4.
					int index = (show.currentIndex + paths.size()) % paths.size();
					String path = paths.get(index);
					// The index moves past this photo before decoding, so a failed decode is not
					// retried. With 5 photos, index 4 wraps currentIndex to 0.
					show.currentIndex = (index + 1) % paths.size();
					android.graphics.Bitmap bmp = SlidePage.decode(show, path);
					if (bmp != null) return new SlidePage(path, index, bmp);
				}
				return null;
			}
		});
		return manager;
	}
}
