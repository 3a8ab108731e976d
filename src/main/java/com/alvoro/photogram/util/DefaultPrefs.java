package com.alvoro.photogram.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.widget.BaseAdapter;

import com.alvoro.photogram.PApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the default shared preferences.
 */
public abstract class DefaultPrefs extends BaseAdapter {

	/** Key for category flags, which is chosen for theme collage */
	public static final String FLAG_COLLAGE = "KEY_FLAG_COLLAGE";

	/** Key for category flags, which is chosen for sharing */
	public static final String FLAG_SHARE = "KEY_FLAG_SHARE";

	public static final String GROUP_DATA_FILTER = "KEY_GROUP_DATA_FILTER";

	public static final String GROUP_DATA_FRAME = "KEY_GROUP_DATA_FRAME";

	public static final String GROUP_DATA_THEME = "KEY_GROUP_DATA_THEME";

	/** Kodak country ID */
	public static final String KODAK_COUNTRY_ID = "KEY_KODAK_COUNTRY_ID";

	/** Last Kodak order ID */
	public static final String KODAK_LAST_ORDER_ID = "KEY_KODAK_LAST_ORDER_ID";

	/** Last vendor order ID on Kodak server */
	public static final String KODAK_LAST_VENDOR_ORDER_ID = "KEY_KODAK_LAST_VENDOR_ORDER_ID";
	
	/** Last Kodak order date */
	public static final String KODAK_LAST_ORDER_DATE = "KEY_KODAK_LAST_ORDER_DATE";

	/** the last size selected by user */
	public static final String KODAK_PRINT_DEFAULT_SIZE = "KEY_KODAK_PRINT_DEFAULT_SIZE";

	/** the last type selected by user */
	public static final String KODAK_PRINT_DEFAULT_TYPE = "KEY_KODAK_PRINT_DEFAULT_TYPE";

	/** the last filled zip code */
	public static final String KODAK_PRINT_LAST_ZIP_CITY = "KEY_KODAK_PRINT_LAST_ZIP_CITY";

	/** Dont show print support popup */
	public static final String DO_NOT_SHOW_PRINT_SUPPORT = "KEY_DO_NOT_SHOW_PRINT_SUPPORT";

	public static final String CANET_SID = "KEY_CANET_SID";
	public static final String CANET_SNS = "KEY_CANET_SNS";
	public static final String CANET_EMAIL = "KEY_CANET_EMAIL";
	
	/** whether the music data is initialized */
	public static final String MUSIC_INIT = "KEY_MUSIC_INIT";
	
	/** for debugging */
	public static final String SLIDESHOW_SHARE_DEBUG = "KEY_SLIDESHOW_SHARE_DEBUG";
	
	/** for debugging */
	public static final String MOSAICACE_DEBUG = "KEY_MOSAICACE_DEBUG";

	
	/** order information for debugging */
	public static final String KODAK_PRINT_PHASE_INFO = "KEY_KODAK_PRINT_PHASE_INFO";
	
	/** deck mode */
	public static final String LAUNCH_DECK_MODE = "KEY_LAUNCH_DECK_MODE";
	
	/** do not show the message when a photo is added into deck */
	public static final String DO_NOT_SHOW_DECK_APPEND = "KEY_DO_NOT_SHOW_DECK_APPEND";

	/** do not show the message when a slides are deleted from deck */
	public static final String DO_NOT_SHOW_DECK_DELETE = "KEY_DO_NOT_SHOW_DECK_DELETE";
	
	/** store the information that whether the user allows notification or not **/
	public static final String NOTIFICATION_SETTING = "KEY_NOTIFICATION_SETTING";
	public static final String NOTIFICATION_SHOWED_DATE = "KEY_NOTIFICATION_SHOWED_DATE";	
	
	public static final String SHARE_FILE_INDEX = "KEY_SHARE_FILE_INDEX";
	
	public static final String PREFS_NAME = "UtilPrefs";
	
