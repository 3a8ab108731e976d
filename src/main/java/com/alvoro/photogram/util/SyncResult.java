/*
 * Counts of themes added and updated by one GearThemeSync.syncThemes run.
 */
package com.alvoro.photogram.util;

public class SyncResult {
    public int added;
    public int updated;
}
