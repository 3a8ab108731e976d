/*
 * Downloads the music list as list.json into the music directory. handleResult does no parsing and
 * returns true, so success only means the task finished without being cancelled.
 */
package com.alvoro.photogram.util.download;

import com.alvoro.photogram.music.PMusicDownloadActivity;

public class ListDownloader extends HtmlDownloader {
    public static final String ANNOUNCEMENT_VERSION_KEY = "annoucement_version";
    public static final String ANNOUNCEMENT_URL_KEY = "announcement_url";

    public ListDownloader() {
    	url = PMusicDownloadActivity.getMusicListUrl();
        directory = PMusicDownloadActivity.MUSIC_DIR;
        fileName = "list.json";
    }   
    
    @Override
    protected boolean handleResult(){
    	return true;
    }

}
