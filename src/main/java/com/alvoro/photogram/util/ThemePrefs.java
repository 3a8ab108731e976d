package com.alvoro.photogram.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alvoro.photogram.PApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the theme shared preferences.
 */
@SuppressLint("InlinedApi")
public class ThemePrefs {

	public static final String THEME_PREFS_NAME = "UtilThemePrefs";
		
	/** preference file name */
	public static final String PREFS_FILE_NAME = "ThemePreference";

	public static final String THEME_LIST = "KEY_THEME_LIST";

	public static final String THEME_NAME_PREFIX = "KEY_THEME_NAME_";

	public static final String ICON_PREFIX = "KEY_ICON_";

	public static final String FILTER_PREFIX = "KEY_FILTER_";

	public static final String FILTER_LIST = "KEY_FILTER_LIST";

	public static final String FRAME_PREFIX = "KEY_FRAME_";

	public static final String FRAME_LIST = "KEY_FRAME_LIST";

	public static final String FRAME_DATE = "KEY_FRAME_DATE";

	public static final String THEME_PATH_PREFIX = "KEY_THEME_PATH_";

	public static final String SAVE_ORIGINAL = "KEY_SAVE_ORIGINAL";

	public static final String MUSIC_PATH = "KEY_MUSIC_PATH";

	public static final String MUSIC_ID = "KEY_MUSIC_ID";

	public static final String SLIDE_REVERSE = "KEY_SLIDE_REVERSE";

	public static final String SLIDE_STYLE = "KEY_SLIDE_STYLE";

	public static final String SLIDE_INTERVAL = "KEY_SLIDE_INTERVAL";

	public static final String SLIDE_END_CONDITION = "KEY_SLIDE_END_CONDITION";

	public static final String SLIDE_DECK_ARRAY = "KEY_SLIDE_DECK_ARRAY";

	/** 
	 * When modify a theme name, set this flag
	 */
	public static final String MODIFIED_NAME = "KEY_MODIFIED_NAME";
	
	/** 
	 * When update a theme icon, set this flag 
	 * */
	public static final String MODIFIED_ICON = "KEY_MODIFIED_ICON";

	public static final String GROUP_THEME_LIST = "KEY_GROUP_THEME_LIST";
	public static final String GROUP_THEME_NAME = "KEY_GROUP_THEME_NAME";
	public static final String GROUP_THEME_IS_GROUP = "KEY_GROUP_THEME_IS_GROUP";

	
	
	/**
	 * Save int list.
	 *
	 * @param key the key
	 * @param arrayList the array list
	 */
	public static void saveIntList(String key, List<Integer> arrayList) {
		Context context = PApp.getAppContext();
		// MODE_MULTI_PROCESS makes getSharedPreferences re-read the file when another process has
		// changed it since it was last loaded. The file is opened on every call. It is separate
		// from DefaultPrefs, so the same key in each holds independent values.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		// This uses the same key_i and key_size layout as DefaultPrefs.saveIntList, but in the
		// theme file. Removals are queued before puts so the new values win.
		int oldSize = prefs.getInt(key + "_size", 0);
		// Clean old data
		for(int i=0; i<oldSize; i++)
			edit.remove( key + "_" + i);

		for(int i=0; i<arrayList.size(); i++)
			edit.putInt( key + "_" + i, arrayList.get(i));
		edit.putInt(key + "_size", arrayList.size());
		edit.commit();
	}


	/**
	 * Load int list.
	 *
	 * @param key the key
	 * @return the array list< integer>
	 */
	public static ArrayList<Integer> loadIntList(String key) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return null;

