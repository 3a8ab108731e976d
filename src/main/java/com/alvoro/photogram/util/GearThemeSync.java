/*
 * Merges theme names and colors from a .GearThemeInfo JSON file in the app root into the local
 * group themes, then writes the merged state back out as .GearThemeInfoExport. syncThemes matches
 * each listed theme to a local page by the path root/gearId/name. It creates missing themes that
 * report images and updates existing ones only where the file's edit time is newer. Colors travel
 * as names in the files and as icon indexes locally, converted by two matching lookup methods. The
 * widget is told to refresh only when something was added or updated.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.appwidget.WidgetProvider;
import com.alvoro.photogram.datastruct.GroupTheme;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GearThemeSync {
    // Colors
    public static final String BLACK = "Black";
    public static final String CYAN = "Cyan";
    public static final String DARK_PURPLE = "Dark Purple";
    public static final String DARK_BLUE = "Dark Blue";
    public static final String GREEN = "Green";
    public static final String LIGHT_BLUE = "Light Blue";
    public static final String ORANGE = "Orange";
    public static final String PURPLE = "Purple";
    public static final String RED = "Red";
    public static final String YELLOW = "Yellow";
    /**
     * Also the fallback: unknown names map to index 10, and unknown indexes map back to this name.
     */
    public static final String BABY_PINK = "Baby Pink";

    /**
     * Returns counts of added and updated themes. Both stay 0 when the file is missing, empty or
     * not valid JSON, and then nothing is exported either.
     */
    public static SyncResult syncThemes(Context context) {
        SyncResult result = new SyncResult();
        JSONObject jsonObj = readThemeFile(context);
        if (jsonObj != null) {
            String gearId = JsonUtil.getString2(jsonObj, "gearId");
            JSONArray themes = JsonUtil.getJsonArray(jsonObj, "themes");
            if (themes != null && 0 <= themes.length()) {
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject theme = null;
                    try {
                        theme = themes.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (theme != null) {
                        String name = JsonUtil.getString2(theme, "name");
                        if (!TextUtils.isEmpty(name)) {
                            // Local themes are keyed by this path, so the same name under another
                            // gearId is a different theme.
                            String path = AppPaths.ROOT_DIR + "/" + gearId + "/" + name;
                            String displayName = JsonUtil.getString2(theme, "displayName");
                            String colorS = JsonUtil.getString2(theme, "color");
                            int color = colorNameToId(colorS);
                            // An unset point means no local page has this path yet; otherwise x is
                            // the group theme index and y the page within it.
                            Point2 pt = GroupThemes.findPageByName(path);
                            if (pt.isUnset()) {
                                createTheme(displayName, color, path, theme);
                                result.added++;
                            } else {
                                // Counted only when a newer remote edit actually changed the name
                                // or color.
                                boolean b = updateTheme(pt, displayName, color, theme);
                                if (b) {
                                    result.updated++;
                                }
                            }
                        }
                    }
                }

                if (0 < result.added || 0 < result.updated) {
                    // Widgets are refreshed once per sync, not once per theme.
                    WidgetProvider.sendUpdateBroadcast();
                }

                // export to a file
                exportThemes(context);
            }
        }
        return result;
    }

    /**
     * Builds the export from the entries listed in the input file, not from all local themes, and
     * leaves out entries with no local page. Each exported entry carries the current local name
     * and color with their edit times, so the other side can apply the same newer-wins rule.
     */
    public static void exportThemes(Context context) {
        JSONObject jsonObj = readThemeFile(context);
        if (jsonObj != null) {
            String gearId = JsonUtil.getString2(jsonObj, "gearId");
            JSONObject root = new JSONObject();
            JSONArray themes = new JSONArray();
            try {
                root.put("gearId", gearId);
                // Fixed at 1 for the layout written below.
                root.put("formatVersion", 1);
                root.put("themes", themes);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            JSONArray jsonThemes = JsonUtil.getJsonArray(jsonObj, "themes");
            if (jsonThemes != null && 0 <= jsonThemes.length()) {
                for (int i = 0; i < jsonThemes.length(); i++) {
                    JSONObject theme = null;
                    try {
                        theme = jsonThemes.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (theme != null) {
                        String name = JsonUtil.getString2(theme, "name");
                        if (!TextUtils.isEmpty(name)) {
                            String path = AppPaths.ROOT_DIR + "/" + gearId + "/" + name;
                            Point2 pt = GroupThemes.findPageByName(path);
                            if (!pt.isUnset()) {
                                SlideSettings settings = GroupThemes.getTheme(pt.x).getPages().getCollection(pt.y);
                                // The local icon index goes out as a color name; for example, 3
                                // becomes Dark Blue.
                                String color = colorIdToName(settings.getIconIndex());

                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("name", name);
                                    obj.put("displayName", settings.getThemeName());
                                    obj.put("modified_displayName", settings.getNameModifiedTime());
                                    obj.put("color", color);
                                    obj.put("modified_color", settings.getIconModifiedTime());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                themes.put(obj);
                            }
                        }
                    }
                }

                // Written even when no theme matched, which gives an export with an empty themes
                // array.
                CommonUtils.writeTextFile(AppPaths.ROOT_DIR, ".GearThemeInfoExport", root.toString());
            }
        }
    }

    /**
     * The newer edit wins for each field: an incoming value is applied only if it differs and its
     * modified_ time is strictly greater than the local one. For example, with local name Trip
     * edited at 100, incoming Holiday at 150 renames the theme, while incoming Holiday at 100
     * leaves Trip. Settings are saved only when a field changed.
     */
    private static boolean updateTheme(Point2 pt, String displayName, int colorIdx, JSONObject jsonObj) {
        boolean changed = false;

        SlideSettings settings = GroupThemes.getTheme(pt.x).getPages().getCollection(pt.y);

        if (!settings.getThemeName().equals(displayName)) {
            long timestamp = JsonUtil.getLong2(jsonObj,"modified_displayName");
            if (settings.getNameModifiedTime() < timestamp) {
                settings.setThemeName(displayName);
                changed = true;
            }
        }
        if (settings.getIconIndex() != colorIdx) {
            long timestamp = JsonUtil.getLong2(jsonObj,"modified_color");
            if (settings.getIconModifiedTime() < timestamp) {
                settings.setIconIndex(colorIdx);
                changed = true;
            }
        }
        if (changed) {
            settings.saveSettings();
        }
        return changed;
    }

    /**
     * Creates nothing unless the entry reports at least one image.
     */
    private static void createTheme(String displayName, int color, String path, JSONObject theme) {
        int imageCount = JsonUtil.getInt2(theme,"imageCount");

        if (0 < imageCount) {
            int groupId = GroupThemes.addTheme(-1);
            GroupTheme group = new GroupTheme(groupId);
            // Stored prefs for the new id are cleared before loading, so the group starts from
            // defaults rather than from values already stored under that id, and is then saved.
            group.deleteFromPrefs();
            group.loadFromPrefs();
            group.saveToPrefs();
            CollectionManager collMgr = group.getPages();

            // The new group gets a single page, numbered from fresh ids, holding the synced name,
            // color and path.
            collMgr.resetIds();
            int slideId = collMgr.addCollection(-1);
            SlideSettings settings = new SlideSettings(slideId);
            settings.setThemeName(displayName);
            settings.setIconIndex(color);
            settings.setThemePath(path);
            settings.saveSetting(-1);
        }
    }

    /**
     * Returns null when the file has no text or does not parse as JSON; callers then do nothing.
     */
    private static JSONObject readThemeFile(Context context) {
        JSONObject jsonObj = null;
        String jsonString = CommonUtils.readFileText(AppPaths.ROOT_DIR + "/.GearThemeInfo");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonObj = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObj;
    }

    /**
     * The match is case-insensitive, so dark blue gives 3. Empty, unknown or Baby Pink names all
     * give the default 10.
     */
    private static int colorNameToId(String name) {
        int color = 10;
        if (!TextUtils.isEmpty(name)) {
            if (name.equalsIgnoreCase(BLACK)) {
                color = 0;
            } else if (name.equalsIgnoreCase(CYAN)) {
                color = 1;
            } else if (name.equalsIgnoreCase(DARK_PURPLE)) {
                color = 2;
            } else if (name.equalsIgnoreCase(DARK_BLUE)) {
                color = 3;
            } else if (name.equalsIgnoreCase(GREEN)) {
                color = 4;
            } else if (name.equalsIgnoreCase(LIGHT_BLUE)) {
                color = 5;
            } else if (name.equalsIgnoreCase(ORANGE)) {
                color = 6;
            } else if (name.equalsIgnoreCase(PURPLE)) {
                color = 7;
            } else if (name.equalsIgnoreCase(RED)) {
                color = 8;
            } else if (name.equalsIgnoreCase(YELLOW)) {
                color = 9;
            } else if (name.equalsIgnoreCase(BABY_PINK)) {
                // default color
            }
        }
        return color;
    }

    /**
     * Inverse of colorNameToId that returns the constant's spelling, so green round-trips to
     * Green; any index outside 0 to 9 gives Baby Pink.
     */
    private static String colorIdToName(int colorId) {
        String name = BABY_PINK;
        switch (colorId) {
            case  0: name = BLACK; break;
            case  1: name = CYAN; break;
            case  2: name = DARK_PURPLE; break;
            case  3: name = DARK_BLUE; break;
            case  4: name = GREEN; break;
            case  5: name = LIGHT_BLUE; break;
            case  6: name = ORANGE; break;
            case  7: name = PURPLE; break;
            case  8: name = RED; break;
            case  9: name = YELLOW; break;
            case  10: name = BABY_PINK; break;
            default: name = BABY_PINK; break;
        }
        return name;
    }

}
