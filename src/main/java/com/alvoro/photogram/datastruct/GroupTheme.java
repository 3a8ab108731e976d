/*
 * Binds one theme id to its stored name, group flag and page collection, all kept in ThemePrefs
 * under keys that end with the id. Construction loads the values immediately. saveToPrefs writes
 * the fields back and persists the page ids. deleteFromPrefs removes the keys, clears the pages
 * and reloads, so the object then holds whatever the store returns.
 */
package com.alvoro.photogram.datastruct;

import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.util.ThemePrefs;

public class GroupTheme {
    private int id;
    private String name;
    private boolean isGroup;
    private CollectionManager pages;

    public GroupTheme(int id) {
        this.id = id;
        ensureLoaded();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    //////////////////////////////////////////////////////
    //
    // prefs storage
    //
    //////////////////////////////////////////////////////
    private void ensureLoaded() {
        loadFromPrefs();
        // Keeps getName non-null for a theme whose name key yields null.
        if (name == null) {
            name = "";
        }
    }

    // load theme prefs
    public void loadFromPrefs() {
        // Keys are built by appending the id, so id 3 reads "KEY_GROUP_THEME_NAME3" and
        // "KEY_GROUP_THEME_IS_GROUP3".
        this.name = ThemePrefs.getString("KEY_GROUP_THEME_NAME" + id);
        this.isGroup = ThemePrefs.getBoolean("KEY_GROUP_THEME_IS_GROUP" + id);
        this.pages = new CollectionManager(id);
    }

    // save theme prefs
    public void saveToPrefs() {
        ThemePrefs.putString("KEY_GROUP_THEME_NAME" + id, name);
        ThemePrefs.putBoolean("KEY_GROUP_THEME_IS_GROUP" + id, isGroup);
        if (pages == null) {
            this.pages = new CollectionManager(id);
        }
        pages.saveIds();
    }

    // delete theme pref
    public void deleteFromPrefs() {
        ThemePrefs.remove("KEY_GROUP_THEME_NAME" + id);
        ThemePrefs.remove("KEY_GROUP_THEME_IS_GROUP" + id);
        pages.clearCollections();
        loadFromPrefs();
    }

    public CollectionManager getPages() {
        return pages;
    }
}
