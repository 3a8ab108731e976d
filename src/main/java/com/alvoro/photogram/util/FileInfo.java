package com.alvoro.photogram.util;

/**
 * Name and dates (locale text) of a photo being moved; FileUtil.moveFile keeps them for the new
 * media entry and its log line.
 */
public class FileInfo {
	public String name = "";
	public String dateAdded = "";
	public String dateModified = "";
}
