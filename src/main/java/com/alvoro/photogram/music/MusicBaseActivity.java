/*
 * Base for the music screens. It reads the saved music list JSON from the music directory into
 * MusicItem objects. It also builds and splits the file names that join a music id and a title
 * with NAME_SEPARATOR and the ".dat" extension. getMusicPath joins the music directory with such a
 * name, so callers derive the same local path from an item's id and title.
 */
package com.alvoro.photogram.music;

import com.alvoro.util.JsonUtil;
import com.alvoro.photogram.BaseActivity2;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicBaseActivity extends BaseActivity2 {
    public static final String LIST_FILE_NAME = "list.json";
    public static final String MUSIC_DIR = AppPaths.MUSIC_PATH;

    public static final String ARRAY_KEY = "musics";
    public static final String DATA_EXTENSION = ".dat";
    public static final String NAME_SEPARATOR = "-_-_-";

    public MusicBaseActivity() {
    }


    /**
     * Returns null when the file is missing or empty, or when the JSON fails to parse. An empty
     * "musics" array gives an empty list, and otherwise there is one MusicItem per array entry, in
     * order.
     */
    protected ArrayList<MusicItem> readMusicList() {
        String filePath = MUSIC_DIR + "/" + LIST_FILE_NAME;

        String s = CommonUtils.readFileText(filePath);
        ArrayList<MusicItem> items = null;
        if (null != s && 0 != s.length()) {
            try {
                items = new ArrayList<MusicItem>();
                JSONObject jsonObject = new JSONObject(s);
                JSONArray array = JsonUtil.getJsonArray(jsonObject, ARRAY_KEY);
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject o = (JSONObject) array.get(i);
                    MusicItem item = new MusicItem(o);
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A partly filled list is dropped, so callers see either the full list or null.
                items = null;
            }
        } else {
            // no music list
        }


        return items;
    }

    /**
     * generate file name for music
     *
     * @param musicId music Id
     * @param title   title
     * @return file name
     */
    public static String buildFileName(String musicId, String title) {
        // Example: id "m1" and title "happy-vibes" give "m1-_-_-happy-vibes.dat".
        return musicId + NAME_SEPARATOR + title + DATA_EXTENSION;
    }

    /**
     * parse music id from file name
     *
     * @return music id
     */
    public static String parseMusicId(String filePath) {
        String musicId = null;
        String fileName = CommonUtils.getFileBaseName(filePath);
        if (null != fileName) {
            // The split is at the last separator. A base name of "m1-_-_-happy-vibes" gives the id
            // "m1". With no separator the id stays null.
            int index = fileName.lastIndexOf(NAME_SEPARATOR);
            if (-1 != index) {
                musicId = CommonUtils.substringSafe(fileName, 0, index);
            }
        }
        return musicId;
    }

    /**
     * parse music title from file name
     *
     * @return music title
     */
    public static String parseMusicTitle(String filePath) {
        String fileName = CommonUtils.getFileBaseName(filePath);
        String title = fileName;
        if (null == fileName) {
            return null;
        }

        int index = fileName.lastIndexOf(NAME_SEPARATOR);
        if (-1 != index) {
            // The title is the text after the last separator, capitalized. When no separator is
            // found, the whole base name is returned without capitalizing.
            title = CommonUtils.substringSafe(fileName, index + NAME_SEPARATOR.length(), fileName.length());
            title = CommonUtils.capitalize(title);
        }
        return title;
    }

    public static String getMusicPath(String musicId, String title) {
        return MUSIC_DIR +"/" + buildFileName(musicId, title);
    }
}
