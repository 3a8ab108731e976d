/*
 * Answers one intent action from other apps by returning every theme folder's name, path and icon
 * index as a parcelable list extra in the result intent. onCreate checks the action, fills a new
 * list through collectThemeFolders, sets RESULT_OK and always finishes at once, so the activity
 * shows no UI. Any other action or a missing intent finishes without setting a result, leaving the
 * caller with the default canceled result.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.ThemeFolderInfo;

import java.util.ArrayList;

/**
 * Shell activity through which third-party apps read the theme folder information.
 * Results are collected by collectThemeFolders().
 */
public class SupportAppActiviy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            String actionStr = intent.getAction();
            if (actionStr != null) {
                // The action string must match exactly; the comparison is case-sensitive.
                if (actionStr.equals("alvoro.cameraace.intent.action.read_theme_folder_info")) {
                    ArrayList<ThemeFolderInfo> strArray = new ArrayList<ThemeFolderInfo>();
                    Intent returnIntent = new Intent();
                    if (strArray != null) {
                        returnIntent.putParcelableArrayListExtra("KEY_THEME_FOLDER_INFO", collectThemeFolders(strArray));
                    }
                    this.setResult(RESULT_OK, returnIntent);
                }
            }
        }

        // close activity
        this.finish();
    }

    /**
     * Walks each theme group by index and each collection within it, skipping null groups and null
     * collections, and appends one ThemeFolderInfo per collection to the list passed in, which is
     * then returned unchanged apart from the additions.
     */
    private ArrayList<ThemeFolderInfo> collectThemeFolders(ArrayList<ThemeFolderInfo> strArray) {
        for (int g = 0; g < GroupThemes.getThemeCount(); g++) {
            CollectionManager cm = GroupThemes.getThemePages(g);
            if (cm == null) {
                continue;
            }
            for (int c = 0; c < cm.collectionCount(); c++) {
                SlideSettings ss = cm.getCollection(c);
                if (ss == null) {
                    continue;
                }
                strArray.add(new ThemeFolderInfo(ss.getThemeName(), ss.getThemePath(), ss.getIconIndex()));
            }
        }
        return strArray;
    }

}
