/*
 * Holds the details of one shared slideshow, which SamsungRichNotifier puts into its notification
 * title and show action.
 */
package com.alvoro.photogram.notification;

public class SlideshowShareInfo {

    public String title;
    public String url;
    public String thumbnailPath;
    public String createdDate;
    public String filePath;

    final SamsungRichNotifier owner;
    public SlideshowShareInfo(SamsungRichNotifier owner) {
        this.owner = owner;
    }
}
