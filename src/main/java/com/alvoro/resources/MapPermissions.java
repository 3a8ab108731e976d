/*
 * Holds one permission-name string constant for other code to reference.
 */
package com.alvoro.resources;

public final class MapPermissions {
	public static final String MAPS_RECEIVE_PERMISSION = "com.vogella.android.locationapi.maps.permission.MAPS_RECEIVE";
}
