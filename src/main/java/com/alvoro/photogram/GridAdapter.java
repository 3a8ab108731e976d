/*
 * Backs a sticky-header grid of photos with one cursor that holds every group's rows end to end.
 * setGroups must be called before swapCursor, which queries each group's size again to split the
 * cursor into sections (counts and firsts). All section lookups then turn adapter positions into
 * section indexes from those arrays. The selection is a list of SelectedPhotoItem matched by path;
 * views read it to draw check marks, and the header check adds or removes whole folders. Column
 * width doubles as cell height and is clamped between bounds that can be set.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.PPhotoInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder grid's photos: one section per folder group, over the groups' cursors joined folder
 * after folder (FolderCursorWrapper). Adapter positions are cursor positions. Keeps the selected
 * photos and the suggestion photos.
 */
public class GridAdapter extends CursorAdapter implements StickyGridHeadersBaseAdapter {

	/**
	 * One picked photo. fbName is set for a Facebook photo, whose path is its thumbnail URL and
	 * photoInfo.bucketId its full-size URL; localPath is set once such a photo is downloaded.
	 */
	public static class SelectedPhotoItem implements Parcelable {
		public String fbName;
		public String path;
		public String localPath;
		public PPhotoInfo photoInfo;

		public SelectedPhotoItem(String fbName, String path, PPhotoInfo photoInfo) {
			this.fbName = fbName;
			this.path = path;
			this.photoInfo = photoInfo;
		}

		/** The local copy when there is one, else the path. */
		public String getPath() {
			return localPath != null ? localPath : path;
		}

		public int describeContents() {
			return 0;
		}

		/**
		 * The write order here must match the reads in createFromParcel: fbName, path, localPath,
		 * then photoInfo.
		 */
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(fbName);
			out.writeString(path);
			out.writeString(localPath);
			out.writeParcelable(photoInfo, flags);
		}

