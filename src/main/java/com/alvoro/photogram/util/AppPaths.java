/*
 * Builds every folder path once, when the class loads, by string concatenation from the root that
 * Environment reports. Nothing here creates a folder. Because the strings are fixed at load time,
 * a later change of storage root is not picked up. Callers add their own "/" before a file name.
 */
package com.alvoro.photogram.util;

import android.os.Environment;

import com.alvoro.cameraace.R;

/**
 * The app's folders on external storage. Every folder has one value; the other names callers use
 * for the same folder are aliases of it. Folder paths carry no trailing slash, except
 * FRAME_ZIP_DIR, to which a package name is appended directly.
 */
public class AppPaths {

	/** Root of the external storage, e.g. "/storage/emulated/0". */
	public static final String STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();

	/** App folder; the theme (album) folders CameraAce1..4 and user folders are made here. */
	public static final String CAMERA_ACE_DIR = STORAGE_ROOT + "/CameraAce";
	/**
	 * BASE_DIR, ROOT_DIR and themeRootDir are the same string as CAMERA_ACE_DIR; changing
	 * CAMERA_ACE_DIR moves all of them.
	 */
	public static final String BASE_DIR = CAMERA_ACE_DIR;
	public static final String ROOT_DIR = CAMERA_ACE_DIR;
	public static final String themeRootDir = CAMERA_ACE_DIR;

	/** Private photo and theme data; MainActivity gives each a .nomedia so the gallery skips them. */
	public static final String PHOTO_DIR = CAMERA_ACE_DIR + "/.photo";
	/**
	 * Hidden data folder, separate from the visible theme folders made directly in CAMERA_ACE_DIR.
	 */
	public static final String THEME_DIR = CAMERA_ACE_DIR + "/.theme";

	/** Saved photos (collages, edited images), visible in the gallery. */
	public static final String PHOTO_FOLDER = STORAGE_ROOT + "/DCIM/CameraAce";
	/**
	 * Same path as PHOTO_FOLDER; it lies under DCIM, outside CAMERA_ACE_DIR, where gallery apps
	 * look.
	 */
	public static final String saveFolder = PHOTO_FOLDER;

	/** Theme folder used by the Mosaic Ace app. */
	public static final String MOSAIC_THEME_DIR = CAMERA_ACE_DIR + "/MosaicAce";

	/** Work files: edit state, slideshow share images (temp_slideshow<n>.jpg). */
	public static final String TEMP_DIR = CAMERA_ACE_DIR + "/.temp";
	/**
	 * TEMP_FOLDER, tempFolder and tempSlideshowPath are more names for TEMP_DIR.
	 * SMALL_IMAGE_FOLDER nests inside it, so clearing TEMP_DIR also removes the small previews.
	 */
	public static final String TEMP_FOLDER = TEMP_DIR;
	public static final String tempFolder = TEMP_DIR;
	/**
	 * Names a folder, not a file; a "/" must be added before the slideshow file name.
	 */
	public static final String tempSlideshowPath = TEMP_DIR;

	/** Small preview images for the filter list. */
	public static final String SMALL_IMAGE_FOLDER = TEMP_DIR + "/small";

	/** Images written for sharing (gets a .nomedia). */
	public static final String SHARE_DIR = CAMERA_ACE_DIR + "/.share";

	/** Slideshow music (.dat files). */
	public static final String MUSIC_PATH = CAMERA_ACE_DIR + "/.music";
	/**
	 * Alias of MUSIC_PATH, also without a trailing slash.
	 */
	public static final String MUSIC_DIR = MUSIC_PATH;

	/** Downloaded photos (web, organize, print). */
	public static final String DOWNLOAD_DIR = CAMERA_ACE_DIR + "/Download";
	/**
	 * Alias of DOWNLOAD_DIR, which has no leading dot, unlike DOWNLOAD_TEMP_DIR where partial
	 * files wait.
	 */
	public static final String downloadFolder = DOWNLOAD_DIR;

	/** Partial downloads before they are moved to their place. */
	public static final String DOWNLOAD_TEMP_DIR = CAMERA_ACE_DIR + "/.download";

	/** Add-on pack zips, "<package>.zip". */
	public static final String PACKAGE_DOWNLOAD_DIR = CAMERA_ACE_DIR + "/.package";
	/**
	 * Lets a caller write FRAME_ZIP_DIR + packageName + ".zip" directly; PACKAGE_DOWNLOAD_DIR
	 * needs a "/" first.
	 */
	public static final String FRAME_ZIP_DIR = PACKAGE_DOWNLOAD_DIR + "/";

	/** Facebook photo downloads; emptied daily. */
	public static final String FB_FOLDER = CAMERA_ACE_DIR + "/.facebook";

	/** Downloaded announcement pages. */
	public static final String ANNOUNCEMENT_DIR = CAMERA_ACE_DIR + "/.announcement";

	/** Holds ydebug.ini and the saved logcat. */
	public static final String DEBUG_DIR = CAMERA_ACE_DIR;
	/**
	 * DEBUG_DIR is CAMERA_ACE_DIR itself, so the log file sits in the app folder rather than in a
	 * hidden subfolder.
	 */
	public static final String LOGCAT_PATH = DEBUG_DIR + "/logcat.txt";

	/** Copy of the theme preferences (ThemePreference.xml), read back after a reinstall. */
	public static final String PREFS_DIR = CAMERA_ACE_DIR + "/.prefs";
	/**
	 * Same folder as PREFS_DIR under a second name.
	 */
	public static final String LEGACY_PREFS_DIR = PREFS_DIR;

	/** Print service data: image cache and order XML. */
	public static final String APP_DATA_DIR = CAMERA_ACE_DIR + "/.data";
	/**
	 * Subfolder of APP_DATA_DIR, so removing APP_DATA_DIR also removes the order files.
	 */
	public static final String ORDER_XML_DIR = APP_DATA_DIR + "/order";

	/** Titles of the edit menu items 0..3: rotate right, rotate left, flip vertical, flip horizontal. */
	public static final int[] EDIT_MENU_TITLES = { R.string.edit_rotate_right, R.string.edit_rotate_left,
			R.string.edit_flip_vertical, R.string.edit_flip_horizontal };
}
