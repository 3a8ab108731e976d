/*
 * Holds one cart line and moves it through a Parcel. writeToParcel writes the photo, both catalog
 * indices, the copy count, the crop mode and the crop rectangle. The private constructor reads
 * them back in exactly that order, so the two must always change together.
 */
package com.alvoro.print.kodak.data;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvoro.photogram.GridAdapter;

/**
 * One print line of the cart: a photo, the paper size and paper type (indices into KodakCatalog),
 * the number of copies and how the photo is cropped (defaultCrop 0 center, 1 maximum, 2 custom
 * with cropRect in source-image pixels).
 */
public class CartItem implements Parcelable {
	public GridAdapter.SelectedPhotoItem photo;
	public int paperSize;
	public int paperType;
	public int quantity = 1;
	/**
	 * A new line starts as one copy with the maximum crop.
	 */
	public int defaultCrop = 1;
	public Rect cropRect = new Rect();

	public CartItem() {
	}

	private CartItem(Parcel in) {
		photo = in.readParcelable(GridAdapter.SelectedPhotoItem.class.getClassLoader());
		paperSize = in.readInt();
		paperType = in.readInt();
		quantity = in.readInt();
		defaultCrop = in.readInt();
		Rect r = in.readParcelable(Rect.class.getClassLoader());
		// A rectangle that reads back as null becomes an empty one, so cropRect is never null
		// after unparcelling.
		cropRect = r != null ? r : new Rect();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(photo, flags);
		dest.writeInt(paperSize);
		dest.writeInt(paperType);
		dest.writeInt(quantity);
		dest.writeInt(defaultCrop);
		dest.writeParcelable(cropRect, flags);
	}

	public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
		public CartItem createFromParcel(Parcel in) {
			return new CartItem(in);
		}

		public CartItem[] newArray(int size) {
			return new CartItem[size];
		}
	};
}
