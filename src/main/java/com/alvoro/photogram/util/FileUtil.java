package com.alvoro.photogram.util;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * File helpers of the photo selection and manager screens.
 */
public class FileUtil {

	/** Recycles the thumbnails of the PhotoItems in the list and empties it. */
	public static void recycleItems(ArrayList items) {
		if (items == null) return;
		for (Object o : items) {
			if (o instanceof PhotoItem) {
				PhotoItem item = (PhotoItem) o;
				UtilBmp.safeRecycle2(item.bitmap);
				item.bitmap = null;
			}
		}
		items.clear();
	}

	public static void closeCursor(Cursor cursor) {
		CommonUtils.closeCursor(cursor);
	}

	/** PhotoItem.index is the row of the media cursor it was read from. */
	public static int toCursorPosition(int index) {
		return index;
	}

	/**
	 * Moves a photo file and its media entry: the entry of the source (dates, size, location) is
	 * read first, the file is copied and the source deleted, then the entry is written for the
	 * destination and the old one removed. Returns a line for the log.
	 */
	public static String moveFile(String src, String dest, FileInfo info) throws Exception {
		PPhotoInfo photoInfo = PPhotoInfo.fromPath(src);
		if (info != null && info.name != null && info.name.length() > 0) photoInfo.displayName = info.name;
		photoInfo.mimeType = CommonUtils.getMimeType(src);
		CommonUtils.copyFile(src, dest, 1);
		UtilBmp.insertPhotoInfo(dest, photoInfo);
		UtilBmp.deleteMediaByPath(src);
		return "moveFile(), " + src + " -> " + dest
				+ (info == null ? "" : " [" + info.name + ", added " + info.dateAdded + ", modified " + info.dateModified + "]");
	}
}
