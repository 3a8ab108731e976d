/*
 * Names which add dialog is open: none, the folder add or the theme add.
 */
package com.alvoro.photogram;

public enum AddDialogType {
   NONE, SHOW_FOLDER_ADD, SHOW_THEME_ADD;
}
