/*
 * Wraps a BitmapData so it can travel in a Parcel: writeToParcel stores it with writeValue, and
 * CREATOR rebuilds the wrapper through the package constructor. That constructor reads the value
 * back with readValue and casts it to BitmapData, so the read side must mirror the single value
 * written.
 */
package com.alvoro.photogram;

import android.os.Parcel;
import android.os.Parcelable;

final public class BitmapParcel implements Parcelable {
	public static final Parcelable.Creator<BitmapParcel> CREATOR = new Creator<BitmapParcel>() {

		@Override
		public BitmapParcel createFromParcel(Parcel source) {
			return createBitmapParcel(source);
		}

		@Override
		public BitmapParcel[] newArray(int size) {
			return createBitmapParcelArray(size);
		}

		public BitmapParcel createBitmapParcel(Parcel source) {
			return new BitmapParcel(source);
		}

		public BitmapParcel[] createBitmapParcelArray(int size) {
			return new BitmapParcel[size];
		}
	};

	public BitmapParcel() {
	}

	BitmapParcel(Parcel inToRead) {
		readFields(inToRead);
	}

	public void writeFields(Parcel inToWrite) {
		inToWrite.writeValue(data);
	}

	public void readFields(Parcel inToRead) {
		data = (BitmapData) inToRead.readValue(null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(data);
	}

	public BitmapData data;
}