	// for the mosaic type or color type feature
	public static final String IS_SHOW_POPUP_MOSAIC_THEME = "KEY_IS_SHOW_POPUP_MOSAIC_THEME";
	
	public static final String DO_NOT_SHOW_EXPLAIN_PREFIX = "KEY_DO_NOT_SHOW_EXPLAIN_";
	
	public static final String LAST_UPDATE_FB_FOLDER = "KEY_LAST_UPDATE_FB_FOLDER";
	
	public static final String IS_NEED_GEAR_SYNC = "KEY_IS_NEED_GEAR_SYNC";
	
	public static final String FIRST_RUN_THEME = "KEY_FIRST_RUN_THEME";
	
	public static final String FIRST_RUN_ORGANIZE = "KEY_FIRST_RUN_ORGANIZE";
	
	public static final String FIRST_RUN_DECK = "KEY_FIRST_RUN_DECK";
	
	public static final String FIRST_RUN_CAMERA_BACK = "KEY_FIRST_RUN_CAMERA_BACK";
	
	
	public static final String REDEEM_USED = "KEY_REDEEM_USED";
	
	public static final String PREMIUM_USER = "KEY_PREMIUM_USER";
	
	public static final String PREMIUM_EXPIRED_DATE = "KEY_PREMIUM_EXPIRED_DATE";
	
	public static final String LAST_PREMIUM_PURCHASED_ITEM = "KEY_LAST_PREMIUM_PURCHASED_ITEM";
	
	public static final String LAST_PREMIUM_PURCHASED_DATE = "KEY_LAST_PREMIUM_PURCHASED_DATE";
	
	/** max resolution of the back camera */
	public static final String MAX_RESOLUTION = "KEY_MAX_RESOLUTION";
	
	public static final String SUBSCRIPTION_SHOW = "KEY_SUBSCRIPTION_SHOW";
	
	public static final String SAVED_SERVER_DATE = "KEY_SAVED_SERVER_DATE";
	
	/** need to update all slideshows */
	public static final String NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION = "KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION";

	/** when save gift, do not show popup (how to gift popup) */
	public static final String DO_NOT_SHOW_GIFT_DESCRIPTION = "KEY_DO_NOT_SHOW_GIFT_DESCRIPTION";
	
	/** the time of the last user profile update */
	public static final String LAST_UPDATE_USER_PROFILE = "KEY_LAST_UPDATE_USER_PROFILE";

	/** do not show free trial event popup */
	public static final String DO_NOT_SHOW_FREE_TRIAL_EVENT = "KEY_DO_NOT_SHOW_FREE_TRIAL_EVENT";
	
	public static final String CAMERA_ACE_VERSION = "KEY_CAMERA_ACE_VERSION";
	
	/**
	 * The stored key string differs from the constant name. Changing it would leave values already
	 * saved under the old string unreachable.
	 */
	public static final String CURRENT_VERSION_CODE = "KEY_CURRENT_VERSION_COEDE";
	
	/** the current announcement version */
	public static final String CURRENT_ANNOUNCEMENT_VERSION = "KEY_CURRENT_ANNOUNCEMENT_VERSION";
	
	/** the new announcement version */
	public static final String NEW_ANNOUNCEMENT_VERSION = "KEY_NEW_ANNOUNCEMENT_VERSION";
	
	/** the announcement url */
	public static final String ANNOUNCEMENT_URL = "KEY_ANNOUNCEMENT_URL";	
	
	/** the last selected effect */
	public static final String LAST_EFFECT_ITEM_IN_GROUP = "KEY_LAST_EFFECT_ITEM_IN_GROUP";
	
	public static final String GALLERY_LAST_SELECTION = "KEY_GALLERY_LAST_SELECTION";
	
	/** keep the last selection during using gallery mode */
	public static final String KEEP_GALLERY_MODE_LAST_SELECTION = "KEY_KEEP_GALLERY_MODE_LAST_SELECTION";
	
	/** the list and grid type group theme */
	public static final String GROUP_THEME_INDEX = "KEY_GROUP_THEME_INDEX";

	
	public static final String GALLERY_MODE = "KEY_GALLERY_MODE";

