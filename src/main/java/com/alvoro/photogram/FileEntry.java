/*
 * Plain data record for a listed file and its selection flags.
 */
package com.alvoro.photogram;

public class FileEntry {

	public String title;
	public String path;
	public String mimeType;
	public boolean selected;
	public boolean isSuggestion;
	public boolean unselectable;
}
