/*
 * Three tracker kinds, declared as plain constants with no fields.
 */
package com.alvoro.photogram;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
