/*
 * Checks whether a stored first-launch timestamp plus a term length has passed the current
 * wall-clock time.
 */
package com.alvoro.photogram.util;

public class FirstLaunchTimer {
	public final static String FIRST_LAUNCH_TIME_KEY = "KEY_FIRST_LAUNCH_TIME_V2014_03_4_WEEK";
	public static final int ONE_DAY_MILLIS = 86400000;

	public static boolean isExpired(String key, TermLength termLength){
		long firstTime = DefaultPrefs.getLong(key);
		long lastTime = firstTime + termLength.getValue();
		
		// Strictly earlier, so a term ending exactly now is not yet expired.
		return lastTime < System.currentTimeMillis();
	}
}
