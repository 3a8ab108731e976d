/*
 * Kinds of folder entry: local, suggested, Facebook root, Facebook album.
 */
package com.alvoro.photogram.util;

public enum  FolderType {
    FOLDER_NORMAL,
    FOLDER_SUGGESTION,
    FOLDER_FB_ROOT,
    FOLDER_FB_ALBUM
}
