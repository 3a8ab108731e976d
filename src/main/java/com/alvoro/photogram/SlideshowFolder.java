/*
 * Plain holder of one slideshow's server fields; every field stays null until the list code
 * assigns it.
 */
package com.alvoro.photogram;

import android.content.Context;

/**
 * One row of the "my shared slideshows" list, filled from the server's slideshow list. All values
 * are the server's strings: times and the expiration period in epoch milliseconds, shared as
 * "true" or "false".
 */
public class SlideshowFolder {
	/** ssfolderId */
	public String id;
	public String ssid;
	/** the slideshow's name */
	public String theme;
	/** createTime */
	public String createdTime;
	/** createdTime formatted for display */
	public String dateText;
	public String thumbnailUrl;
	public String sharedUrl;
	/** duration: how long after createdTime the slideshow stays online */
	public String expirationPeriod;
	public String viewCount;
	public String shared;

	/**
	 * The context is not used, and the constructor sets nothing.
	 */
	public SlideshowFolder(Context context) {
	}
}
