/*
 * Shows each cart entry from the shared CartStore list as a list row with thumbnail, quantity,
 * size and paper spinners, and edit, preview and delete buttons. getView reuses rows through
 * CartViewHolder, tags each button with the row position and reads the entry back from CartStore
 * when clicked, so clicks act on the current list. Spinner changes write straight into the
 * CartItem. Deleting an entry also removes its photo from the activity's photoList once no other
 * cart entry uses the same path. Thumbnails go through one ImageWorker, which the activity can
 * pause, stop early or clear.
 */
package com.alvoro.print.kodak;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.GridAdapter;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.crop.PrintCropImage;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.CartStore;

import java.util.Iterator;

/**
 * Adapter for the cart list; it holds no copy of the data and reads CartStore on every call.
 */
class CartAdapter extends BaseAdapter {

	private static final int TYPE_QUANTITY = 0;
	private static final int TYPE_SIZE = 1;
	private static final int TYPE_PAPER = 2;

	public ImageWorker imageLoader;
	final PCartActivity activity;

	/**
	 * Position of the row whose thumbnail was last tapped, drawn with a padded cyan frame; -1
	 * means no row is highlighted.
	 */
	int selectedPosition = -1;

	public CartAdapter(PCartActivity activity) {
		this.activity = activity;
		this.imageLoader = new ImageWorker(activity, 0, 0, false);
	}

