/*
 * Data holder for one music list entry. The JSON constructor fills id, title, description and url
 * from the keys "id", "title", "desc" and "url". index and filePath are never set here and are
 * left to callers.
 */
package com.alvoro.photogram.music;

import com.alvoro.util.JsonUtil;

import org.json.JSONObject;

public class MusicItem {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 0 + 1;
    public static final int STATE_READY = 2;

    protected String tableName = "DataMusic";
    protected String idKey = "id";
    protected String titleKey = "title";
    protected String descKey = "desc";
    protected String urlKey = "url";

    public String musicId;
    public String title;
    public String description;
    public String url;


    public int index;
    public String filePath;

    public MusicItem() {
        super();
    }

    public MusicItem(JSONObject object) {
        super();
        musicId = JsonUtil.getString2(object, idKey);
        title = JsonUtil.getString2(object, titleKey);
        description = JsonUtil.getString2(object, descKey);
        url = JsonUtil.getString2(object, urlKey);
    }
}
