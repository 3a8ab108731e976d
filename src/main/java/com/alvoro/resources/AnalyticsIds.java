package com.alvoro.resources;

/**
 * This class contains the boolean resource ids.
 */
public final class AnalyticsIds {

	/**
	 * Boolean ids share type byte 0x0c and take entries 0x0000 through 0x0002.
	 */
	public static final int ga_autoActivityTracking      = 0x7f0c0000; // R : bool
	public static final int ga_reportUncaughtExceptions  = 0x7f0c0001; // R : bool
	public static final int is_post_api_11               = 0x7f0c0002; // R : bool
}
