/*
 * Builds a parcelable record of image metadata from one of three sources: a MediaStore row reached
 * by URI, a row at a given position in a caller's cursor, or a plain file path. Each static
 * factory fills the public fields directly and leaves any field it does not read at its Java
 * default. The record travels between components as a Parcel, which writeToParcel and the private
 * constructor handle in a fixed field order, and describe turns the name and two date texts into a
 * short localized summary.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;

import java.io.File;
import java.util.Date;

public class PPhotoInfo implements Parcelable {
	public static final String TAG="PPhotoInfo";
	
	/**
	 * Fields are public and set directly by the factories, so callers must check which factory
	 * built an instance before trusting fields such as mediaId or size, which fromUri never sets
	 * and leaves at 0.
	 */
	public long mediaId;
	public String title;
	public String displayName;
	public String bucketId;
	public String dateAddedText;
	public long dateAddedSeconds;
	public String dateModifiedText;
	public long size;
	public String mimeType;
	public String description;
	public String picasaId;
	public int isPrivate;
	public double latitude;
	public double longitude;
	public long dateTaken;
	public int orientation;
	
	public static PPhotoInfo fromUri(Uri uriImage) {
		PPhotoInfo info = null;
		Cursor c = null;
		// A file URI is not a MediaStore URI, so it is looked up by matching its path against the
		// DATA column of external images; any other URI is queried as given.
		if (uriImage.getScheme().compareTo("file") == 0) {
			// sqlEscapeString wraps the path in single quotes and doubles any quote inside it, so
			// it can be used as a literal in the selection string.
			String secureUri = DatabaseUtils.sqlEscapeString(uriImage.getPath());
			c = PApp.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					null, MediaStore.Images.Media.DATA + " = " + secureUri, null, null);	
		} else
			c = PApp.getAppContext().getContentResolver().query(uriImage, null, null, null, null);	
		// Only the first matching row is read; with no cursor or no row the method logs and
		// returns null.
		if (c != null && c.moveToFirst()) {
			info = new PPhotoInfo();
			info.displayName = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
			final long date_added = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
			// MediaStore dates are in seconds while Date takes milliseconds, so for example a
			// stored value of 60 becomes Date(60000), one minute after the epoch.
			info.dateAddedText = new Date(date_added * 1000).toLocaleString();
			final long date_modified = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
			info.dateModifiedText = new Date(date_modified * 1000).toLocaleString();
			info.dateTaken = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
			CommonUtils.closeCursor(c);
		} else
			Log.v(TAG, "getPhotoInfoFromUri(), can't find file from this uri: " + uriImage);
			
		return info;
	}
	
	/**
	 * Moves the caller's cursor to position and copies every column into a new record; the cursor
	 * is not closed here, so the caller keeps ownership of it.
	 */
	public static PPhotoInfo fromCursor(Cursor cursor, int position) {			
		PPhotoInfo info = new PPhotoInfo();
		
		// A null cursor or a position outside its rows yields null before any column is read.
		if(cursor == null || cursor.moveToPosition(position) == false) 
			return null;
		try {
			info.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
			info.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
			info.bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
			final long date_added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
			info.dateAddedText = new Date(date_added * 1000).toLocaleString();
			info.dateAddedSeconds = date_added;
			final long date_modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
			info.dateModifiedText = new Date(date_modified * 1000).toLocaleString();
			info.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
			info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
			info.description = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION));
			info.picasaId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID));
			info.isPrivate = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.IS_PRIVATE));
			info.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE));
			info.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE));
			info.dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
			info.orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
		} catch(Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public static PPhotoInfo fromPath(String filePath) {
		PPhotoInfo info = new PPhotoInfo();
		File file = new File(filePath);
		// plain files have no media id, so the path hash stands in for it
		info.mediaId = filePath.hashCode();
		info.title = file.getName();
		info.displayName = info.title;
		info.bucketId = file.getParent();
		// A plain file exposes one timestamp, so both the added and modified values come from
		// lastModified, which is already in milliseconds and needs no scaling.
		final long date_added = file.lastModified(); 
		info.dateAddedText = new Date(date_added).toLocaleString();
		info.dateAddedSeconds = date_added;
		final long date_modified = file.lastModified(); 
		info.dateModifiedText = new Date(date_modified).toLocaleString();
		info.size = file.length();
		info.mimeType = null;
		info.description = null;
		info.picasaId = null;
		info.isPrivate = 0;
		info.latitude = 0;
		info.longitude = 0;
		info.dateTaken = 0;
		// Orientation is read from the image's EXIF data, since no MediaStore row supplies it.
		info.orientation = UtilBmp.getExifOrientation(filePath);
		return info;
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the exact order the Parcel constructor reads them; adding or reordering a
	 * field in one place without the other shifts every later value.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mediaId);
		out.writeString(title);
		out.writeString(displayName);
		out.writeString(bucketId);
		out.writeString(dateAddedText);
		out.writeLong(dateAddedSeconds);
		out.writeString(dateModifiedText);
		out.writeLong(size);
		out.writeString(mimeType);
		out.writeString(description);
		out.writeString(picasaId);
		out.writeInt(isPrivate);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeLong(dateTaken);
		out.writeInt(orientation);
	}
	
	/**
	 * Used by Parcel to rebuild instances and arrays of this type.
	 */
	public static final Parcelable.Creator<PPhotoInfo> CREATOR = new Parcelable.Creator<PPhotoInfo> () {

		public PPhotoInfo createFromParcel(Parcel in) {
			return new PPhotoInfo(in);
		}

		public PPhotoInfo[] newArray(int size) {
			return new PPhotoInfo[size];
		}
	
	};
	
	private PPhotoInfo(Parcel in) {
		mediaId = in.readLong();
		title = in.readString();
		displayName = in.readString();
		bucketId = in.readString();
		dateAddedText = in.readString();
		dateAddedSeconds = in.readLong();
		dateModifiedText = in.readString();
		size = in.readLong();
		mimeType = in.readString();
		description = in.readString();
		picasaId = in.readString();
		isPrivate = in.readInt();
		latitude = in.readDouble();
		longitude = in.readDouble();
		dateTaken = in.readLong();
		orientation = in.readInt();
	}
	
	/**
	 * Leaves every field at its default for the factories to fill.
	 */
	public PPhotoInfo() {
	}

	/**
	 * Joins three label and value lines from string resources; a null displayName or date text is
	 * appended as the word null.
	 */
	public String describe() {
		Context context = PApp.getAppContext();
		StringBuffer buffer = new StringBuffer();
		buffer.append(context.getString(R.string.name)).append(" ").append(displayName).append("\n");
		buffer.append(context.getString(R.string.added)).append(" ").append(dateAddedText).append("\n");
		buffer.append(context.getString(R.string.modified)).append(" ").append(dateModifiedText);
		return buffer.toString();
	}
}
