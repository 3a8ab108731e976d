/*
 * Holds a value, an offset and a flag for each of three channels, indexed by id 0 to 2, next to
 * native methods that exchange bitmap data per id. resetChannel clears the native side first and
 * then zeroes the three Java arrays for that id.
 */
package com.alvoro.photogram;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;

public class BitmapData implements Serializable{
	private static final long serialVersionUID = 1765982891942088659L;
	
	//<declare native code here>
	public native int getBitmap(Bitmap b, int id);
	public native int saveBitmap(Bitmap b, int id);
	public native int clearBitmap(int id);
	
	//define common values for BW processor
	int values[] = new int[3];
	int offsets[] = new int[3];
	int flags[] = new int[3];
	static final String TAG = "[HDR-BWProcessor]";

	//constructor
	public BitmapData() {
		for(int i=0; i< 3; i++) {
			this.values[i] = 0;
			this.offsets[i] = 0;
			this.flags[i] = 0;
		}
	}
	
	/**
	 * An id outside 0 to 2 still reaches clearBitmap before the array writes throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void resetChannel(int id) {
		//call native method
		clearBitmap(id);
		this.values[id] = 0;
		this.offsets[id] = 0;
		this.flags[id] = 0;
		
	}

	public void setValues(int id, int value, int offset) {
		this.values[id] = value;
		this.offsets[id] = offset;
	}
	
	public void setFlag(int id, int flag) {
		this.flags[id] = flag;
	}
	
	public int getFlag(int id) {
		return flags[id];	
	}
	
	public int getValue(int id) {	
		return values[id];		
	}
	
	public int getOffset(int id) {
		return offsets[id];	
	}
	
	//sleep briefly
	public void pause() {
		 // Sleeps 10 ms; an interruption is logged and swallowed, so the caller continues at once.
		 try {
			Thread.sleep(10);
		} catch (Exception e) {
			Log.e(TAG, "Exception from progress callback:"+e);
			e.printStackTrace();
		}
	}
	
}
