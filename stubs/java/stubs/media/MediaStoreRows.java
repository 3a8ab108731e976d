// Stands in for the device's media store (Android's MediaProvider, authority "media"), which
// Robolectric, the host here, lacks: an in-memory provider that keeps the images and audio rows
// (content://media/external/{images,audio}/media[/ID]) and answers the app's queries on them with
// real SQL. As the device's provider does, it answers an item URI with that row alone, opens a
// row's file (openFile: thumbnails and content URIs give the photo), and lists files as the media
// scanner would on the "scan_file" call (MediaStore.scanFile: a file, or a folder's tree without
// hidden folders and those holding .nomedia). It wraps a selection in parentheses
// (FolderSelectionAdapter.queryAllImages adds its GROUP BY through that), gives an image its
// folder's bucket_id and a row its type from the file name, and keeps one row per file: inserting
// a listed file's path updates its row. Column types are the platform's, so bucket_id is TEXT and
// matches string or number arguments. The start and the tests install it for MediaStore.AUTHORITY.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.alvoro.photogram.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class MediaStoreRows extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The rows live in an in-memory database and are lost with the provider, unlike the
        // device's store, which keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _display_name TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER,"
                + " mime_type TEXT, description TEXT, picasa_id TEXT, isprivate INTEGER, latitude REAL, longitude REAL,"
                + " datetaken INTEGER, orientation INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title, _data, _display_name, mime_type, _size,"
                + " date_added, date_modified)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** The selection in parentheses; an item URI (.../media/ID) names its row alone. */
    private static String where(Uri uri, String selection) {
        String item = uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : null;
        if (selection == null) return item;
        return (item == null ? "" : item + " AND ") + "(" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString("_data");
        if (data != null) {
            File f = new File(data);
            if (table(uri).equals("images") && !values.containsKey("bucket_id")) {
                values.put("bucket_id", CommonUtils.hashBucketId(f.getParent()));
                values.put("bucket_display_name", f.getParentFile().getName());
            }
            if (!values.containsKey("mime_type")) values.put("mime_type", URLConnection.guessContentTypeFromName(f.getName()));
            long id = rowOf(table(uri), data);
            if (id > 0) {
                db.update(table(uri), values, "_id=" + id, null);
                return ContentUris.withAppendedId(uri, id);
            }
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    private long rowOf(String table, String data) {
        try {
            return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE _data=?", new String[] {data});
        } catch (android.database.sqlite.SQLiteDoneException e) {
            return -1;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Collection URIs give null here, where the device's provider answers with a directory
        // type such as vnd.android.cursor.dir/image.
        if (uri.getPathSegments().size() <= 3) return null;
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Only the rows go; the device's provider also deletes the files that the rows point to.
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    /** The file of an item's row, for reading or (a camera app's) writing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException("no row for " + uri);
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** MediaStore.scanFile's call: lists the file or folder tree; the bundle holds the file's URI. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return null;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    private Uri scan(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || f.getName().startsWith(".") || new File(f, ".nomedia").exists()) return null;
            for (File child : files) scan(child);
            return null;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        Uri table = type == null ? null : type.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
        // Files that are neither image nor audio get no row and a null URI, while the device's
        // scanner also records them in its files table.
        if (table == null) return null;
        String name = f.getName();
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        v.put("_size", f.length());
        v.put("mime_type", type);
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        return insert(table, v);
    }
}
