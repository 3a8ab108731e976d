/*
 * Stores the camera icon resources in a fixed array addressed by the icon index a theme saves, and
 * maps picker positions to indexes through a separate order table. Every resource getter goes
 * through one lookup that replaces an out-of-range index with the default icon, so none of them
 * throws. Several getters are aliases that return the same field; five of them return the normal
 * camera image.
 */
package com.alvoro.photogram.util;

import android.content.Context;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;

/**
 * The table of theme camera icons. A theme stores an icon index; each icon has a label, a camera
 * image in three sizes, a back (shade) image and a film reel for the widgets. The icon picker
 * lists the icons by colour, which is not the index order.
 */
public class ThemeIcons {

	/** One icon: label, normal/large/small camera, back and reel drawables. */
	public static final class Icon {
		/**
		 * Resource ids only; the label is resolved through the application context in getLabel.
		 */
		final int labelRes, cameraRes, largeRes, smallRes, backRes, reelRes;

		Icon(int labelRes, int cameraRes, int largeRes, int smallRes, int backRes, int reelRes) {
			this.labelRes = labelRes;
			this.cameraRes = cameraRes;
			this.largeRes = largeRes;
			this.smallRes = smallRes;
			this.backRes = backRes;
			this.reelRes = reelRes;
		}
	}

	/** Indexed by the stored icon index; the order must not change. */
	public static final Icon[] ICONS = {
		new Icon(R.string.icon_light_blue, R.drawable.light_blue_camera, R.drawable.l_light_blue_camera, R.drawable.s_light_blue_camera, R.drawable.light_blue_camera_back, R.drawable.reel_light_blue),
		new Icon(R.string.icon_green, R.drawable.green_camera, R.drawable.l_green_camera, R.drawable.s_green_camera, R.drawable.green_camera_back, R.drawable.reel_green),
		new Icon(R.string.icon_orange, R.drawable.orange_camera, R.drawable.l_orange_camera, R.drawable.s_orange_camera, R.drawable.orange_camera_back, R.drawable.reel_orange),
		new Icon(R.string.icon_red, R.drawable.red_camera, R.drawable.l_red_camera, R.drawable.s_red_camera, R.drawable.red_camera_back, R.drawable.reel_red),
		new Icon(R.string.icon_purple, R.drawable.purple_camera, R.drawable.l_purple_camera, R.drawable.s_purple_camera, R.drawable.purple_camera_back, R.drawable.reel_purple),
		new Icon(R.string.icon_yellow, R.drawable.yellow_camera, R.drawable.l_yellow_camera, R.drawable.s_yellow_camera, R.drawable.yellow_camera_back, R.drawable.reel_yellow),
		new Icon(R.string.icon_pink, R.drawable.pink_camera, R.drawable.l_pink_camera, R.drawable.s_pink_camera, R.drawable.pink_camera_back, R.drawable.reel_pink),
		new Icon(R.string.icon_dark_blue, R.drawable.dark_blue_camera, R.drawable.l_dark_blue_camera, R.drawable.s_dark_blue_camera, R.drawable.dark_blue_camera_back, R.drawable.reel_dark_blue),
		new Icon(R.string.icon_blue_green, R.drawable.blue_green_camera, R.drawable.l_blue_green_camera, R.drawable.s_blue_green_camera, R.drawable.blue_green_camera_back, R.drawable.reel_blue_green),
		new Icon(R.string.icon_dark_purple, R.drawable.dark_purple_camera, R.drawable.l_dark_purple_camera, R.drawable.s_dark_purple_camera, R.drawable.dark_purple_camera_back, R.drawable.reel_dark_purple),
		new Icon(R.string.icon_black, R.drawable.black_camera, R.drawable.l_black_camera, R.drawable.s_black_camera, R.drawable.black_camera_back, R.drawable.reel_black),
	};

	/** Icon index shown at each position of the picker list (by colour). */
	private static final int[] LIST_ORDER = { 3, 2, 5, 1, 8, 0, 7, 4, 9, 6, 10 };

	/** Icon used when a theme has none (index -1). */
	private static final int DEFAULT_ICON = 0;

	/**
	 * Inclusive lower and exclusive upper bound: 0 to 10 are valid for the eleven icons.
	 */
	public static boolean isValid(int index) {
		return index >= 0 && index < ICONS.length;
	}

	private static Icon icon(int index) {
		// The fallback keeps every getter total: index -1 and index 11 both resolve to icon 0.
		return ICONS[isValid(index) ? index : DEFAULT_ICON];
	}

	/** Icon index at a picker list position. */
	public static int getIndexAt(int position) {
		// Position 0 gives index 3, the red icon, and position 5 gives index 0; positions outside
		// the table give the default index 0.
		return (position >= 0 && position < LIST_ORDER.length) ? LIST_ORDER[position] : DEFAULT_ICON;
	}

	public static int toIconIndex(int position) {
		// Alias of getIndexAt.
		return getIndexAt(position);
	}

	public static int getIconRes(int index) {
		return icon(index).cameraRes;
	}

	public static String getLabel(int index) {
		Context context = PApp.getAppContext();
		// Gives an empty string, not null, when no application context exists; an invalid index
		// still yields the default icon's label.
		return context == null ? "" : context.getString(icon(index).labelRes);
	}

	public static String getThemeTitle(int index) {
		return getLabel(index);
	}

	/** Camera image: normal size (gallery, theme settings). */
	public static int getColor(int index) {
		// Same drawable as getIconRes.
		return icon(index).cameraRes;
	}

	/** Camera back image. */
	public static int getShade(int index) {
		// Invalid indexes give icon 0's back image, as with every getter here.
		return icon(index).backRes;
	}

	/** Large camera image (the current theme in the work bench). */
	public static int getRows(int index) {
		return icon(index).largeRes;
	}

	/** Small camera image (the other themes in the work bench). */
	public static int getCols(int index) {
		return icon(index).smallRes;
	}

	/** Theme image of the widgets. */
	public static int getPadding(int index) {
		// Same cameraRes as getIconRes and getColor; getThemeIcon and getThemeImageRes delegate
		// here.
		return icon(index).cameraRes;
	}

	/** Film reel of the widgets. */
	public static int getSize(int index) {
		// getReelIcon and getThemeReelRes both delegate here, so all three return reelRes.
		return icon(index).reelRes;
	}

	public static int getThemeIcon(int index) {
		return getPadding(index);
	}

	public static int getThemeImageRes(int index) {
		return getPadding(index);
	}

	public static int getReelIcon(int index) {
		return getSize(index);
	}

	public static int getThemeReelRes(int index) {
		return getSize(index);
	}
}
