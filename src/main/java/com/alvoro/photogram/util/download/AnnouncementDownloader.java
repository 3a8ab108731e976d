/*
 * Downloads an announcement XML file and, once HtmlDownloader reports the download finished,
 * parses it in handleResult. The version and URL attributes of each info element are stored in
 * preferences. The element's text becomes the message only when that version is above the stored
 * current version. setListener(Listener) adapts the base class's boolean callback into onCompleted
 * with the message, or onError with the caught exception.
 */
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
    /** Setting holding the announcement host's base URL. */
    public static final String SERVER_URL_KEY = "KEY_ANNOUNCEMENT_SERVER_URL";

    /** Told the announcement text when a newer announcement arrived ("" otherwise), or the error. */
    public interface Listener {
        void onCompleted(String message);
        void onError(Exception e);
    }

    private String message = "";
    private Exception error;

    /**
     * This wraps the base setListener(DownloadListener). message and error are read when the
     * callback fires, so they hold whatever the latest handleResult left.
     */
    public void setListener(final Listener listener) {
        setListener(new DownloadListener() {
            public void onResult(boolean success) {
                if (success) {
                    listener.onCompleted(message);
                } else {
                    // If no parse exception was recorded (no network, empty URL, cancelled task or
                    // missing file), a generic IOException naming the URL is passed instead.
                    listener.onError(error != null ? error : new java.io.IOException("announcement download failed: " + url));
                }
            }
        });
    }

    public AnnouncementDownloader() {
        // The base URL comes from the SERVER_URL_KEY preference, falling back to the built-in
        // host, and the fixed path is appended.
        url = DefaultPrefs.getStringOr(SERVER_URL_KEY, "http://www.notice-server.example") + "/announce/announce.xml";
        directory = AppPaths.ANNOUNCEMENT_DIR;
        fileName = "announcement.xml";
    }   
    
    @Override
    protected boolean handleResult(){
        boolean success = true; 
        // This is the same path the base class downloaded to, since both build it from directory
        // and fileName.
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
                // Every event is walked to the end of the document, so if several info elements
                // appear, the last one's values are the ones left in preferences and in message.
                while( parser.getEventType() != XmlPullParser.END_DOCUMENT ) {
                    if( parser.getEventType() == XmlPullParser.START_TAG ) {
                        if( parser.getName().equalsIgnoreCase("info") ) {
                            // A missing or non-numeric version attribute makes parseInt throw,
                            // which ends parsing and reports failure through error.
                            current_version = Integer.parseInt( parser.getAttributeValue(null, ANNOUNCEMENT_VERSION_KEY) );
                            current_url = parser.getAttributeValue(null, ANNOUNCEMENT_URL_KEY);                 
                            
                            // store latest info
                            DefaultPrefs.putString("KEY_ANNOUNCEMENT_URL", current_url);
                            DefaultPrefs.putInt(   "KEY_NEW_ANNOUNCEMENT_VERSION", current_version);
                            Log.v(TAG, " announcement_version   :" + parser.getAttributeValue(null, "annoucement_version")
                                    + " " + ANNOUNCEMENT_URL_KEY + "   :" + current_url
                                    + " line"+parser.getLineNumber());
                            // nextText leaves the parser on the element's end tag, so the
                            // following next() moves past the element.
                            String text = parser.nextText();
                            // For example, with a stored current version of 3, a downloaded
                            // version of 4 gives the trimmed text, while version 3 or lower gives
                            // "". KEY_CURRENT_ANNOUNCEMENT_VERSION is only read here, never
                            // written.
                            message = current_version > DefaultPrefs.getInt("KEY_CURRENT_ANNOUNCEMENT_VERSION") ? text.trim() : "";
                        }
                    }
                    parser.next();
                }
                fis.close();

            } catch( Exception e ) {
                e.printStackTrace();
                error = e;
                success = false;
            }
        } else {
            // A missing downloaded file counts as failure without setting error.
            success = false;
        }        
        return success;
    }

}
