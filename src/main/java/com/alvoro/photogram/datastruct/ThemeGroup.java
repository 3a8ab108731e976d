/*
 * Plain data holder for one catalog group. The constructor copies each argument into its public
 * field with no checks, so null titles, codes, notes or frames pass through unchanged, and callers
 * may change any field later.
 */
package com.alvoro.photogram.datastruct;

/**
 * One group of the frame (or filter) catalog: its title, add-on pack and store data, the
 * resources shown for it, and its items.
 */
public class ThemeGroup {
  public String title; // group title shown in the list
  public int groupId; // add-on group id, -1 for built-in groups
  public String packageName; // add-on package, null for built-in groups
  public String code; // store product code, null or "-1" when there is none
  public int packTitleRes; // purchase screen: title string
  public int packIconRes; // purchase screen: icon drawable
  public int packDescriptionRes; // purchase screen: description string
  public int packImageRes; // purchase screen: main image drawable
  public int iconRes; // group icon in the list
  public int dialogRes; // image of the group dialog
  public int detailRes; // image of the group detail
  public String note; // extra information
  /**
   * The caller's array is stored, not copied, so later changes to its elements show here too.
   */
  public ThemeItem[] frames; // items of the group

  /**
   * Arguments come in field order, and the eight int parameters share one type, so a swapped pair
   * still compiles; keep the order when adding a call.
   */
  public ThemeGroup(String title, int groupId, String packageName, String code,
      int packTitleRes, int packIconRes, int packDescriptionRes, int packImageRes,
      int iconRes, int dialogRes, int detailRes, String note, ThemeItem[] frames) {
    this.title = title;
    this.groupId = groupId;
    this.packageName = packageName;
    this.code = code;
    this.packTitleRes = packTitleRes;
    this.packIconRes = packIconRes;
    this.packDescriptionRes = packDescriptionRes;
    this.packImageRes = packImageRes;
    this.iconRes = iconRes;
    this.dialogRes = dialogRes;
    this.detailRes = detailRes;
    this.note = note;
    this.frames = frames;
  }
}
