/*
 * Holds the slideshow settings of one numbered slot: a name, an icon, lists of filter and frame
 * ids, a folder path, music, slide style, interval, order, end condition and a deck of photo
 * paths. Each value is stored through ThemePrefs under a fixed prefix followed by the slot number.
 * Callers construct with a slot, call loadSettings, change values with setters, then persist one
 * value with saveSetting(kind) or all of them with saveSettings. sanitizeSelections drops ids and
 * paths that no longer check out and saves only what it changed. The folder path also selects the
 * MediaStore bucket that queryPhotos reads, and the reverse flag sets its sort order.
 */
package com.alvoro.photogram;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.music.PMusicDownloadActivity;
import com.alvoro.photogram.util.DisplayOptions;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.photogram.util.ThemeIcons;
import com.alvoro.photogram.util.ThemePrefs;
import com.alvoro.photogram.util.UtilBmp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class SlideSettings {
	/**
	 * Sentinel returned by ThemePrefs.getIntOr when an int key is absent; readAndClearKey and
	 * loadThemeHeader compare against it.
	 */
	public static final int NO_VALUE = -1;
	public static final int HAS_VALUE = 1;
	// kinds for saveSetting
	public static final int THEME_NAME_KIND = 0, ICON_KIND = 1, FILTER_LIST_KIND = 2, FRAME_LIST_KIND = 3, FRAME_DATE_KIND = 4,
			THEME_PATH_KIND = 5, SAVE_ORIGINAL_KIND = 6, SLIDE_STYLE_KIND = 7, MUSIC_KIND = 8, INTERVAL_KIND = 9,
			REVERSE_KIND = 10, END_CONDITION_KIND = 11;
	/**
	 * These three kinds sit outside the 0 to 11 range so they cannot collide with the earlier
	 * kinds in saveSetting's switch.
	 */
	public static final int DECK_ARRAY_KIND = 111;
	public static final int MODIFIED_NAME_KIND = 112;
	public static final int MODIFIED_ICON_KIND = 113;
	
	// end condition
	public static final String PHOTO_TYPE = "photo";
	/**
	 * Stored end-condition values; loadSettings falls back to PHOTO_TYPE, and isMusicEndCondition
	 * matches only MUSIC_TYPE.
	 */
	public static final String MUSIC_TYPE = "music";
	
	// sort mode
	public static final int SORT_ADDED_ASC = 0, SORT_ADDED_DESC = 1, SORT_MODIFIED_ASC = 2, SORT_MODIFIED_DESC = 3;

	// Internal Variables
	private String slotKey;

	private String themeName;
	/**
	 * Index passed to the ThemeIcons getters below; -1 (NO_VALUE) after loadThemeHeader means no
	 * icon was stored.
	 */
	private int iconIndex;
	/**
	 * Holds 0 as the fallback id whenever no filter is chosen, so pickRandomFilter and
	 * getFilterSummary have an element to use.
	 */
	private ArrayList<Integer> filterIds;
	private ArrayList<Integer> frameIds;
	private boolean frameDate;

	private String themePath;
	private boolean saveOriginal;
	private String musicId;
	private String musicPath;
	private boolean slideReverse;
	private int slideStyle;
	private int slideInterval;
	private String endCondition;
	/**
	 * Photo file paths; sanitizeSelections removes paths whose file is gone or that UtilBmp
	 * reports as private.
	 */
	private ArrayList<String> deckArray;
	/**
	 * Milliseconds from System.currentTimeMillis, stamped by setThemeName; saved only by
	 * saveSettings or MODIFIED_NAME_KIND.
	 */
	private long nameModifiedTime;
	private long iconModifiedTime;
	
	private Random random;
	/**
	 * Created on first use and seeded with the current time, so repeated picks on one instance
	 * share one sequence.
	 */
	private Random getRandom() {
		if(random == null) {
			random = new Random(System.currentTimeMillis());
		}
		return random;
	}

	/**
	 * slotKey stays null until setSlotId is called, so string concatenation builds keys that end
	 * in "null", and getSlotId cannot parse it.
	 */
	public SlideSettings() {
		resetDefaults();
	}

	public SlideSettings(int slotId) {
		slotKey = String.valueOf(slotId);
		resetDefaults();
	}

	/**
	 * Defaults for fields that loadSettings may not fill; themeName, iconIndex, paths, music and
	 * end condition are left unset here.
	 */
	private void resetDefaults() {
		this.filterIds = new ArrayList<Integer>();
		this.filterIds.add(0);
		this.frameIds = new ArrayList<Integer>();
		this.frameIds.add(0);
		this.frameDate = false;

		this.saveOriginal = false;
		this.slideReverse = false;
		this.slideStyle = 10;
		this.slideInterval = 1;
		this.deckArray = new ArrayList<String>();
	}

	public int getSlotId() {
		return Integer.valueOf(slotKey); }

	public void setSlotId(int slot) { slotKey = String.valueOf(slot); }

	public String getThemeName() { return this.themeName; }

	public void setThemeName(String themeName) {
		this.themeName = themeName;
		this.nameModifiedTime = System.currentTimeMillis();
	}

	public int getIconIndex() { return this.iconIndex; }

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
		this.iconModifiedTime = System.currentTimeMillis();
	}
	
	public String getIconLabel() { return ThemeIcons.getLabel(getIconIndex()); }
	
	public int getIconCols() { return ThemeIcons.getCols(getIconIndex()); }
	public int getIconRows() { return ThemeIcons.getRows(getIconIndex()); }
	
	public int getIconPadding() { return ThemeIcons.getPadding(getIconIndex()); }
	
	public int getIconSize() { return ThemeIcons.getSize(getIconIndex()); }
	
	public int getIconColor() { return ThemeIcons.getColor(getIconIndex()); }
	
	public int getIconShade() { return ThemeIcons.getShade(getIconIndex()); }

	/**
	 * Goes through getFilterIds rather than the field, so the list is refilled to at least one id
	 * and the n <= 0 branch is only a guard. With ids [3, 7], nextInt(2) picks either one.
	 */
	public int pickRandomFilter() {
		ArrayList<Integer> items = getFilterIds();
		int n = items.size();

		int itemId = 0;
		if(n <= 0) {
			itemId = 0;
		}
		else {
		    Random rand = getRandom();
		    int index = rand.nextInt(n);
		    itemId = items.get(index);
		}

		return itemId;
	}

	/**
	 * An empty list is refilled once from the single-id key KEY_FILTER_<slot>, which
	 * readAndClearKey also deletes, or with 0 when that key is absent.
	 */
	public ArrayList<Integer> getFilterIds() {
		if(filterIds == null) filterIds = new ArrayList<Integer>();
		
		if(filterIds.size() == 0) {
			int filterId = readAndClearKey("KEY_FILTER_");
			if(NO_VALUE != filterId) filterIds.add(filterId);
			else filterIds.add(0);
		}

		return this.filterIds;
	}

	/**
	 * The previous list object is cleared before being replaced with a copy, so lists obtained
	 * earlier from getFilterIds end up empty.
	 */
	public void setFilterIds(ArrayList<Integer> filterIds) {
		if(this.filterIds != null) this.filterIds.clear();
		
		if(filterIds == null || filterIds.size() == 0) {
			this.filterIds.add(0);
		}
		this.filterIds = new ArrayList<Integer>(filterIds);
	}

	/**
	 * First filter name plus a count of the rest. For ids [2, 5, 9] the result is the name of 2
	 * followed by " & 2 " and the item_more string.
	 */
	public String getFilterSummary() {
		ArrayList<Integer> items = this.getFilterIds();

		String filterS = null;

		if(items == null || items.size() == 0)
			filterS = null;
		else {
			filterS = FilterNames.getFilterName(items.get(0));
			int nMore = items.size() - 1;
			if(nMore > 0) filterS += " & " + nMore + " " + PApp.getAppContext().getString(R.string.item_more);
		}

		return filterS;
	}
	
	/**
	 * Reads the int stored under key + slot and removes it in the same call, so each stored value
	 * is consumed once. For slot 3 the key is "KEY_FILTER_3".
	 */
	private int readAndClearKey(String key) {
		int ret = ThemePrefs.getIntOr(key + slotKey, NO_VALUE);
		ThemePrefs.remove(key + slotKey);
		return ret;
	}

	/**
	 * Reads the field directly, without getFrameIds' refill, so the n <= 0 branch can return 0
	 * here.
	 */
	public int pickRandomFrame() {
		int itemId = 0;
		ArrayList<Integer> items = this.frameIds;
		int n = items.size();
		if(n <= 0) itemId = 0;
		else {
		    Random rand = getRandom();
		    int index = rand.nextInt(n);
		    itemId = items.get(index);
		}

		return itemId;
	}

	/**
	 * Same refill rule as getFilterIds, using the KEY_FRAME_<slot> key.
	 */
	public ArrayList<Integer> getFrameIds() {
		if(this.frameIds == null) frameIds = new ArrayList<Integer>();
		
		if(frameIds.size() == 0) {
			int frameId = readAndClearKey("KEY_FRAME_");
			if(NO_VALUE != frameId) this.frameIds.add(frameId);
			else this.frameIds.add(0);
		}

		return this.frameIds;
	}

	/**
	 * Same clear-then-copy rule as setFilterIds; earlier references to the old frame list are
	 * emptied.
	 */
	public void setFrameIds(ArrayList<Integer> frameIds) {
		if(this.frameIds != null) this.frameIds.clear();
		
		if(frameIds == null || frameIds.size() == 0) {
			this.frameIds.add(0);
		}
		this.frameIds = new ArrayList<Integer>(frameIds);
	}

	/**
	 * Reads the field directly, so it returns null for an empty list instead of refilling it.
	 */
	public String getFrameSummary() {
		ArrayList<Integer> items = this.frameIds;

		String ret = null;
		if(items == null || items.size() == 0) {
			ret = null;
		}
		else {
			ret = FrameCatalog.getFrameNameById(items.get(0));
			int nMore = items.size() - 1;
			if(nMore > 0) ret += " & " + nMore + " " + PApp.getAppContext().getString(R.string.item_more);
		}
		return ret;
	}

	public boolean isFrameDate() { return this.frameDate; }
	public void setFrameDate(boolean frameDate) { this.frameDate = frameDate; }

	public String getThemePath() { return this.themePath; }
	public void setThemePath(String themePath) { this.themePath = themePath; }

	public String getThemeDisplayPath() {
		// loadSettings appends a trailing '/' to the stored path; this form passes non-empty paths
		// through CommonUtils.removeTrailingSlash and returns a null or empty path unchanged.
		return TextUtils.isEmpty(getThemePath()) ? getThemePath() : CommonUtils.removeTrailingSlash(getThemePath());
	}

	public boolean isSaveOriginal() { return this.saveOriginal; }
	public void setSaveOriginal(boolean saveOriginal) { this.saveOriginal = saveOriginal; }

	public String getMusicPath() { return this.musicPath; }
	public void setMusicPath(String musicPath) { this.musicPath = musicPath; }
	
	public String getMusicId() { return this.musicId; }
	public void setMusicId(String musicId) { this.musicId = musicId; }

	/**
	 * A music id takes precedence: the title is parsed from the path by PMusicDownloadActivity.
	 * Without an id the file base name is used, and with neither the default resource string is
	 * returned.
	 */
	public String getMusicTitle() {
		String musicId = getMusicId();
		String musicPath = getMusicPath();

		String musicTitle = "";
		if(!TextUtils.isEmpty(musicId))
			musicTitle = PMusicDownloadActivity.parseMusicTitle(musicPath);
		else if(!TextUtils.isEmpty(musicPath))
			musicTitle = CommonUtils.getFileBaseName(musicPath);
		else
			musicTitle = PApp.getAppContext().getString(R.string.slide_music_select_title_default);

		return musicTitle;
	}

	public boolean isSlideReverse() { return  this.slideReverse; }
	public void setSlideReverse(boolean slideReverse) { this.slideReverse = slideReverse; }

	public int getSlideInterval() { return this.slideInterval; }
	/**
	 * The interval is in seconds: 1 gives 1000 ms. Values above 2147483 overflow int.
	 */
	public int getSlideIntervalMillis() { return getSlideInterval()*1000; }
	public void setSlideInterval(int slideInterval) { this.slideInterval = slideInterval; }

	public int getSlideStyle() { return this.slideStyle; }
	public void setSlideStyle(int slideStyle) { this.slideStyle = slideStyle; }
	public String getSlideStyleName() { return DisplayOptions.getStyleName(getSlideStyle()); }

	public String getEndCondition() { return this.endCondition; }
	public void setEndCondition(String endCondition) { this.endCondition = endCondition; }
	/**
	 * Returns a boxed Boolean. It is true only for the exact string "music"; null, empty or
	 * "photo" give false.
	 */
	public Boolean isMusicEndCondition() {
		String endCondition = this.getEndCondition();
		boolean ret = false;
		if(!TextUtils.isEmpty(endCondition) && endCondition.equals(MUSIC_TYPE)) {
			ret = true;
		}
		else ret = false;
		return ret;
	}

	/**
	 * The identity check keeps the argument from being cleared when the caller passes the list it
	 * got from getDeckArray, as sanitizeSelections does; the field then receives a fresh copy.
	 */
	public void setDeckArray(ArrayList<String> deckArray) {
		if(this.deckArray != null && this.deckArray != deckArray) this.deckArray.clear();
		this.deckArray = new ArrayList<String>(deckArray);
	}
	
	public ArrayList<String> getDeckArray() { return this.deckArray; }
	
	public long getNameModifiedTime() { return this.nameModifiedTime; }
	
	public long getIconModifiedTime() { return this.iconModifiedTime; }
	
	
	/**
	 * Reads only the name and icon. Unlike loadSettings, a missing icon stays NO_VALUE and is not
	 * replaced from the page count.
	 */
	public void loadThemeHeader() {
		themeName = ThemePrefs.getString("KEY_THEME_NAME_" + slotKey);
		iconIndex = ThemePrefs.getIntOr("KEY_ICON_" + slotKey, NO_VALUE);;
	}

	
	public void loadSettings() {

		this.themeName = ThemePrefs.getString("KEY_THEME_NAME_" + slotKey);

		// When no icon is stored, one is derived from the total page count modulo the icon count;
		// for example, 7 pages with 5 icons would give index 2.
		this.iconIndex = ThemePrefs.getIntOr("KEY_ICON_" + slotKey, -1);
		if (-1 == iconIndex) {
			// assign an icon from the theme count
			int totalSlotCount = (int)GroupThemes.getTotalPageCount();
			int nIcons = ThemeIcons.ICONS.length;
			iconIndex = totalSlotCount % nIcons;
		}

		// The stored list is used when present. Otherwise the same single-key fallback as
		// getFilterIds applies, leaving at least one id.
		filterIds = ThemePrefs.loadIntList("KEY_FILTER_LIST" + slotKey);
		if(filterIds == null) filterIds = new ArrayList<Integer>();
		if(this.filterIds.size() == 0) {
			int filterId = readAndClearKey("KEY_FILTER_");
			if(NO_VALUE != filterId) this.filterIds.add(filterId);
			else this.filterIds.add(0);
		}
		
		this.frameIds = ThemePrefs.loadIntList("KEY_FRAME_LIST" + slotKey);
		if(frameIds == null) frameIds = new ArrayList<Integer>();
		if(this.frameIds.size() == 0) {
			int frameId = readAndClearKey("KEY_FRAME_");
			if(NO_VALUE != frameId) this.frameIds.add(frameId);
			else this.frameIds.add(0);
		}
		
		this.frameDate = ThemePrefs.getBoolean("KEY_FRAME_DATE" + slotKey);

		this.themePath = ThemePrefs.getString("KEY_THEME_PATH_" + slotKey);
		// Normalises the path to end in '/'; getThemeDisplayPath removes it again for display and
		// for the bucket hash.
		if( !TextUtils.isEmpty(this.themePath) && '/' != (this.themePath).charAt(this.themePath.length()-1) ) {
			this.themePath = this.themePath + "/";
		}
    	
		this.saveOriginal = ThemePrefs.getBoolean("KEY_SAVE_ORIGINAL" + slotKey);

		this.musicId = ThemePrefs.getString("KEY_MUSIC_ID" + slotKey);
		this.musicPath = ThemePrefs.getString("KEY_MUSIC_PATH" + slotKey);
		this.slideReverse = ThemePrefs.getBoolean("KEY_SLIDE_REVERSE" + slotKey);
		this.slideStyle = ThemePrefs.getIntOr("KEY_SLIDE_STYLE" + slotKey, 10);
		this.slideInterval = ThemePrefs.getIntOr("KEY_SLIDE_INTERVAL" + slotKey, 1);
		this.endCondition = ThemePrefs.getStringOr("KEY_SLIDE_END_CONDITION" + slotKey, PHOTO_TYPE);

		// Unlike the filter and frame lists, the deck is not checked here for null.
		this.deckArray = ThemePrefs.loadStringList("KEY_SLIDE_DECK_ARRAY" + slotKey);
		
		this.nameModifiedTime = ThemePrefs.getLong("KEY_MODIFIED_NAME" + slotKey);
		this.iconModifiedTime = ThemePrefs.getLong("KEY_MODIFIED_ICON" + slotKey);
	}

	/**
	 * Writes every field under the same keys loadSettings reads. The two modification times are
	 * written as stored, without being restamped.
	 */
	public void saveSettings() {

		ThemePrefs.putString("KEY_THEME_NAME_" + slotKey, themeName);

		ThemePrefs.putInt("KEY_ICON_" + slotKey, iconIndex);

		ThemePrefs.saveIntList("KEY_FILTER_LIST" + slotKey, filterIds);
		ThemePrefs.saveIntList("KEY_FRAME_LIST" + slotKey, frameIds);
		ThemePrefs.putBoolean("KEY_FRAME_DATE" + slotKey, this.frameDate);
			
		ThemePrefs.putString("KEY_THEME_PATH_" + slotKey, this.themePath);

		ThemePrefs.putBoolean("KEY_SAVE_ORIGINAL" + slotKey, this.saveOriginal);

		ThemePrefs.putString("KEY_MUSIC_ID" + slotKey, this.musicId);
		ThemePrefs.putString("KEY_MUSIC_PATH" + slotKey, this.musicPath);
		ThemePrefs.putBoolean("KEY_SLIDE_REVERSE" + slotKey, this.slideReverse);
		ThemePrefs.putInt("KEY_SLIDE_STYLE" + slotKey, this.slideStyle);
		ThemePrefs.putInt("KEY_SLIDE_INTERVAL" + slotKey, this.slideInterval);
		ThemePrefs.putString("KEY_SLIDE_END_CONDITION" + slotKey, this.endCondition);
		ThemePrefs.saveStringList("KEY_SLIDE_DECK_ARRAY" + slotKey, this.deckArray);
		
		ThemePrefs.putLong("KEY_MODIFIED_NAME" + slotKey, nameModifiedTime);
		ThemePrefs.putLong("KEY_MODIFIED_ICON" + slotKey, iconModifiedTime);
		
	}

	/**
	 * Writes the single value named by kind. Any kind not listed, including HAS_VALUE and
	 * NO_VALUE, falls through to a full saveSettings.
	 */
	public void saveSetting(int kind) {
		switch(kind) {
		case THEME_NAME_KIND:
			ThemePrefs.putString("KEY_THEME_NAME_" + slotKey, themeName);
			break;
		case ICON_KIND:
			ThemePrefs.putInt("KEY_ICON_" + slotKey, iconIndex);
			break;
		case FILTER_LIST_KIND:
			ThemePrefs.saveIntList("KEY_FILTER_LIST" + slotKey, filterIds);
			break;
		case FRAME_LIST_KIND:
			ThemePrefs.saveIntList("KEY_FRAME_LIST" + slotKey, frameIds);
			break;
		case FRAME_DATE_KIND:
			ThemePrefs.putBoolean("KEY_FRAME_DATE" + slotKey, this.frameDate);
			break;
		case THEME_PATH_KIND:
			ThemePrefs.putString("KEY_THEME_PATH_" + slotKey, this.themePath);
			break;
		case SAVE_ORIGINAL_KIND:
			ThemePrefs.putBoolean("KEY_SAVE_ORIGINAL" + slotKey, this.saveOriginal);
			break;
		case SLIDE_STYLE_KIND:
			ThemePrefs.putInt("KEY_SLIDE_STYLE" + slotKey, this.slideStyle);
			break;
		// Music id and path are always written together, because getMusicTitle reads the two as a
		// pair.
		case MUSIC_KIND:
			ThemePrefs.putString("KEY_MUSIC_ID" + slotKey, this.musicId);
			ThemePrefs.putString("KEY_MUSIC_PATH" + slotKey, this.musicPath);
			break;
		case REVERSE_KIND:
			ThemePrefs.putBoolean("KEY_SLIDE_REVERSE" + slotKey, this.slideReverse);
			break;
		case INTERVAL_KIND:
			ThemePrefs.putInt("KEY_SLIDE_INTERVAL" + slotKey, this.slideInterval);
			break;
		case END_CONDITION_KIND:
			ThemePrefs.putString("KEY_SLIDE_END_CONDITION" + slotKey, this.endCondition);
			break;
		case DECK_ARRAY_KIND:
			ThemePrefs.saveStringList("KEY_SLIDE_DECK_ARRAY" + slotKey, this.deckArray);
			break;
		case MODIFIED_NAME_KIND:
			ThemePrefs.putLong("KEY_MODIFIED_NAME" + slotKey, nameModifiedTime);
			break;
		case MODIFIED_ICON_KIND:
			ThemePrefs.putLong("KEY_MODIFIED_ICON" + slotKey, iconModifiedTime);
			break;
		default:
			saveSettings();
			break;
		}
	}

	/**
	 * Removes the keys that saveSettings writes, except KEY_MODIFIED_NAME and KEY_MODIFIED_ICON;
	 * fields in memory keep their values.
	 */
	public void clearSettings() {

		ThemePrefs.remove("KEY_THEME_NAME_" + slotKey);

		ThemePrefs.remove("KEY_ICON_" + slotKey);

		ThemePrefs.removeIntList("KEY_FILTER_LIST" + slotKey);
		ThemePrefs.removeIntList("KEY_FRAME_LIST" + slotKey);
		ThemePrefs.remove("KEY_FRAME_DATE" + slotKey);

		ThemePrefs.remove("KEY_THEME_PATH_" + slotKey);

		ThemePrefs.remove("KEY_SAVE_ORIGINAL" + slotKey);

		ThemePrefs.remove("KEY_MUSIC_PATH" + slotKey);
		ThemePrefs.remove("KEY_MUSIC_ID" + slotKey);
		ThemePrefs.remove("KEY_SLIDE_REVERSE" + slotKey);
		ThemePrefs.remove("KEY_SLIDE_STYLE" + slotKey);
		ThemePrefs.remove("KEY_SLIDE_INTERVAL" + slotKey);
		ThemePrefs.remove("KEY_SLIDE_END_CONDITION" + slotKey);
		ThemePrefs.remove("KEY_SLIDE_DECK_ARRAY" + slotKey);

	}

	

	/**
	 * Column positions are fixed by the index comments; code that reads columns by number depends
	 * on this order. "picasa_id" and "isprivate" are given as raw names rather than ImageColumns
	 * constants.
	 */
	public static final String[] PROJECTION_COLUMNS = new String[] {
		ImageColumns.TITLE,				// 0
		ImageColumns.DATA, 				// 1
		BaseColumns._ID, 				// 2
		ImageColumns.DISPLAY_NAME, 		// 3
		ImageColumns.BUCKET_ID, 		// 4
		ImageColumns.DATE_ADDED,		// 5
		ImageColumns.DATE_MODIFIED,	 	// 6
		ImageColumns.SIZE,				// 7 file size
	    ImageColumns.MIME_TYPE,			// 8
	    ImageColumns.DESCRIPTION,		// 9
	    "picasa_id",					// 10
	    "isprivate",					// 11
	    ImageColumns.LATITUDE,			// 12
	    ImageColumns.LONGITUDE,			// 13
	    ImageColumns.DATE_TAKEN,		// 14
	    ImageColumns.ORIENTATION,		// 15
	};

	/**
	 * Only the modified-date modes come out: reverse gives ascending, otherwise descending. The
	 * added-date modes are never chosen here.
	 */
	public int getSortMode() {
		int sortMode = SORT_MODIFIED_DESC;

		if( isSlideReverse() ) {
			sortMode = SORT_MODIFIED_ASC;
		}
		else {
			sortMode = SORT_MODIFIED_DESC;
		}

		return sortMode;
	}
	public String getSortOrder() {
		// This literal is the SORT_MODIFIED_DESC order; that case and default leave it unchanged.
		String sortOrder = "date_modified DESC, _display_name DESC";
		int sortMode = getSortMode();
		switch(sortMode) {
		case SlideSettings.SORT_ADDED_ASC:
			sortOrder = ImageColumns.DATE_ADDED + " ASC, " + ImageColumns.DISPLAY_NAME + " ASC";
			break;
		case SlideSettings.SORT_ADDED_DESC:
			sortOrder = ImageColumns.DATE_ADDED + " DESC, " + ImageColumns.DISPLAY_NAME + " DESC";
			break;
		case SlideSettings.SORT_MODIFIED_ASC:
			sortOrder = ImageColumns.DATE_MODIFIED + " ASC, " + ImageColumns.DISPLAY_NAME + " ASC";
			break;
		case SORT_MODIFIED_DESC:
		default:
			break;
		}

		return sortOrder;
	}

	/**
	 * Includes private photos; queryPublicPhotos is the variant that excludes them.
	 */
	public Cursor queryPhotos() {
		Cursor cursor = null;
		String sortOrder = getSortOrder();
		cursor = queryMediaStore(false, sortOrder);
		return cursor;
	}

	public Cursor queryPublicPhotos() {
		Cursor cursor = null;
		String sortOrder = getSortOrder();
		cursor = queryMediaStore(true, sortOrder);
		return cursor;
	}
	// return cursor of the specified album
	// if excludePrivate is true, excludes private photos, if not, includes them
	public Cursor queryMediaStore(boolean isExcludePrivate, String sortOrder) {
		Cursor cursor = null;
		
		// The bucket id is a hash of the display path, the form without the trailing '/', so the
		// stored path must hash to the same value MediaStore uses for that folder.
		String clause = ImageColumns.BUCKET_ID + "=?";
		String[] args = new String[] { String.valueOf(CommonUtils.hashBucketId(this.getThemeDisplayPath())) };
		try {
			if(isExcludePrivate) {
				// "isprivate is null" is needed because NOT NULL=1 evaluates to NULL in SQL, which
				// would drop rows that carry no flag. The full selection reads bucket_id=? AND
				// (NOT isprivate=1 OR isprivate is null).
				String selection = clause + " AND (NOT isprivate=1";
				selection += " OR isprivate is null)";
		        cursor = PApp.getAppContext().getContentResolver().query(
		        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS,
		        		selection,
		        		args,
		        		sortOrder);
			}
			else	// include private
		        cursor = PApp.getAppContext().getContentResolver().query(
		        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS,
		        		clause,
		        		args,
		        		sortOrder);
			}
		catch(Exception e) {
			// Any query failure is swallowed, and the method returns null; callers must handle a
			// null cursor and close a non-null one.
			e.printStackTrace();
		}
		
		return cursor;
	}
	
	/**
	 * File.list returns null when the path is not a readable directory, so only an existing
	 * directory with zero entries is deleted.
	 */
	public void deleteEmptyThemeDir() {
		// delete the folder with no files in it
		String themeDir = getThemePath();
		if( !TextUtils.isEmpty(themeDir) ) {
			File item = new File(themeDir);
			if(null != item) {
				String[] list = item.list();
				if(null != list && list.length == 0) {
					item.delete();
				}
			}
		}
	}

	/**
	 * True when either dimension is non-zero or random order is set; all zeros with randomOrder
	 * false gives false.
	 */
	public static boolean isAnyNonZero(int width, int height, boolean randomOrder) {
		return (width != 0 || height != 0 || randomOrder);
	}
	
	/**
	 * Each section checks one setting and, only when it changes something, writes that single key
	 * through saveSetting.
	 */
	public void sanitizeSelections() {
		boolean modified = false;

		int iconIndex = getIconIndex();
		if(!ThemeIcons.isValid(iconIndex)) {
			// setIconIndex also stamps iconModifiedTime, but ICON_KIND persists only the index,
			// not the time.
			setIconIndex(4);
			saveSetting(ICON_KIND);
		}
		
		// Works on a copy because setFilterIds clears the current list object; editing that object
		// directly would empty it before the copy was taken.
		ArrayList<Integer> filterIds = (new ArrayList<Integer>(getFilterIds()));
		modified = false;
		for(int i = 0; i < filterIds.size(); i++) {
			int filterId = filterIds.get(i);
			if(! FilterNames.isValid(filterId)) {
				filterIds.remove(i);
				// Stepping back after a removal re-checks the element that shifted into slot i.
				// With [3, 99, 5] and 99 invalid, i returns to 0 and then advances to check 5 at
				// index 1.
				i--;
				modified = true;
			}
		}
		if(modified) {
			setFilterIds(filterIds);
			saveSetting(FILTER_LIST_KIND);
		}
		
		ArrayList<Integer> frameIds = (new ArrayList<Integer>(getFrameIds()));
		modified = false;
		for(int i = 0; i < frameIds.size(); i++) {
			int frameId = frameIds.get(i);
			if(! FrameCatalog.hasFrame(frameId)) {
				frameIds.remove(i);
				i--;
				modified = true;
			}
		}
		if(modified) {
			setFrameIds(frameIds);
			saveSetting(FRAME_LIST_KIND);
		}
		
		int style = getSlideStyle();
		if(! DisplayOptions.isValidStyle(style)) {
			// An invalid style falls back to 10, the same default used by resetDefaults and
			// loadSettings.
			setSlideStyle(10);
			saveSetting(SLIDE_STYLE_KIND);
		}
		
		// This is the live list, not a copy; the iterator removes entries in place, and
		// setDeckArray's identity check then keeps them.
		ArrayList<String> deckArray = getDeckArray();
		if(deckArray != null && deckArray.size() > 0) {
			modified = false;
			for(Iterator<String> it = deckArray.iterator(); it.hasNext();) {
				String photoPath = it.next();
				// keep only photos that still exist and are not private
		    	if(!CommonUtils.fileExists(photoPath) || UtilBmp.isPrivatePhoto(PApp.getAppContext(), photoPath)) {
		    		it.remove();
		    		modified = true;
		    	}
			}
			if(modified) {
				// Copies the pruned list into a new field object before DECK_ARRAY_KIND writes it.
				setDeckArray(deckArray);
				saveSetting(DECK_ARRAY_KIND);
			}
		}

	}
}
