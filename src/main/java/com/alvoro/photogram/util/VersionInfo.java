/*
 * Plain holder that DebugInfo.loadVersionInfo fills with a package's version name, code and build
 * date; buildDate stays null until meta-data provides it.
 */
package com.alvoro.photogram.util;

public class VersionInfo {

    final DebugInfo  owner;      // parent
    public String    versionName;
    public int       versionCode;
    public String    buildDate;

    public VersionInfo(DebugInfo owner) {
        this.owner = owner;
        this.versionName = "";
        this.versionCode = 0;
    }
}
