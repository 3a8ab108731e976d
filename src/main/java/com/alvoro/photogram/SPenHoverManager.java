/*
 * Decides once, at construction, whether pen hover can be used, and loads the screen width and
 * preview item widths. The setters store the preview views, the expandable list and its thumbnails
 * only when hover is supported. registerHoverListener attaches a listener that, in mode 0, maps
 * the pen's x position to a group and item through the list, shows that thumbnail and filter name
 * in the preview, and slides the preview to sit centred on the pen within the screen; on hover
 * exit it hides the preview. The setters must run before hover events arrive, since onHover uses
 * their fields directly.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.sdraw.SDrawLibrary;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spensdk.applistener.SPenHoverListener;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.widget.HExpandableListView;

public class SPenHoverManager {
	private static String LOG_TAG = "PHoverManager";

	private Context context;
	private boolean hoverSupported;

	/**
	 * These values match MotionEvent's hover move, enter and exit actions and are compared with
	 * getAction().
	 */
	public static int ACTION_HOVER_MOVE = 7;
	public static int ACTION_HOVER_ENTER = 9;
	public static int ACTION_HOVER_EXIT = 10;
	private SPenEventLibrary penEventLibrary = null;

	int screenWidth;
	int filterItemWidth;
	int groupOpenItemWidth;
	int groupCloseItemWidth;

	/**
	 * Indexed as [group][item], matching the x and y of the point returned by pointAt.
	 */
	Bitmap[][] thumbnails;
	HExpandableListView expandableList;

	// preview image view
	View hoverPreview;
	ImageView previewImage;
	TextView previewText;

	// mode
	int mode;

	public SPenHoverManager(Context context) {
		this.context = context;
		checkHoverSupport();
		// mode is still its default 0 here, so all three item widths are loaded.
		loadDimensions();
	}

	private void checkHoverSupport() {
		hoverSupported = true;

		// Below Ice Cream Sandwich hover is reported unsupported without asking the pen libraries.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Log.e(LOG_TAG, "checkingHoverSupporting(), NOT SUPPORTED OS version is " + Build.VERSION.SDK_INT);
			hoverSupported = false;
		} else {
			Log.v(LOG_TAG, "checkingHoverSupporting(), OK SUPPORTED OS version is " + Build.VERSION.SDK_INT);
			hoverSupported = SDrawLibrary.isSupportedModel();

			if (hoverSupported) {
				penEventLibrary = new SPenEventLibrary();
				if (penEventLibrary == null) {
					Log.e(LOG_TAG, "checkingHoverSupporting(), mSPenEventLibrary is null.");
					hoverSupported = false;
				} else {
					// Even on a supported model, hover stays off unless the device supports hover
					// icons.
					hoverSupported = SPenEventLibrary.isHoverIconSupport(context);
					Log.i(LOG_TAG, "checkingHoverSupporting(), SPenEventLibrary.isHoverListenerSupport = "
							+ hoverSupported);
				}
			} else {
				Log.e(LOG_TAG, "checkingHoverSupporting(), isSupportedModel() returned FALSE.");
				hoverSupported = false;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void loadDimensions() {
		// Screen width is read once and later used to keep the preview inside the screen.
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		// preview dimension
		if (mode == 0) {
			filterItemWidth = context.getResources().getDimensionPixelSize(R.dimen.preview_item_width_filter);
			groupOpenItemWidth = context.getResources().getDimensionPixelSize(R.dimen.preview_item_width_group_open);
			groupCloseItemWidth = context.getResources().getDimensionPixelSize(R.dimen.preview_item_width_group_close);
		}
	}

	public boolean isHoverSupported() {
		return hoverSupported;
	}

	public void setPreviewViews(View hoverPreview, ImageView previewImage, TextView previewText) {
		if (hoverSupported) {
			this.previewImage = previewImage;
			this.previewText = previewText;

			this.hoverPreview = hoverPreview;
			this.hoverPreview.setVisibility(View.INVISIBLE);
		}
		
	}

	public void setExpandableList(HExpandableListView expandableList, Bitmap[][] thumbnails) {
		if (hoverSupported) {
			this.expandableList = expandableList;
			this.thumbnails = thumbnails;
		}
	}

	/**
	 * Only the filter item width is reloaded for mode 0; the group widths keep the values loaded
	 * at construction.
	 */
	public void setMode(int mode) {
		this.mode = mode;

		if (this.mode == 0) {
			filterItemWidth = context.getResources().getDimensionPixelSize(R.dimen.preview_item_width_filter);
		}

	}

	/**
	 * hoverSupported can be true only after penEventLibrary was created, so this guard keeps the
	 * call off a null field.
	 */
	public void registerHoverListener(View mainLayout) {
		if (hoverSupported) {
			penEventLibrary.setSPenHoverListener(mainLayout, new SPenHoverListener() {

				@Override
				public void onHoverButtonUp(View view, MotionEvent event) {
				}

				@Override
				public boolean onHover(View view, MotionEvent event) {
					if (mode == 0) {
						int action = event.getAction();

						if (action == ACTION_HOVER_MOVE || action == ACTION_HOVER_ENTER) {
							int x = (int) event.getX();
							// A null point means the pen is over no item, and the preview is
							// hidden.
							Point point = expandableList.pointAt(x, filterItemWidth, groupOpenItemWidth, groupCloseItemWidth);

							if (point == null) {
								hoverPreview.setVisibility(View.INVISIBLE);
							} else {
								hoverPreview.setVisibility(View.VISIBLE);
								previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
								// A missing thumbnail falls back to the one at [0][0].
								if (thumbnails[point.x][point.y] == null)
									previewImage.setImageBitmap(thumbnails[0][0]);
								else
									previewImage.setImageBitmap(thumbnails[point.x][point.y]);

								if (mode == 0) {
									int filterId = FilterNames.getFrameId(point.x, point.y);
									previewText.setText(FilterNames.getFrameNameById(filterId));
								}

								// Update x position
								int hoverPosition = x - hoverPreview.getWidth() / 2;
								if (hoverPosition < 0)
									hoverPosition = 0;
								if (hoverPosition > screenWidth - hoverPreview.getWidth())
									hoverPosition = screenWidth - hoverPreview.getWidth();

								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hoverPreview.getLayoutParams();
								lp.leftMargin = hoverPosition;
								hoverPreview.setLayoutParams(lp);

							}
						} else if (action == ACTION_HOVER_EXIT) {
							hoverPreview.setVisibility(View.INVISIBLE);
						}

					}
					return false;
				}

				@Override
				public void onHoverButtonDown(View view, MotionEvent event) {
				}
			});
		}
	}

}