		public static final Parcelable.Creator<SelectedPhotoItem> CREATOR = new Parcelable.Creator<SelectedPhotoItem>() {
			public SelectedPhotoItem createFromParcel(Parcel in) {
				// Java evaluates the arguments left to right, so the first two strings land in
				// fbName and path as written.
				SelectedPhotoItem item = new SelectedPhotoItem(in.readString(), in.readString(), null);
				item.localPath = in.readString();
				item.photoInfo = in.readParcelable(PPhotoInfo.class.getClassLoader());
				return item;
			}

			public SelectedPhotoItem[] newArray(int size) {
				return new SelectedPhotoItem[size];
			}
		};
	}

	private final FolderGridActivity activity;
	private final ImageWorker imageLoader;
	/**
	 * Group order must match the order in which the groups' rows appear in the cursor, since
	 * swapCursor assigns rows to groups in this order.
	 */
	private ArrayList<FileEntry> groups = new ArrayList<FileEntry>();
	/**
	 * counts[i] is section i's row count and firsts[i] its first adapter position; both are
	 * rebuilt only in swapCursor.
	 */
	private int[] counts = new int[0];
	private int[] firsts = new int[0];
	private ArrayList<SelectedPhotoItem> selectedItems = new ArrayList<SelectedPhotoItem>();
	private ArrayList<SelectedPhotoItem> suggestionItems = new ArrayList<SelectedPhotoItem>();
	private boolean selectionMode;
	private boolean showCheckBoxes;
	private int columnWidth;
	private int minColumnWidth = 1;
	private int maxColumnWidth = Integer.MAX_VALUE;
	private DeckChangeListener deckChangeListener;

	public GridAdapter(FolderGridActivity activity, ImageWorker imageLoader, Cursor cursor, boolean autoRequery) {
		super(activity, cursor, autoRequery);
		this.activity = activity;
		this.imageLoader = imageLoader;
		columnWidth = activity.getResources().getDimensionPixelSize(R.dimen.grid_column_width);
	}

	// ///////////////////////////////////////////////
	// sections
	// ///////////////////////////////////////////////

	public void setGroups(ArrayList<FileEntry> groups) {
		// New groups take effect at the next swapCursor; until then counts and firsts still
		// describe the old ones.
		this.groups = groups != null ? groups : new ArrayList<FileEntry>();
	}

	public FileEntry getGroup(int position) {
		return (position >= 0 && position < groups.size()) ? groups.get(position) : null;
	}

	/** Sections are sized before the new cursor is shown. */
	@Override
	public Cursor swapCursor(Cursor newCursor) {
		// Each group takes up to its queried row count from the rows left. Groups of 3 and 5 over
		// a 10-row cursor give firsts 0, 3 and counts 3, 5, and the 2 spare rows join the last
		// section, making 7. Over a 6-row cursor the counts are 3, 3.
		int remaining = newCursor == null ? 0 : newCursor.getCount();
		counts = new int[groups.size()];
		firsts = new int[groups.size()];
		for (int i = 0; i < counts.length; i++) {
			firsts[i] = newCursor == null ? 0 : newCursor.getCount() - remaining;
			counts[i] = Math.min(countRows(groups.get(i)), remaining);
			remaining -= counts[i];
		}
		// With no groups, spare rows go into no section.
		if (remaining > 0 && counts.length > 0) {
			counts[counts.length - 1] += remaining;
		}
		return super.swapCursor(newCursor);
	}

	/** The rows the folder grid put into the joined cursor for a group, asked the same way. */
	private int countRows(FileEntry group) {
		// Every swap runs these queries again, one per group, on the calling thread.
		if (group.isSuggestion) {
			return FolderSelectionAdapter.countRecentImages(activity);
		}
		Cursor c = group.mimeType != null ? activity.socialHelper.getAlbumPhotosCursor(group.mimeType)
				: activity.folderAdapter.queryFolderImages(group.title);
		int n = c == null ? 0 : c.getCount();
		// The cursor is only counted and then closed.
		CommonUtils.closeCursor(c);
		return n;
	}

	@Override
	public int getNumHeaders() {
		return counts.length;
	}

	@Override
	public int getCountForHeader(int header) {
		return counts[header];
	}

	public int countInFolder(int bucketPosition) {
		return (bucketPosition >= 0 && bucketPosition < counts.length) ? counts[bucketPosition] : 0;
	}

	/** The section of an adapter position. */
	public int getHeaderPosition(int position) {
		// Scans from the last section for the first non-empty one that starts at or before the
		// position, so empty sections are skipped. With firsts 0, 3 and counts 3, 7, position 5
		// gives 1 and position 2 gives 0; when nothing matches the result is 0.
		for (int i = counts.length - 1; i >= 0; i--) {
			if (position >= firsts[i] && counts[i] > 0) {
				return i;
			}
		}
		return 0;
	}

	public String getFilePath(int position) {
		Cursor c = getCursor();
		if (c == null || !c.moveToPosition(position)) {
			return null;
		}
		// Returns null when the cursor is missing or the position is out of range.
		return c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
	}

	private SelectedPhotoItem makeItem(int position) {
		FileEntry group = getGroup(getHeaderPosition(position));
		String path = getFilePath(position);
		// The group's mimeType becomes fbName, so items from groups that have a mimeType count as
		// social photos in hasSnsImage and refresh.
		return new SelectedPhotoItem(group == null ? null : group.mimeType, path, PPhotoInfo.fromCursor(getCursor(), position));
	}

	// ///////////////////////////////////////////////
	// selection
	// ///////////////////////////////////////////////

	public ArrayList<SelectedPhotoItem> getSelectedItems() {
		// The live list is returned, so a caller's changes change the selection.
		return selectedItems;
	}

	public void setSelectedPhotos(ArrayList<SelectedPhotoItem> items) {
		selectedItems = items != null ? items : new ArrayList<SelectedPhotoItem>();
	}

	public ArrayList<SelectedPhotoItem> getSuggestionItems() {
		return suggestionItems;
	}

	public void setSuggestionItems(ArrayList<SelectedPhotoItem> items) {
		suggestionItems = items != null ? items : new ArrayList<SelectedPhotoItem>();
	}

	/** Index in the selection of the photo with this path, or -1. */
	public int indexOfPath(String path) {
		for (int i = 0; i < selectedItems.size(); i++) {
			// TextUtils.equals treats two nulls as equal, so a row with no path matches a selected
			// item with no path.
			if (TextUtils.equals(selectedItems.get(i).path, path)) {
				return i;
			}
		}
		return -1;
	}

	/** True when a Facebook photo is selected. */
	public boolean hasSnsImage() {
		for (SelectedPhotoItem item : selectedItems) {
			if (!TextUtils.isEmpty(item.fbName)) {
				return true;
			}
		}
		return false;
	}

	/** The folder's photos not yet selected; with apply they are selected too. */
	public ArrayList<SelectedPhotoItem> getFolderPhotosToSelect(int bucketPosition, boolean apply) {
		ArrayList<SelectedPhotoItem> list = new ArrayList<SelectedPhotoItem>();
		// Positions run over the section's range from firsts and counts; a bucket position out of
		// range gives start 0 and count 0, so nothing is visited.
		for (int p = firstOf(bucketPosition); p < firstOf(bucketPosition) + countInFolder(bucketPosition); p++) {
			// Each row is checked against the selection as it was before this call, so two rows
			// with the same path are both added.
			if (indexOfPath(getFilePath(p)) == -1) {
				list.add(makeItem(p));
			}
		}
		if (apply) {
			selectedItems.addAll(list);
		}
		return list;
	}

	/** The folder's selected photos; with apply they are deselected too. */
	public ArrayList<SelectedPhotoItem> getFolderPhotosToDeselect(int bucketPosition, boolean apply) {
		ArrayList<SelectedPhotoItem> list = new ArrayList<SelectedPhotoItem>();
		for (int p = firstOf(bucketPosition); p < firstOf(bucketPosition) + countInFolder(bucketPosition); p++) {
			int index = indexOfPath(getFilePath(p));
			if (index != -1) {
				list.add(selectedItems.get(index));
			}
		}
		if (apply) {
			// removeAll compares with equals, which SelectedPhotoItem does not override; it works
			// because the list holds the same objects that were taken from selectedItems.
			selectedItems.removeAll(list);
		}
		return list;
	}

	private int firstOf(int bucketPosition) {
		return (bucketPosition >= 0 && bucketPosition < firsts.length) ? firsts[bucketPosition] : 0;
	}

	/** Selects every photo of a folder section. */
	public void selectItem(int bucketPosition) {
		getFolderPhotosToSelect(bucketPosition, true);
	}

	public void deselectItem(int bucketPosition) {
		getFolderPhotosToDeselect(bucketPosition, true);
	}

	/** Drops selected local photos whose files are gone. */
	public void refresh() {
		// Walking backwards keeps the indexes of items not yet visited valid while removing.
		for (int i = selectedItems.size() - 1; i >= 0; i--) {
			SelectedPhotoItem item = selectedItems.get(i);
			// Only local paths are checked, so items with an fbName or an http path are always
			// kept.
			if (TextUtils.isEmpty(item.fbName) && item.path != null && !item.path.startsWith("http") && !new File(item.path).exists()) {
				selectedItems.remove(i);
			}
		}
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setShowCheckBoxes(boolean showCheckBoxes) {
		this.showCheckBoxes = showCheckBoxes;
	}

	public void setDeckChangeListener(DeckChangeListener listener) {
		deckChangeListener = listener;
	}

	// ///////////////////////////////////////////////
	// sizes
	// ///////////////////////////////////////////////

	public int getImageHeight() {
		return columnWidth;
	}

	/** Starts at the saved width, or the default when none is saved. */
	public int initColumnWidth(int savedWidth) {
		if (savedWidth > 0) {
			columnWidth = savedWidth;
		}
		return columnWidth;
	}

	public int scaleColumnWidth(int delta) {
		// Clamped to the bounds: with bounds 100 and 300, width 280 and delta 50 give 300.
		columnWidth = Math.max(minColumnWidth, Math.min(maxColumnWidth, columnWidth + delta));
		return columnWidth;
	}

	/** The narrowest and widest columns a pinch may give. */
	public void setColumnWidths(int minWidth, int maxWidth) {
		minColumnWidth = minWidth;
		// A max below the min is raised to the min, and scaleColumnWidth(0) pulls the current
		// width into the new range.
		maxColumnWidth = Math.max(minWidth, maxWidth);
		scaleColumnWidth(0);
	}

	// ///////////////////////////////////////////////
	// views
	// ///////////////////////////////////////////////

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, R.layout.grid_item, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The height is set on every bind, so a width changed by a pinch also reaches recycled
		// cells.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		ImageView thumb = (ImageView) view.findViewById(R.id.grid_thumb);
		// Rows without a path show a placeholder; http paths are loaded by URL, and local ones by
		// their media _ID together with the path.
		if (TextUtils.isEmpty(path)) {
			thumb.setImageResource(R.drawable.no_photo);
		} else if (path.startsWith("http")) {
			imageLoader.loadImage(path, thumb);
		} else {
			imageLoader.loadImage(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)), thumb, path);
		}

		boolean selected = indexOfPath(path) != -1;
		ImageView check = (ImageView) view.findViewById(R.id.grid_check);
		// The check shows in check-box mode, and otherwise only on selected photos.
		check.setVisibility(showCheckBoxes || selected ? View.VISIBLE : View.GONE);
		check.setImageResource(selected ? R.drawable.check_box_checked : R.drawable.check_box_normal);
	}

	/** Folder name, and in check-box mode a check that selects or clears the whole folder. */
	@Override
	public View getHeaderView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(activity, R.layout.grid_header, null);
		FileEntry group = getGroup(position);
		((TextView) view.findViewById(R.id.grid_header_title)).setText(group == null ? "" : group.path);

		final int count = countInFolder(position);
		// Counts the section's selected photos without changing the selection.
		final int selected = getFolderPhotosToDeselect(position, false).size();
		ImageView check = (ImageView) view.findViewById(R.id.grid_header_check);
		check.setVisibility(showCheckBoxes && count > 0 ? View.VISIBLE : View.GONE);
		// Shows an empty, half or full icon; with 7 photos of which 3 are selected, the half icon
		// shows.
		check.setImageResource(selected == 0 ? R.drawable.check_box_normal
				: selected < count ? R.drawable.check_box_group_half_checked : R.drawable.check_box_checked);
		// count and selected are captured when the header is bound, so a tap acts on the state
		// that was shown.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selects the rest of the folder unless all of it is selected, in which case the
				// folder is cleared. When a deckChangeListener is set, it takes over both the
				// change and the refresh.
				boolean select = selected < count;
				if (deckChangeListener != null) {
					deckChangeListener.onDeckChanged(GridAdapter.this, position, select);
				} else {
					if (select) selectItem(position); else deselectItem(position);
					notifyDataSetChanged();
				}
			}
		});
		return view;
	}
}
