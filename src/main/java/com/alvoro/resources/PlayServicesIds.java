/*
 * Holds one int constant that other code reads by class name.
 */
package com.alvoro.resources;

public final class PlayServicesIds {
    public static final int google_play_services_version = 2131427328;
}