	/** the last effect mode */
	public static final String LAST_EFFECT_MODE = "KEY_LAST_EFECT_MODE";
	
	/**
	 * The string of LAST_EFFECT_MODE above likewise differs from its name. It must stay as it is
	 * for saved values to be found.
	 */
	public static final String LAST_IN_CAMERA_STATE = "KEY_LAST_IN_CAMERA_STATE";
	
	public static final String MAIN_GALLERY_IMAGE_HEIGHT = "KEY_MAIN_GALLERY_IMAGE_HEIGHT";
	
	public static final String MAIN_GRID_IMAGE_HEIGHT= "KEY_MAIN_GRID_IMAGE_HEIGHT";

	public static final String LAST_DATE_SUGGESTION_THEME_CREATION = "KEY_LAST_DATE_SUGGESTION_THEME_CREATION";
	
	public static final String LAST_CAPTION_COLOR = "KEY_LAST_CAPTION_COLOR";
	
	public static final String IS_FIRST_DRAWING_FOR_DEFAULT_COLOR = "KEY_IS_FIRST_DRAWING_FOR_DEFAULT_COLOR";
	
	public static final String DO_NOT_SHOW_GUIDE_DRAW = "KEY_DO_NOT_SHOW_GUIDE_DRAW";
	/**
	 * Key for Do not show guide theme.
	 */
	public static final String DO_NOT_SHOW_GUIDE_THEME = "KEY_DO_NOT_SHOW_GUIDE_THEME";
	
	/**
	 * Key for Is rate completed
	 */
	public static final String RATE_COMPLETED = "KEY_RATE_COMPLETED";
	
	/**
	 * Key for Save count for Rate
	 */
	public static final String RATE_SAVE_COUNT = "KEY_RATE_SAVE_COUNT";
	
	/**
	 * Key for Is rate completed on Slideshow share
	 */
	public static final String SLIDESHOW_SHARE_RATE_COMPLETED = "KEY_SLIDESHOW_SHARE_RATE_COMPLETED";
	
	/**
	 * Key for Save count for Rate on Slideshow share
	 */
	public static final String SLIDESHOW_SHARE_RATE_SAVE_COUNT = "KEY_SLIDESHOW_SHARE_RATE_SAVE_COUNT";
	
	public static final String LOCKED_FILTER_PREFIX = "KEY_LOCKED_FILTER_";
	public static final String FLAG_LOCKED_POPUP = "KEY_FLAG_LOCKED_POPUP";
	/**
	 * Save int list.
	 *
	 * @param key the key
	 * @param arrayList the array list
	 */
	public static void saveIntList(String key, List<Integer> arrayList) {
		// The helpers in this class all use the app's default shared preferences file. A list is
		// stored as one int per element under key_0, key_1, and so on, plus its length under
		// key_size. For key "A" and [7, 9] that is A_0=7, A_1=9, A_size=2.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		// Old elements are removed first so that saving a shorter list leaves no stale trailing
		// entries. The removals must be queued before the puts: for the same key the editor keeps
		// the last call, so a put after a remove keeps the new value.
		int oldSize = prefs.getInt(key + "_size", 0);
		// Clean old data
		for(int i=0; i<oldSize; i++)
			edit.remove( key + "_" + i);

		// A null list throws here, before commit, so nothing is written.
		for(int i=0; i<arrayList.size(); i++)
			edit.putInt( key + "_" + i, arrayList.get(i));
		// The size goes into the same editor, so elements and size land together in one commit.
		edit.putInt(key + "_size", arrayList.size());
		// commit writes to disk synchronously on the calling thread. Its boolean result is
		// ignored, so a failed write goes unnoticed.
		edit.commit();
	}



