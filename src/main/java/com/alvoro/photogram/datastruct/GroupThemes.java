/*
 * Static registry of themes, held as an ordered list of theme ids stored under
 * "KEY_GROUP_THEME_LIST" and cached in themeIds after the first load. Callers address a theme by
 * its position in that list, not by its id, and each lookup builds a fresh GroupTheme for that id
 * from prefs. A page is addressed either as a (theme index, page index) Point2 or as a global
 * index that counts pages across themes in list order. Methods that change the list save it and
 * then reload the cache.
 */
package com.alvoro.photogram.datastruct;

import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.appwidget.WidgetProvider;
import com.alvoro.photogram.util.ThemePrefs;

import java.util.ArrayList;

public class GroupThemes {

    /**
     * Sentinel for no theme or page: removeTheme ignores it, getTheme returns null for it,
     * updatePage treats it as the whole theme, and addTheme treats it as "append at end".
     */
    public static final int NONE = -1;
    public static final int DEFAULT_INDEX = 0;
    public static final int FIRST_INDEX = 0;

    // variables
    private static ArrayList<Integer> themeIds; // by theme id

    //
    // prefs
    //
    private static ArrayList<Integer> getThemeIds() {
        // The list is loaded once, then served from the cache until reloadThemes, locatePage or a
        // method that changes the list replaces it.
        if (themeIds != null) {
            return themeIds;
        }
        loadThemeIds();
        return themeIds;
    }

    private static void loadThemeIds() {
        themeIds = ThemePrefs.loadIntList("KEY_GROUP_THEME_LIST");
    }

    private static void saveThemeIds() {
        ThemePrefs.saveIntList("KEY_GROUP_THEME_LIST",
                themeIds);
    }

    public static void removeTheme(int index) {
        // accept NONE for index
        if (index != NONE) {
            // remove theme data
            getTheme(index).deleteFromPrefs();

            // remove theme id
            ArrayList<Integer> ids = getThemeIds();
            // Called with an int, ArrayList.remove drops the entry at that position, not the entry
            // equal to that value.
            ids.remove(index);
            ThemePrefs.saveIntList("KEY_GROUP_THEME_LIST",
                    ids);
            loadThemeIds();

        }
    }

    public static void updatePage(int themeIndex, int pageIndex) {
        CollectionManager pages = getThemePages(themeIndex);
        if (pages != null) {
            // A theme left with at most one page, or asked to clear everything, is removed from
            // the list; the pages object fetched above is still cleared or trimmed afterwards. For
            // example, a theme with one page and pageIndex 0 is removed, then removeCollection(0)
            // runs.
            if (pages.collectionCount() <= 1 || pageIndex == NONE) {
                removeTheme(themeIndex);
            }
            // remove page id
            if (pageIndex == NONE) {
                pages.clearCollections();

            } else {
                pages.removeCollection(pageIndex);
            }

            // notify widgets data changed
            WidgetProvider.sendUpdateBroadcast();
        }

    }

    public static GroupTheme createTheme() {
        // return a new theme ready for editing
        GroupTheme theme = new GroupTheme(Integer.MAX_VALUE);
        return theme;
    }

    public static GroupTheme getTheme(int index) {
        GroupTheme theme = null;
        ArrayList<Integer> ids = getThemeIds();
        // A position at or past the list size, or NONE, gives null.
        if (ids.size() > index && index != NONE) {
            theme = new GroupTheme(ids.get(index));
            theme.loadFromPrefs();
        }
        return theme;
    }

