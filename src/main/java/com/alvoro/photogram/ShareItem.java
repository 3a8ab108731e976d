/*
 * Holds one row of the share list built by ShareAdapter. A type code chooses header, app or
 * copy-link rendering, and the public fields carry the label, the icon and the target activity.
 * The static prefixes and keywords are what ShareAdapter compares against resolved activity class
 * names to sort apps into its SNS and messaging sections.
 */
package com.alvoro.photogram;

import android.graphics.drawable.Drawable;

public class ShareItem {
	/**
	 * Headers render as section titles. TYPE_ITEM rows carry a package and activity. The copy-link
	 * row has only a label.
	 */
	public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /** Copy link text. */
    public static final int TYPE_COPY_LINK = 2;

    /** Bluetooth keyword. */
    public static final String KEYWORD_BLUETOOTH = "bluetooth";
    /** Message keyword. */
    public static final String KEYWORD_MESSAGE = "message";
    /** Emai keyword. */
    public static final String KEYWORD_EMAIL = "email";
    /** Gmail keyword. */
    public static final String KEYWORD_GMAIL = "gmail";

    /**
     * Prefixes are matched with startsWith against activity class names, so a package-level prefix
     * covers every activity under it. The two Picasa entries are full class names and match only
     * names beginning with them.
     */
    public static final String PREFIX_BLUETOOTH_OPP = "com.android.bluetooth.opp";
    /** Boradcom Bluetooth(BCM Chip). */
    public static final String PREFIX_BROADCOM_OPP = "com.broadcom.bt.app.opp";
    public static final String PREFIX_MMS = "com.android.mms";
    public static final String PREFIX_SEC_MMS = "com.sec.mms";
    public static final String PREFIX_EMAIL = "com.android.email";
    public static final String PREFIX_GMAIL = "com.google.android.gm";

    public static final String PREFIX_FACEBOOK = "com.facebook.katana";
    public static final String PREFIX_TWITTER = "com.twitter";
    public static final String PREFIX_FLICKR = "com.yahoo.mobile.client.android.flickr";
    public static final String PREFIX_PICASA_UPLOAD = "com.google.android.apps.uploader.PicasaUploadActivity";
    public static final String PREFIX_PICASA_SETTINGS = "com.google.android.apps.uploader.clients.picasa.PicasaSettingsActivity";
    public static final String PREFIX_DROPBOX = "com.dropbox.android";
    public static final String PREFIX_FOURSQUARE = "com.joelapenna.foursquared";
    public static final String PREFIX_BLOGGER = "com.google.android.apps.blogger";
    public static final String PREFIX_WORDPRESS = "org.wordpress.android";

    final ShareAdapter owner;
    public int type;
	public String label;
	public Drawable icon;
	/**
	 * activityName and packageName are set only for app rows; ShareAdapter.getIntent combines them
	 * into an explicit component.
	 */
	public String activityName;
	public String packageName;

	public ShareItem(ShareAdapter adapter, int type) {
		this.owner = adapter;
		this.type = type;
	}
}
