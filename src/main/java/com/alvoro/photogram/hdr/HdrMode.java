/*
 * The three presets; each picks HdrSettings values and a table-asset prefix.
 */
package com.alvoro.photogram.hdr;

public enum HdrMode {
    Regular,
    Lite,
    Dramatic;
}
