package com.alvoro.print.kodak.crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Image list passed between components as a Parcelable, so an implementation must be able to write
 * itself to a Parcel and be rebuilt from one.
 */
public interface IImageList extends Parcelable {
    /**
     * Returns the ImageItem at an index
     * @param index Item index
     * @return ImageItem of the item
     */
    ImageItem getItemAt(int index);

    /**
     * Returns the ImageItem for an image uri
     * @param uri Item uri 
     * @return ImageItem for the image
     */
    ImageItem getItemByUri(Uri uri);
	
    int size();
    
	/**
	 * Add an item to the image list
	 * @param item Item to add to the list
	 */
	boolean add(ImageItem item);

	/**
	 * Returns the index of an item in the list
	 * @param item Item to check index for
	 * @return Item index
	 */
	int indexOf(ImageItem item);

	/**
	 * Release all resources associated with the list
	 */
	void release();

    /**
     * Refresh the image list
     */
	void refresh();
	
	/**
	 * Remove an item at an specific index from the image list
	 * @param index Item index to remove
	 */
	void removeAt (int index);
	
	/**
	 * Check if a list has an item at an specific index
	 * @param index Index to check
	 * @return True if index has an item, false otherwise
	 */
	boolean hasItemAt(int index);
	
	/**
	 * Set ContentResolver for used data provider
	 * @param cr Content resolver to process data from provider
	 */
	public void setContentResolver(ContentResolver cr);
	
	boolean isEmpty();
	
	/**
	 * Extra information about the list as string key/value pairs.
	 */
	HashMap<String, String> getMetadata();
}
