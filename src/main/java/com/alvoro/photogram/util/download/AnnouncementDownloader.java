package com.alvoro.photogram.util.download;

import android.util.Log;

import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AnnouncementDownloader extends HtmlDownloader {
    public static final String ANNOUNCEMENT_VERSION_KEY = "annoucement_version";
    public static final String ANNOUNCEMENT_URL_KEY = "announcement_url";

    public AnnouncementDownloader() {
        url = "http://www.notice-server.example/announce/announce.xml";
        directory = AppPaths.ANNOUNCEMENT_DIR;
        fileName = "announcement.xml";
    }   
    
    @Override
    protected boolean handleResult(){
        boolean success = true; 
        final File destFile = new File(directory + "/" + fileName);
        if (destFile != null && destFile.exists()) { 
            // XML Parse
            try {
                int current_version = -1;
                String current_url = null;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                FileInputStream fis = new FileInputStream(destFile);
                parser.setInput(fis, "utf-8");
                while( parser.getEventType() != XmlPullParser.END_DOCUMENT ) {
                    if( parser.getEventType() == XmlPullParser.START_TAG ) {
                        if( parser.getName().equalsIgnoreCase("info") ) {
                            current_version = Integer.parseInt( parser.getAttributeValue(null, ANNOUNCEMENT_VERSION_KEY) );
                            current_url = parser.getAttributeValue(null, ANNOUNCEMENT_URL_KEY);                 
                            
                            // store latest info
                            DefaultPrefs.putString("KEY_ANNOUNCEMENT_URL", current_url);
                            DefaultPrefs.putInt(   "KEY_NEW_ANNOUNCEMENT_VERSION", current_version);
                            Log.v(TAG, " announcement_version   :" + parser.getAttributeValue(null, "annoucement_version")
                                    + " " + ANNOUNCEMENT_URL_KEY + "   :" + current_url
                                    + " line"+parser.getLineNumber());
                        }
                    }
                    parser.next();
                }
                fis.close();

            } catch( Exception e ) {
                e.printStackTrace();
                success = false;
            }
        } else {
            success = false;
        }        
        return success;
    }

}
