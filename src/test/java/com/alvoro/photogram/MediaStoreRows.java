package com.alvoro.photogram;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvoro.photogram.util.CommonUtils;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric has no MediaStore: this in-memory provider for authority "media" keeps the images
 * and audio rows a test inserts and answers the app's queries on them with real SQL. As the
 * platform does, it wraps a selection in parentheses (FolderSelectionAdapter.queryAllImages adds
 * its GROUP BY through that) and gives an image inserted without bucket_id the id of its folder.
 * Column types are the platform's, so bucket_id is TEXT and matches string or number arguments.
 */
public class MediaStoreRows extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** Lists a photo file as the media scanner would: name, folder, size, type and dates. */
    public static Uri addImage(File f) {
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", f.getName());
        v.put("title", f.getName());
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("_size", f.length());
        v.put("mime_type", "image/jpeg");
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _display_name TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER,"
                + " mime_type TEXT, description TEXT, picasa_id TEXT, isprivate INTEGER, latitude REAL, longitude REAL,"
                + " datetaken INTEGER, orientation INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title, _data, _display_name, mime_type)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection == null ? null : "(" + selection + ")", args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString("_data");
        if (table(uri).equals("images") && !values.containsKey("bucket_id") && data != null) {
            values.put("bucket_id", CommonUtils.hashBucketId(new File(data).getParent()));
            values.put("bucket_display_name", new File(data).getParentFile().getName());
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("images") ? "image/jpeg" : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
