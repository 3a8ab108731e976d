/*
 * Collects photo attributes such as media type, byte size, width, height and order into a JSON
 * object under short keys, and serializes them with toJson.
 */
package com.alvoro.model;

import org.json.JSONObject;

public class PhotoData extends JsonRecord {

    static public String KEY_MTYPE = "mtype";
    static public String KEY_SIZE = "size";
    /**
     * Width and height are stored under the single-letter keys w and h.
     */
    static public String KEY_WIDTH = "w";
    static public String KEY_HEIGHT = "h";
    static public String KEY_ORDER = "order";
     
    public PhotoData() {
        tag = "DataPhoto";
        json = new JSONObject();
    }   

    public String  toJson() {
        return json.toString();
    }

    public void setMtype(String value) {
        putValue(KEY_MTYPE,  value); 
    }
    public void setSize(long value) {
        putValue(KEY_SIZE, value); 
    }
    public void setWidth(int value) {
        putValue(KEY_WIDTH, value); 
    }
    public void setHeight(int value) {
        putValue(KEY_HEIGHT, value); 
    }
    public void setOrder(int value) {
        putValue(KEY_ORDER, value); 
    }
}
