/*
 * Assembles slideshow settings into a JSON object, either setter by setter or in one step from a
 * SlideSettings instance through fromSettings, and serializes it with toJson.
 */
package com.alvoro.model;

import com.alvoro.photogram.SlideSettings;

import org.json.JSONObject;

public class SlideshowData extends JsonRecord {
    static public String KEY_NAME =  "name"; 
    static public String KEY_STYLE = "ss_style";
    static public String KEY_INTERVAL = "ss_interval";
    static public String KEY_MUSIC_ID = "ss_music_id";
    static public String KEY_PHOTO_SORT= "photo_sort_option";
    static public String KEY_JOIN = "join5";
    static public String KEY_DURATION = "duration";
    static public String KEY_SHARE = "share";
    static public String KEY_END_OPTION = "ss_end_option";
     
    public SlideshowData() {
        tag = "DataTheme";
        json = new JSONObject();
    }   

    public String  toJson() {
        return json.toString();
    }

    public void setName(String value) {
        putValue(KEY_NAME,  value); 
    }
    public void setStyle(int value) {
        putValue(KEY_STYLE, value);
    }
    // stored in milliseconds
    public void setIntervalSeconds(int value) {
    	// A value of 5 seconds is written as 5000; the int multiplication overflows beyond about
    	// 2.1 million seconds.
    	putValue(KEY_INTERVAL, value * 1000); 
    }
    public void setMusicId(String value) {
    	// Null becomes an empty string so the key is still written, since putting null would
    	// remove it.
    	if(value == null) {
    		value = "";
    	}
    	putValue(KEY_MUSIC_ID, value); 
    }
    public void setPhotoSortOption(int value) {
    	putValue(KEY_PHOTO_SORT, value);
    }
    public void setJoin(boolean value) {
    	putValue(KEY_JOIN, value);
    }
    public void setDuration(long value) {
    	putValue(KEY_DURATION, value);
    }

    public void setEndOption(String value) {
    	putValue(KEY_END_OPTION, value);
    }
    
    /**
     * Copies theme name, style, interval, music id, sort mode and end condition from the settings
     * and adds the join flag; duration is not set here and needs a separate setDuration call.
     */
    static public SlideshowData fromSettings(SlideSettings settings, boolean join) {
        SlideshowData ss = new SlideshowData();
        ss.setName(settings.getThemeName());
        ss.setStyle(settings.getSlideStyle());
        ss.setIntervalSeconds(settings.getSlideInterval());
        ss.setMusicId(settings.getMusicId());
        ss.setPhotoSortOption(settings.getSortMode());
        ss.setJoin(join);
        ss.setEndOption(settings.getEndCondition());
        return ss;
    }
}
