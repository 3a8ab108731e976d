package com.alvoro.photogram.datastruct;

public class ThemeItem {
  public String name; // name of the theme
  public int themeId; // theme id of this theme item
  public int pageIndex; // page index of this theme item
  public int itemType; // type of the item
  public int itemId; // id of the item within this page
  public String path;
  public String thumbPath; // path to the thumbnail
  public String tag; // additional information
  public String label;
  public String note;
  public float scaleX; // scale ratio
  public float scaleY;

  /**
   * This constructor never sets itemId, so it stays 0.
   */
  public ThemeItem(String name, int themeId, int pageIndex, int itemType,
      String path, String thumbPath, String tag, String label, String note,
      float scaleX, float scaleY) {
    this.name = name;
    this.themeId = themeId;
    this.pageIndex = pageIndex;
    this.itemType = itemType;
    this.path = path;
    this.thumbPath = thumbPath;
    this.tag = tag;
    this.label = label;
    this.note = note;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  /**
   * Leaves every string field null and sets scaleX to -1 and scaleY to 0, so callers can tell
   * these items from the fully specified form.
   */
  public ThemeItem(String name, int themeId, int pageIndex, int itemType,
      int itemId) {
    this.name = name;
    this.themeId = themeId;
    this.pageIndex = pageIndex;
    this.itemType = itemType;
    this.itemId = itemId;
    this.path = null;
    this.thumbPath = null;
    this.tag = null;
    this.label = null;
    this.note = null;
    this.scaleX = -1;
    this.scaleY = +0;
  }

}