    public static int indexOfTheme(int id) {
        ArrayList<Integer> ids = getThemeIds();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == id) {
                return i;
            }
        }
        return -1;
    }

    public static SlideSettings getPage(int themeIndex, int pageIndex) {
        SlideSettings settings = null;
        // An out-of-range theme index makes getThemePages return null; the resulting exception is
        // caught and null is returned.
        try {
            settings = getThemePages(themeIndex).getCollection(pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    public static int getPageId(int themeIndex, int pageIndex) {
        int id = -1;
        GroupTheme theme = GroupThemes.getTheme(themeIndex);
        try {
            id = theme.getPages().getCollection(pageIndex).getSlotId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static Point2 locatePage(int pageId) {
        // Reloads the id list from prefs first, so the scan sees stored data rather than the
        // cache. The result is (0, 0) when the page id is not found or any lookup throws.
        loadThemeIds();
        ArrayList<Integer> ids = getThemeIds();
        for (int i = 0; i < ids.size(); i++) {
            GroupTheme theme = GroupThemes.getTheme(i);
            try {
                CollectionManager pages = theme.getPages();
                for (int j = 0; j < pages.collectionCount(); j++) {
                    if (pageId == pages.getCollection(j).getSlotId()) {
                        return new Point2(i, j);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new Point2(0, 0);
            }
        }
        return new Point2(0, 0);
    }

    public static int addTheme(int anchorId) {
        // Picks the smallest positive id not yet in use: with ids [1, 2, 4] the loop stops at 3.
        int id = 1;

        // get current ids
        ArrayList<Integer> ids = getThemeIds();

        // generate a unique id
        while (id < Integer.MAX_VALUE && ids.contains(id)) {
            id++;
        }

        // update ids
        if (anchorId == NONE) {
            ids.add(id);
        } else {
            // anchorId is used as a list position: the new id is inserted there and later themes
            // shift up by one.
            ids.add(anchorId, id);
        }
        ThemePrefs.saveIntList("KEY_GROUP_THEME_LIST",
                ids);

        // reload ids
        themeIds = ThemePrefs.loadIntList("KEY_GROUP_THEME_LIST");

        // return generated id
        return id;
    }

    // create default group theme
    public static void createDefaultTheme() {
        // add to ids
        themeIds.add(0);

        // update theme list
        saveThemeIds();

        // write page theme ids
        GroupTheme theme = getTheme(DEFAULT_INDEX);
        // The default theme takes id 0, which addTheme never generates; resetIds then writes page
        // ids for the theme at position DEFAULT_INDEX.
        theme.getPages().resetIds();
    }

    // count number of themes
    // return 0 if none found
    public static int getThemeCount() {
        return countThemes();
    }

    // get total page count
    public static int getTotalPageCount() {
        int count = 0;
        // Sums getPageCount over all themes, each call reading one theme from prefs.
        for (int i = 0; i < getThemeCount(); i++) {
            count += getPageCount(i);
        }
        return count;
    }

    public static int countThemes() {
        // An empty cache triggers a load; a missing or empty list counts as 0.
        if (themeIds == null) {
            getThemeIds();
            if (themeIds == null || themeIds.size() == 0) {
                return 0;
            }
        }
        return themeIds.size();
    }

    public static int getPageCount(int themeIndex) {
        // get current page count for a theme

        int count = 0;
        int id = 0;

        ArrayList<Integer> ids = getThemeIds();
        // A theme index outside the list yields 0.
        if (ids != null && ids.size() > themeIndex) {
            id = ids.get(themeIndex);

            // get pages
            GroupTheme theme = new GroupTheme(id);
            theme.loadFromPrefs();
            CollectionManager pages = theme.getPages();

            if (pages == null) {
                return 0;
            } else {
                return pages.collectionCount();
            }
        }

        return count;
    }

    public static CollectionManager getThemePages(int themeIndex) {
        GroupTheme theme = getTheme(themeIndex);
        return theme == null ? null : theme.getPages();
    }

    public static SlideSettings getPageByIndex(int index) {
        int count = 0;
        // Walks pages in theme order, counting until the global index is reached. With themes of 2
        // and 3 pages, index 3 is theme 1, page 1: counts 0 and 1 fall in theme 0, counts 2 and 3
        // in theme 1.
        for (int i = 0; i < getThemeCount(); i++) {
            CollectionManager pages = getThemePages(i);
            if (pages != null) {
                for (int j = 0; j < pages.collectionCount(); j++) {
                    if (count == index) {
                        return pages.getCollection(j);
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public static int getPageIdByIndex(int index) {
        SlideSettings slide = getPageByIndex(index);
        return slide == null ? -1 : slide.getSlotId();
    }

    public static Point2 getPageLocation(int index) {
        int count = 0;
        for (int i = 0; i < getThemeCount(); i++) {
            CollectionManager pages = getThemePages(i);
            if (pages != null) {
                for (int j = 0; j < pages.collectionCount(); j++) {
                    if (count == index) {
                        return new Point2(i, j);
                    }
                    count++;
                }
            }
        }
        // An index beyond the total page count falls back to (0, 0).
        return new Point2(0, 0);
    }

    public static int getGlobalIndex(int themeIndex, int pageIndex) {
        int count = 0;
        for (int i = 0; i < getThemeCount(); i++) {
            CollectionManager pages = getThemePages(i);
            if (pages != null) {
                for (int j = 0; j < pages.collectionCount(); j++) {
                    if (themeIndex == i && pageIndex == j) {
                        return count;
                    }
                    count++;
                }
            }
        }
        // A pair that names no page returns 0, the same value as the first page.
        return 0;
    }

    public static int indexOfPageId(int id) {
        int count = 0;
        for (int i = 0; i < getThemeCount(); i++) {
            CollectionManager pages = getThemePages(i);
            if (pages != null) {
                for (int j = 0; j < pages.collectionCount(); j++) {
                    if (pages.getCollection(j).getSlotId() == id) {
                        return count;
                    }
                    count++;
                }
            }
        }
        return -1;
    }

    public static Point2 findPageByName(String name) {
        for (int i = 0; i < getThemeCount(); i++) {
            CollectionManager pages = getThemePages(i);
            if (pages != null) {
                int index = pages.indexOfName(name);
                if (index != -1) {
                    return new Point2(i, index);
                }
            }
        }
        // (-1, -1) is the pair that Point2.isUnset reports as unset.
        return new Point2(-1, -1);
    }

    public static void moveTheme(int index, int newIndex) {
        ArrayList<Integer> ids = getThemeIds();
        int id = ids.get(index);
        ids.remove(index);
        // newIndex is a position in the list after removal: moving index 0 to 2 in [5, 7, 9] gives
        // [7, 9], then [7, 9, 5].
        ids.add(newIndex, id);

        // save theme ids
        ThemePrefs.saveIntList("KEY_GROUP_THEME_LIST",
                ids);
        loadThemeIds();
    }

    public static void refreshPages() {
        for (int i = 0; i < getThemeCount(); i++) {
            CollectionManager pages = getThemePages(i);
            if (pages != null) {
                // Each page collection is refreshed with the theme id it already holds.
                pages.refreshCollections(pages.getThemeId());
            }
        }
    }

    public static void reloadThemes() {
        loadThemeIds();
    }

}
