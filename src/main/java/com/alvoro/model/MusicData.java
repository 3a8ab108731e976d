/*
 * Builds a JSON description of an audio file from its path, reading title, album, artist, duration
 * and bit rate with MediaMetadataRetriever plus the file's name and size. The no-argument
 * constructor leaves an empty record for callers to fill through the setters, and toJson
 * serializes whatever keys were set.
 */
package com.alvoro.model;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alvoro.photogram.util.CommonUtils;

import java.io.File;

import org.json.JSONObject;

public class MusicData extends JsonRecord {

    protected String fileNameKey = "file_name";
    protected String titleKey = "title";
    protected String artistKey = "album artist";
    protected String sizeKey = "size";
    protected String lengthKey = "length";
    protected String bitRateKey = "bit rate";
    protected String musicIdKey = "musicId";
 
    public MusicData() {
        tag = "DataMusic";
        json = new JSONObject();
    }   

    public MusicData(String path) {
        tag = "DataMusic";
        json = new JSONObject();
        // An empty or null path yields a record with no keys.
        if(TextUtils.isEmpty(path)) {
            return;
        }
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String performer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            // Album and artist text are joined directly, with a missing part treated as empty.
            String artist = (album == null ? "" : album) + (performer == null ? "" : performer);
            
            File file = new File(path);
            long fileSize = 0;
            String fileName = null;
            if (file != null) {
                fileSize = file.length();
                fileName = file.getName();
            }
            // Duration metadata is in milliseconds and is cut to whole seconds, so 245300 becomes
            // 245, and bit rate in bits per second becomes kilobits, so 320000 becomes 320. If
            // either is missing or not numeric, parseInt throws before any setter runs and the
            // record stays empty.
            int length = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            int bitRate = Integer.parseInt(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000;
    
            setFileName(fileName);
            // Falls back to the file's base name when the title is empty or is the literal text
            // null.
            if(TextUtils.isEmpty(title) || (title.compareTo("null")==0)) {
                title = CommonUtils.getFileBaseName(path);
            }
            setTitle(title);
            setArtist(artist);
            setSize(fileSize);
            setLength(length);
            setBitRate(bitRate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed on both the success and the exception
            // path.
            if(retriever!=null) {
                try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
            } 
        }        
    }
    
    public String  toJson() {
        return json.toString();
    }

    public void setFileName(String value) {
        putValue(fileNameKey,  value); 
    }
    public void setTitle(String value) {
        putValue(titleKey,  value); 
    }
    public void setArtist(String value) {
        putValue(artistKey,  value); 
    }
    public void setSize(long value) {
        putValue(sizeKey,  value); 
    }
    public void setLength(int value) {
        putValue(lengthKey,  value); 
    }
    public void setBitRate(int value) {
        putValue(bitRateKey,  value); 
    }
    public void setMusicId(String value) {
        putValue(musicIdKey,  value); 
    }
}