	/**
	 * Load int list.
	 *
	 * @param key the key
	 * @return the array list< integer>
	 */
	public static ArrayList<Integer> loadIntList(String key) {
		// Returns an empty list when nothing was saved under this key. It returns null only when
		// the preferences can't be obtained.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return null;

		int size  = prefs.getInt(key + "_size", 0);
		ArrayList<Integer> array = new ArrayList<Integer>(size);
		for(int i=0; i<size; i++)
		{
			// An element missing while key_size still exists reads as -1. That can't be told apart
			// from a stored -1.
			array.add(prefs.getInt(key + "_" + i, -1));
		}
		return array;
	}


	/**
	 * Removes the key.
	 *
	 * @param key the key
	 */
	public static void remove(String key) {
		// For a list saved with saveIntList, removing the bare key touches none of the key_i or
		// key_size entries.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.remove(key);
		edit.commit();
	}

	/**
	 * Put int.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public static void putInt(String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * Gets the int.
	 *
	 * @param key the key
	 * @return the int
	 */
	public static int getInt(String key) {
		// A missing key reads as 0. Use getIntOr when 0 is itself a meaningful value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return 0;

		return prefs.getInt(key, 0);
	}
	
	/**
	 * Gets the int.
	 *
	 * @param key the key
	 * @return the int
	 */
	public static int getIntOr(String key, int defValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return defValue;

		return prefs.getInt(key, defValue);
	}

	public static void putFloat(String key, float value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.putFloat(key, value);
		edit.commit();
	}


	/**
	 * Gets the float.
	 *
	 * @param key the key
	 * @return the float
	 */
	public static float getFloat(String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return 0;

		return prefs.getFloat(key, 0);
	}
	
	/**
	 * Gets the float.
	 *
	 * @param key the key
	 * @return the float
	 */
	public static float getFloatOr(String key, float defValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return defValue;

		return prefs.getFloat(key, defValue);
	}

	/**
	 * Put long.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public static void putLong(String key, long value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.putLong(key, value);
		edit.commit();
	}

	/**
	 * Gets the long.
	 *
	 * @param key the key
	 * @return the long
	 */
	public static long getLong(String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return 0;

		return prefs.getLong(key, 0);
	}

	/**
	 * Put boolean.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public static void putBoolean(String key, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.putBoolean(key, value);
		edit.commit();
	}

	public static boolean getBooleanOr(String key, boolean defValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return false;

		return prefs.getBoolean(key, defValue);
	}
	/**
	 * Gets the boolean.
	 *
	 * @param key the key
	 * @return the boolean
	 */
	public static boolean getBoolean(String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return false;

		return prefs.getBoolean(key, false);
	}

	/**
	 * Put String.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public static void putString(String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Gets the String.
	 *
	 * @param key the key
	 * @return the string
	 */
	public static String getString(String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return null;

		return prefs.getString(key, null);
	}
	
	/**
	 * Gets the string.
	 *
	 * @param key the key
	 * @param defValue the def value
	 * @return the string
	 */
	public static String getStringOr(String key, String defValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return defValue;

		return prefs.getString(key, defValue);
	}
	/**
	 * Put double.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public static void putDouble(String key, double value) {
		// Shared preferences have no double type, so the value is stored as the long holding its
		// IEEE 754 bits. For example, 1.0 is stored as 4607182418800017408 (0x3FF0000000000000).
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		// A key written here holds a long. Read it only through getDoubleOr, because getLong
		// returns the raw bits and getFloat throws ClassCastException.
		edit.putLong(key, Double.doubleToRawLongBits(value));
		edit.commit();
	}

	/**
	 * Gets the double.
	 *
	 * @param key the key
	 * @param defaultValue the default value
	 * @return the double
	 */
	public static double getDoubleOr(String key, double defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return defaultValue;

		// The default is converted to bits too, so an absent key returns defaultValue unchanged. A
		// key written by putLong would be reinterpreted as double bits.
		return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
	}
	
	/**
	 * Check key is exists or not
	 * @param key the key
	 * @return boolean
	 */
	public static Boolean contains(String key) {
		// The result is a boxed Boolean, but every path here yields a non-null value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PApp.getAppContext());
		if ( prefs == null ) return false;
		return prefs.contains(key);
	}
}
