/*
 * Extends Gallery so that flings with a missing start or end event are ignored instead of passed
 * on. It adds handleEdgeFling, which toggles the GalleryAdapter view mode between 0 and 1 when the
 * user swipes right while the first item is selected and the list cannot scroll further left.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryCameraAce extends Gallery {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	public GalleryCameraAce(Context context) {
		super(context);
	}

	public GalleryCameraAce(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryCameraAce(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null)
			return super.onFling(e1, e2, velocityX, velocityY);
		else
			return false;
	}

	public boolean handleEdgeFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			int position = 0;
			// A finger moving left picks KEYCODE_DPAD_LEFT, otherwise KEYCODE_DPAD_RIGHT. Since
			// RIGHT is LEFT plus one, the next test holds only for the rightward case, for example
			// e1 at x 100 and e2 at x 300.
			if (e2.getX() - e1.getX() < 0) {
				position = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				position = KeyEvent.KEYCODE_DPAD_RIGHT;
			}

			if (position - KeyEvent.KEYCODE_DPAD_LEFT == 1)
			{
				if (!canScrollHorizontally(-1)) {
					// toggle the adapter's view mode at the left edge
					if (getSelectedItemPosition() == 0) {
						try {
							// The cast throws when a different adapter is set; the exception is
							// printed and the fling still goes to super.
							GalleryAdapter galleryAdapter = (GalleryAdapter) getAdapter();
							if (galleryAdapter != null) {
								if (galleryAdapter.viewMode == 0) {
									galleryAdapter.animateViewMode(
											1, position);
								} else {
									galleryAdapter
											.animateViewMode(
													0,
													position);
								}
							}
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
				}
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		} else
			return false;
	}
}