		int size  = prefs.getInt(key + "_size", 0);
		ArrayList<Integer> array = new ArrayList<Integer>(size);
		for(int i=0; i<size; i++)
		{
			array.add(prefs.getInt(key + "_" + i, -1));
		}
		return array;
	}
	/**
	 * Serialize object.
	 *
	 * @param object the object
	 * @return the string
	 */
	public static String serializeObject(Serializable object) {
		// A null object becomes "" while a failure returns null. deserializeObject maps both back
		// to null.
		if (object == null)
			return "";

		try {
			ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
			objStream.writeObject(object);
			// Closing flushes the stream's internal block buffer. Without it, toByteArray could
			// miss the last written data.
			objStream.close();
			return ThemePrefs.toHex(serialObj.toByteArray());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deserialize object.
	 *
	 * @param str the str
	 * @return the object
	 */
	public static Object deserializeObject(String str) {
		if (str == null || str.length() == 0)
			return null;
		try {
			ByteArrayInputStream serialObj = new ByteArrayInputStream(ThemePrefs.fromHex(str));
			ObjectInputStream objStream = new ObjectInputStream(serialObj);
			// Returns whatever object graph was written. The caller's cast decides the type, and a
			// mismatch shows up only at the cast or later.
			return objStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Encodes each nibble as a letter from 'a' to 'p'.
	 *
	 * @param bytes the bytes
	 * @return the string
	 */
	public static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops sign extension. Byte -1 shifted right by 4 is still -1, and masked it
			// becomes 15, giving 'p'. Byte 0x3C encodes as "dm": 3 maps to 'd' and 12 maps to 'm'.
			sb.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
			sb.append((char) (((bytes[i]) & 0xF) + ('a')));
		}
		return sb.toString();
	}
	/**
	 * Decodes a string written by toHex.
	 *
	 * @param hex the hex
	 * @return the byte[]
	 */
	public static byte[] fromHex(String hex) {
		// Input must have even length and contain only 'a' to 'p', as toHex produces. With an odd
		// length, the last pair reads past the end and throws.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			// The high nibble is shifted into place and cast to byte: 'p' gives 15 << 4 = 240,
			// which is -16 as a byte.
			bytes[i / 2] = (byte) ((hex.charAt(i) - 'a') << 4);
			// Byte addition wraps, so -16 plus 15 gives -1, restoring the original 0xFF.
			bytes[i / 2] += (byte) ((hex.charAt(i + 1) - 'a'));
		}
		return bytes;
	}
	
	
	
	/**
	 * Save string list.
	 *
	 * @param key the key
	 * @param arrayList the array list
	 */
	public static void saveStringList(String key, ArrayList<String> arrayList) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return ;

		final Editor edit = prefs.edit();
		if ( edit == null ) return ;

		
		// Passing null to putString removes the key, so a failed serialization erases any earlier
		// list.
		edit.putString(key, serializeObject(arrayList));
		edit.commit();
	
	}

	/**
	 * Load string list.
	 *
	 * @param key the key
	 * @return the array list< string>
	 */
	public static ArrayList<String> loadStringList(String key) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return null;

		// An absent key falls back to a serialized empty list, so the result is an empty list
		// rather than null. It is null when the stored text can't be decoded.
		String saveList = prefs.getString(key, serializeObject(new ArrayList<Integer>()));
		
		// This cast is unchecked. Element types are only checked when an element is used as a
		// String.
		return (ArrayList<String>) deserializeObject(saveList);
		
	
	}
	/**
	 * Removes the int list.
	 *
	 * @param key the key
	 */
	public static void removeIntList(String key) {
		// The element count comes from the stored key_size. An absent list gives zero and removes
		// nothing but the size key.
		ArrayList<Integer> arrayList = loadIntList(key);
		// Clean old data
		if(arrayList != null) {
			for(int i=0; i<arrayList.size(); i++) {
				// Each removal commits on its own, so a list of n elements costs n + 1 disk
				// writes.
				ThemePrefs.remove( key + "_" + i);
			}
		}
		// The size goes last. If this stops partway, key_size remains, and loadIntList reads the
		// already-removed elements as -1.
		ThemePrefs.remove(key + "_size");
	}
	/**
	 * Removes the key.
	 *
	 * @param key the key
	 */
	public static void remove(String key) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return 0;

		return prefs.getInt(key, 0);
	}
	
	public static int getIntOr(String key, int defValue) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return defValue;
		
		return prefs.getInt(key, defValue);
	}

	public static void putFloat(String key, float value) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return 0;

		return prefs.getFloat(key, 0);
	}
	
	public static float getFloatOr(String key, float defValue) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return;

		final Editor edit = prefs.edit();
		if ( edit == null ) return;

		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * Gets the boolean.
	 *
	 * @param key the key
	 * @return the boolean
	 */
	public static boolean getBoolean(String key) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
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
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return null;

		return prefs.getString(key, null);
	}
	
	public static String getStringOr(String key, String defValue) {
		Context context = PApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_MULTI_PROCESS);
		if ( prefs == null ) return defValue;
		
		return prefs.getString(key, defValue);
	}
	
}
