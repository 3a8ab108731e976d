/*
 * Describes one entry in a folder list: a local folder, a suggestion, or a Facebook root or album,
 * told apart by type. The two local constructors decide once, at creation, whether the path is
 * excluded; the Facebook constructor leaves path and exclusion unset and fills only the album
 * fields.
 */
package com.alvoro.photogram.util;

import com.alvoro.cameraace.R;

public class FolderInfo {
    public String name;
    public String path;
    /**
     * -1 marks a value that no constructor supplied.
     */
    public int iconResId = -1;
    public long size = -1;
    public boolean excluded = false;


    // fields for facebook albums
    public String fbName;
    public String fbId;

    public FolderType type = FolderType.FOLDER_NORMAL;

    public FolderInfo(FolderType type, String name, String path, int iconResId, String[] excludeList) {
        this.type = type;
        this.name = name;
        this.path = path;
        excluded = matchesAny(this.path, excludeList); // path : directory
        this.iconResId = iconResId;
    }

    public FolderInfo(FolderType type, String name, String path, long size, String[] excludeList) {
        this.type = type;
        this.name = name;
        this.path = path;
        excluded = matchesAny(this.path, excludeList);
        this.size = size;
    }

    public FolderInfo(FolderType type, String name, String fbName, String fbId, boolean isFbRoot) {
        this.type = type;
        this.name = name;
        this.fbName = fbName;
        this.fbId = fbId;

        // The close icon is chosen by type, so only a FOLDER_FB_ROOT entry gets it.
        if (isFbRoot())
            this.iconResId = R.drawable.facebook_close;
    }
    public FolderType getType() {
        return type;
    }
    public boolean isLocalFolder() {
        return (type == FolderType.FOLDER_NORMAL);
    }

    public boolean isFbAlbum() {
        return (type == FolderType.FOLDER_FB_ALBUM);
    }

    public boolean isFbRoot () {
        return (type == FolderType.FOLDER_FB_ROOT);
    }
    public boolean isSuggestion() {
        return (type == FolderType.FOLDER_SUGGESTION);
    }

    public String getPictureUrl() {
        return "https://graph.facebook.com/" + this.fbId + "/picture?type=album";
    }

    /**
     * Exact whole-path match ignoring case, not a prefix test: "/sdcard/DCIM" excludes
     * "/sdcard/dcim" but not "/sdcard/DCIM/Camera". Null or empty patterns are skipped and a null
     * path never matches.
     */
    private boolean matchesAny(String path, String[] patterns) {
        if( null == patterns || patterns.length == 0 )
            return false;

        for( int i = 0; i < patterns.length; i++ ) {
            String s = patterns[i];
            if (s == null || s.length() == 0)
                continue;

            if( s.equalsIgnoreCase(path) )
                return true;
        }

        return false;
    }
}