	/**
	 * Clears the image worker's cache so the owning screen can free bitmap memory.
	 */
	public void recycleLoader() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}

	@Override
	public int getCount() {
		// A null CartStore list counts as an empty cart.
		return (CartStore.getItems() != null ? CartStore.getItems().size() : 0);
	}

	public void clearSelection() {
		selectedPosition = -1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CartItem; callers must read CartStore to get the
		// entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when the list has no recycled view; its child views are
		// looked up once and kept in the holder tag.
		if (convertView == null) {
			convertView = View.inflate(activity.getBaseContext(), R.layout.cart_list_item, null);

			CartViewHolder holder = new CartViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.cart_image_view);
			holder.alertBadge = convertView.findViewById(R.id.alert_badge);
			holder.editButton = (ImageView) convertView.findViewById(R.id.edit_image_view);
			holder.quantitySpinner = (Spinner) convertView.findViewById(R.id.quantity_spinner);
			holder.sizeSpinner = (Spinner) convertView.findViewById(R.id.size_spinner);
			holder.paperSpinner = (Spinner) convertView.findViewById(R.id.paper_spinner);
			holder.trashButton = (ImageView) convertView.findViewById(R.id.trash_image);

			convertView.setTag(holder);
		}

		final CartViewHolder holder = (CartViewHolder) convertView.getTag();
		CartItem item = null;

		// The entry stays null if the position is past the end of the list or the slot is empty;
		// later steps then skip binding it.
		if (CartStore.getItems() != null && position < CartStore.getItems().size() && CartStore.getItems().get(position) != null) {
			item = (CartItem) CartStore.getItems().get(position);
		}

		loadThumbnail(item, holder);

		// The position is kept in the view tag, not in a captured variable, so a click always
		// reads the position this recycled row shows now.
		holder.thumbnail.setTag(position);
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Integer pos = (Integer) v.getTag();
				selectedPosition = pos;
				// Redraws every row so the old highlight is cleared and the tapped row gets its
				// frame.
				notifyDataSetChanged();

				CartItem item = (CartItem) CartStore.getItems().get(pos);

				GridAdapter.SelectedPhotoItem photoItem = item.photo;

				Intent intent = new Intent(activity, PrintPreviewImage.class);
				intent.putExtra("image-path", photoItem.getPath());
				intent.putExtra("defeaultCrop", item.defaultCrop);
				intent.putExtra("cropRect", item.cropRect);
				intent.putExtra("paperSize", item.paperSize);
				intent.putExtra("paperType", item.paperType);
				intent.putExtra("pos", pos);
				intent.putExtra("noFaceDetection", false);
				intent.putExtra("return-data", true);
				// Opens the preview screen with the entry's crop, size and paper data; the result
				// comes back to the activity under request code 1201.
				activity.startActivityForResult(intent, 1201);
			}
		});

		// Recycled rows must be reset in both branches, or a frame from another position would
		// stay on this row.
		if (position == selectedPosition) {
			holder.thumbnail.setPadding(4, 4, 4, 4);
			holder.thumbnail.setBackgroundColor(0xFF00FFFF);

		} else {
			holder.thumbnail.setPadding(0, 0, 0, 0);
			holder.thumbnail.setBackgroundColor(0x00000000);
		}

		// bind alert
		holder.alertBadge.setVisibility(View.INVISIBLE);
		if (item != null && PrintImageUtil.canPrintFile(item.paperSize, item.defaultCrop, item.cropRect, item.photo.getPath()))
			holder.alertBadge.setVisibility(View.VISIBLE);


		holder.editButton.setTag(Integer.valueOf(position));
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Integer pos = (Integer) v.getTag();
				CartItem item = (CartItem) CartStore.getItems().get(pos);

				GridAdapter.SelectedPhotoItem photoItem = item.photo;

				Intent intent = new Intent(activity, PrintCropImage.class);
				intent.putExtra("image-path", photoItem.getPath());
				intent.putExtra("defeaultCrop", item.defaultCrop);
				intent.putExtra("cropRect", item.cropRect);
				intent.putExtra("paperSize", item.paperSize);
				intent.putExtra("pos", pos);
				intent.putExtra("noFaceDetection", false);
				intent.putExtra("return-data", true);
				// Opens the crop editor; the activity gets its result under request code 1200, and
				// the position extra tells it which entry to update.
				activity.startActivityForResult(intent,
						1200);

			}
		});

		setupSpinner(holder, item, position, TYPE_QUANTITY);

		setupSpinner(holder, item, position, TYPE_SIZE);

		setupSpinner(holder, item, position, TYPE_PAPER);

		// setup trash button
		holder.trashButton.setTag(position);
		holder.trashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Integer pos = (Integer) v.getTag();

				// Clears the highlight if the deleted row was the highlighted one.
				if (selectedPosition == pos)
					selectedPosition = -1;

				// Must run before the removal: it reads the entry at pos and counts that entry
				// among the cart's copies of the photo.
				removeFromGallerySelection(pos);
				CartStore.getItems().remove(pos.intValue());

				activity.cartAdapter.notifyDataSetChanged();
				activity.updateSelectionGuide();
				activity.updateOrderButton();
			}

		});

		return convertView;
	}

	/**
	 * Removes the photo from the activity's photoList only if this entry is the last cart entry
	 * with that path. Example: two entries share a path, so the count is 2 and the photo stays
	 * selected; with one entry the count is 1 and every matching photo in photoList is removed
	 * with the iterator.
	 */
	private void removeFromGallerySelection(int pos) {

		if (CartStore.getItems() != null) {
			CartItem item = (CartItem) CartStore.getItems().get(pos);

			int duplicateCount = 0;

			int listSize = CartStore.getItems().size();

			for (int i = 0; i < listSize; i++) {
				CartItem itemTmp = (CartItem) CartStore.getItems().get(i);

				if (itemTmp != null && item != null && itemTmp.photo != null && item.photo != null
						&& itemTmp.photo.getPath() != null && item.photo.getPath() != null
						&& itemTmp.photo.getPath().compareTo(item.photo.getPath()) == 0) {
					duplicateCount++;
				}
			}

			// check if the same photo exists in cart
			if (duplicateCount < 2) {
				for (Iterator<GridAdapter.SelectedPhotoItem> it_photo = activity.photoList.iterator(); it_photo
						.hasNext();) {
					GridAdapter.SelectedPhotoItem photoItem = it_photo.next();
					if (photoItem != null && photoItem.getPath() != null &&
							item != null && item.photo != null && item.photo.getPath() != null) {
						if (photoItem.getPath().compareTo(item.photo.getPath()) == 0) {
							it_photo.remove();
						}
					}
				}
			}
		}

	}

	public void setLoaderPaused(boolean p) {
		if (imageLoader != null) {
			imageLoader.setPauseWork(p);
		}
	}

	public void setLoaderScrolling(boolean s) {
		if (imageLoader != null) {
			imageLoader.setExitTasksEarly(s);
		}
	}

	/**
	 * Fills one of the row's three spinners for the given type and binds a listener that writes
	 * the user's choice back into the CartItem. The paper list depends on the current paper size,
	 * so a size change calls this again for TYPE_PAPER.
	 */
	private void setupSpinner(final CartViewHolder holder, final CartItem item,
			final int position, final int type) {

		if (item == null)
			return;

		String[] list = null;
		int selection = 0;
		Spinner spinner = null;

		switch (type) {
		case TYPE_PAPER:
			spinner = holder.paperSpinner;
			list = PrintImageUtil.getVariantNames(item.paperSize);
			selection = item.paperType;
			break;
		case TYPE_SIZE:
			spinner = holder.sizeSpinner;
			list = PrintImageUtil.getSizeNames();
			selection = item.paperSize;
			break;
		case TYPE_QUANTITY:
			spinner = holder.quantitySpinner;
			list = activity.getResources().getStringArray(R.array.print_paper_quantity);
			// The quantity list starts at 1, so quantity 1 is index 0.
			selection = item.quantity - 1;
			break;
		}

		if (spinner != null) {

			if (list != null && (list == null || list.length != 0)) {

				// A recycled row still holds the listener of the item it showed before; it must not
				// receive this row's values while the spinner is refilled.
				spinner.setOnItemSelectedListener(null);
				ArrayAdapter<String> adapter =
						new ArrayAdapter<String>(activity, R.layout.cart_spinner_text, list);
				adapter.setDropDownViewResource(R.layout.spinner_textview);
				spinner.setAdapter(adapter);

				// A stored index past the end of the list falls back to the first entry.
				spinner.setSelection(selection < list.length ?
						selection : 0);

				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedView,
							int sel, long id) {
						switch (type) {
						case TYPE_QUANTITY:
							// Index 2 becomes a quantity of 3.
							item.quantity = sel + 1;
							break;
						case TYPE_PAPER:
							// The thumbnail is refreshed only when the paper type really changes.
							if (item.paperType != sel) {
								activity.refreshCartItem(item);
								loadThumbnail(item, holder);
							}
							item.paperType = sel;
							break;
						case TYPE_SIZE:

							// When the size changes, the crop is reset to the default with a
							// warning if a custom crop was set, and the paper type is reset to 0
							// if the new size has fewer variants. Example: paperType 3 and two
							// variants for the new size gives paperType 0. The paper spinner is
							// then rebuilt for the new size.
							if (item.paperSize != sel) {
								activity.refreshCartItem(item);
								if (1 != item.defaultCrop) {
									Toast.makeText(activity,
											R.string.warning_crop_info_changed,
											Toast.LENGTH_LONG).
											show();
								}
								item.defaultCrop = 1;

								loadThumbnail(item, holder);

								// paperSize is set before the paper spinner is rebuilt, because
								// setupSpinner reads it to choose the variant list.
								item.paperSize = sel;
								if (item.paperType >= PrintImageUtil.getVariantNames(sel).length)
									item.paperType = 0;
								setupSpinner(holder, item, position, TYPE_PAPER);
							}
							item.paperSize = sel;

							// The alert badge is recomputed for the new size with the same check
							// that getView uses.
							if (PrintImageUtil.canPrintFile(item.paperSize,
									item.defaultCrop, item.cropRect, item.photo.getPath()))
								holder.alertBadge.setVisibility(View.VISIBLE);
							else
								holder.alertBadge.setVisibility(View.INVISIBLE);
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});

			}

		}
	}

	/**
	 * Loads nothing unless the photo has photoInfo, because its mediaId is the load key; the image
	 * path and the item go to the worker as well.
	 */
	final void loadThumbnail(CartItem item, CartViewHolder holder) {
		if (item != null) {
			GridAdapter.SelectedPhotoItem photoItem = item.photo;
			if (photoItem != null && photoItem.photoInfo != null) {
				imageLoader.loadImage(photoItem.photoInfo.mediaId, holder.thumbnail, photoItem.getPath(), item);
			}
		}
	}
}
