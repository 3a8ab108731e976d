/*
 * Immutable theme-folder record passed between processes through a Parcel. CREATOR rebuilds it by
 * reading the two strings and the int back in the order writeToParcel wrote them.
 */
package com.alvoro.photogram.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme folder as handed to other apps (action read_theme_folder_info): name, path and icon
 * index. The parcel order (String, String, int) is read by the other app and must stay.
 */
public class ThemeFolderInfo implements Parcelable {
  public final String themeName;
  public final String themePath;
  public final int iconIndex;

  public ThemeFolderInfo(String themeName, String themePath, int iconIndex) {
    this.themeName = themeName;
    this.themePath = themePath;
    this.iconIndex = iconIndex;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the result is 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(themeName);
    dest.writeString(themePath);
    dest.writeInt(iconIndex);
  }

  public static final Parcelable.Creator<ThemeFolderInfo> CREATOR = new Parcelable.Creator<ThemeFolderInfo>() {
    @Override
    public ThemeFolderInfo createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the reads run in constructor order: name, path,
      // then index.
      return new ThemeFolderInfo(in.readString(), in.readString(), in.readInt());
    }

    @Override
    public ThemeFolderInfo[] newArray(int size) {
      // Used by the platform to build a typed array when a list of these is read from a Parcel.
      return new ThemeFolderInfo[size];
    }
  };
}
