/*
 * Builds and shows the list of photo folders a user can pick from, in one of two layouts chosen by
 * mode. reloadFolders rebuilds the list in a fixed order: an optional suggestion row for recently
 * added photos, then one row per album collection from GroupThemes. Unless local folders are
 * skipped, directories under AppPaths.CAMERA_ACE_DIR and MediaStore buckets that are not albums
 * come next, and the optional Facebook rows come last. getView draws each row from its FolderInfo,
 * highlighting selectedPosition in folder mode and disabling excluded rows. The static helpers
 * query MediaStore, and the recent-image ones decide whether the suggestion row appears.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FolderInfo;
import com.alvoro.photogram.util.FolderType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderSelectionAdapter extends BaseAdapter
{
	public static final String TAG = "FolderSelectionAdapter";

	public static final int MODE_FOLDER = 0;
	public static final int MODE_LIST = 1;

	private static final String FACEBOOK_NAME = "Facebook";

	/**
	 * The COL_ constants below index into this projection, so its first five entries must keep
	 * their order.
	 */
	public static final String[] MEDIA_COLUMNS =
	{
			"_id", "_data", "_display_name", "bucket_display_name", "bucket_id", "title", "date_added", "date_modified", "_size", "mime_type", "description", "picasa_id", "isprivate",
			"latitude", "longitude", "datetaken", "orientation"
	};

	public static int COL_ID = 0;
	public static int COL_DATA = 1;
	public static int COL_DISPLAY_NAME = 2;
	public static int COL_BUCKET_NAME = 3;
	public static int COL_BUCKET_ID = 4;

	private Context context;
	public int itemHeight;
	private int mode = MODE_FOLDER;
	private ImageWorker imageLoader;
	
	private ArrayList<FolderInfo> items;
	
	private String[] fileFilters;
	private int selectedPosition;
	private boolean skipLocalFolders;
	private boolean disableItems; // Disable items for album selection (only
									// album)
	private boolean showSuggestions;

	/**
	 * Gates the Facebook rows in reloadFolders and the checks in isFacebookFolder and
	 * isFolderSelectable.
	 */
	private boolean showFacebook = false;
	private JSONObject facebookData;
	/**
	 * Read only when rows are built, so a toggle shows only after the next reloadFolders.
	 */
	private boolean facebookExpanded = false;

	/**
	 * The list stays null until reloadFolders runs, so getCount reports 0 before then.
	 */
	public FolderSelectionAdapter(Context context,
					ImageWorker imageLoader,
					int mode,

					String[] fileFilters,
					boolean skipLocalFolders,
					boolean disableItems)
	{
		super();
		this.context = context;
		this.imageLoader = imageLoader;

		this.fileFilters = fileFilters;
		this.skipLocalFolders = skipLocalFolders;
		this.disableItems = disableItems;
		this.mode = mode;
	}

	/**
	 * reload folder list
	 */
	public void reloadFolders()
	{
		if (this.items == null)
		{
			this.items = new ArrayList<FolderInfo>();
		}
		else
		{
			this.items.clear();
		}

		// Row order matters: selected positions and selectFolderByPath index into this sequence.
		if (showSuggestions) this.addSuggestionFolder(this.items);
		this.addAlbumFolders(this.items);
		if (!skipLocalFolders)
		{
			this.addFileFolders(this.items);
			this.addMediaStoreFolders(this.items);
		}
		if (showFacebook) this.addFacebookFolders(this.items, this.facebookData);

		if (this.items.size() != 0)
		{
			// Unless Facebook is shown, a selection counted from the end (negative) becomes a row:
			// the list size is added and negative sums become 0. With five items, -1 becomes 4
			// (the last row) and -6 becomes 0. A row stays selected.
			int offset = this.items.size();

			if (!showFacebook && selectedPosition < 0)
			{
				int pos = selectedPosition + offset >= 0 ? selectedPosition + offset : 0;
				selectedPosition = pos;
			}
		}

		notifyDataSetChanged();
	}

	public void setShowSuggestions(boolean showSuggestions)
	{
		this.showSuggestions = showSuggestions;
	}

	public boolean getShowSuggestions()
	{
		return this.showSuggestions;
	}

	public void setFacebookData(JSONObject facebookData)
	{
		this.facebookData = facebookData;
	}

	public void toggleFacebookExpanded()
	{
		this.facebookExpanded = !this.facebookExpanded;
	}

	public boolean getFacebookExpanded()
	{
		return this.facebookExpanded;
	}

	public void setFacebookExpanded(boolean expanded)
	{
		this.facebookExpanded = expanded;
	}

	/**
	 * Returns null while the list is unloaded or when position is past the end.
	 */
	public FolderInfo getFolder(int position)
	{
		FolderInfo f = null;
		if (this.items != null && this.items.size() > position)
		{
			f = this.items.get(position);
		}
		return f;
	}

	@Override
	public int getCount()
	{
		int size = 0;
		if (this.items != null)
		{
			size = this.items.size();
		}
		return size;
	}

	/**
	 * Returns the position rather than the folder; getFolder gives the FolderInfo.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Add suggestion smart folder to the list
	 * 
	 * @param folders
	 *            list
	 */
	private void addSuggestionFolder(ArrayList<FolderInfo> folders)
	{
		// Runs the full recent-image query and counts it, so the row appears only when
		// queryRecentImages finds at least one photo.
		if (hasRecentImages(this.context))
		{
			String suggestionText = this.context.getString(R.string.suggestion_folder_name);
			FolderInfo suggestionFolder = new FolderInfo(FolderType.FOLDER_SUGGESTION, suggestionText, null, -1, this.fileFilters);
			folders.add(suggestionFolder);
		}
	}

	private void addAlbumFolders(ArrayList<FolderInfo> folders)
	{
		for (int i = 0; i < GroupThemes.getThemeCount(); i++)
		{
			CollectionManager cm = GroupThemes.getThemePages(i);

			if (cm == null) continue;
			for (int ix = 0; ix < cm.collectionCount(); ix++)
			{
				SlideSettings slide = cm.getCollection(ix);
				FolderInfo album = new FolderInfo(FolderType.FOLDER_NORMAL, slide.getThemeName(), slide.getThemeDisplayPath(), slide.getIconColor(), this.fileFilters);
				// In list mode with disableItems set, album rows are marked excluded, which
				// getView renders as disabled.
				if (this.disableItems && this.mode == MODE_LIST) album.excluded = true;
				folders.add(album);
			}
		}
	}

	private void addFacebookFolders(ArrayList<FolderInfo> folders, JSONObject facebookData)
	{
		// The root row is added on every call; album rows follow it only when data is set and the
		// root is expanded.
		FolderInfo f = new FolderInfo(FolderType.FOLDER_FB_ROOT, FACEBOOK_NAME, null, null, true);
		folders.add(f);

		if (this.facebookData != null && this.facebookExpanded)
		{
			// Load albums data for facebook
			try
			{
				JSONArray array = this.facebookData.getJSONArray("data");

				String albumId = "";
				String albumName = "";
				String coverPhotoId = "600000000000000";
				for (int i = 0; i < array.length(); i++)
				{
					try
					{
						JSONObject item = array.getJSONObject(i);
						albumId = item.getString("id");
						albumName = item.getString("name");
						coverPhotoId = item.getString("cover_photo");
					}
					catch(JSONException ex)
					{
						ex.printStackTrace();
					}
					finally
					{
						// Rows are added in finally, so an item that fails to parse still yields a
						// row carrying the previous item's values, or the initial ones for the
						// first item.
						f = new FolderInfo(FolderType.FOLDER_FB_ALBUM, albumName, albumId, coverPhotoId, false);
						folders.add(f);
					}
				}
			}
			catch (JSONException e)
			{
				// A missing "data" array leaves only the root row.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add folders existing that have no media stores items linked on File
	 * System, and not applied in theme yet
	 * 
	 * @param folders
	 *            list
	 */
	private void addFileFolders(ArrayList<FolderInfo> folders)
	{
		// Only list mode scans these directories; folder mode skips them.
		if (this.mode != MODE_FOLDER)
		{
			File rootDir = new File(AppPaths.CAMERA_ACE_DIR);
			if (!rootDir.exists()) return;

			File[] files = rootDir.listFiles();
			// listFiles returns null when the directory cannot be read.
			if (files == null) return;

			for (File f : files)
			{
				if (f.isDirectory())
				{
					if (CommonUtils.isBucketEmpty(f.getAbsolutePath()) && !isInAlbum(f.getAbsolutePath()))
					{
						// The value stored is the first column of the folder's newest image, or -1
						// when it has none.
						long lastModifiedDate = queryFolderDate(f.getAbsolutePath());
						FolderInfo folder = new FolderInfo(FolderType.FOLDER_NORMAL, f.getName(), f.getAbsolutePath(), lastModifiedDate, this.fileFilters);
						folders.add(folder);
					}
				}
			}
		}
	}

	/**
	 * Query media store for image folders that are not albums and add
	 * those items into folder list
	 * 
	 * @param folders
	 */
	private void addMediaStoreFolders(ArrayList<FolderInfo> folders)
	{
		Cursor imageCursor = queryAllImages();

		if (imageCursor == null) return;
		// queryAllImages groups by bucket_id, so each bucket yields one row and one folder.
		for (imageCursor.moveToFirst(); !imageCursor.isAfterLast(); imageCursor.moveToNext())
		{
			String path = imageCursor.getString(COL_DATA);
			if (TextUtils.isEmpty(path)) continue;
			// The folder is taken as the text before the last slash of the image path.
			String parent = CommonUtils.substringSafe(path, 0, path.lastIndexOf("/"));

			// Buckets already shown as albums are skipped, so no folder appears twice.
			if (isInAlbum(parent)) continue;

			String bucketName = imageCursor.getString(COL_BUCKET_NAME);
			FolderInfo item = new FolderInfo(FolderType.FOLDER_NORMAL, bucketName, parent, imageCursor.getLong(COL_ID), this.fileFilters);
			folders.add(item);
		}

		imageCursor.close();
	}

	private boolean isInAlbum(String path)
	{
		boolean isInAlbum = false;
		for (int i = 0; i < GroupThemes.getThemeCount(); i++)
		{
			CollectionManager cm = GroupThemes.getThemePages(i);
			if (cm == null) continue;
			for (int ix = 0; ix < cm.collectionCount(); ix++)
			{
				SlideSettings ss = cm.getCollection(ix);
				// Paths are compared case-insensitively with each collection's display path, and
				// the first match returns.
				if (path.equalsIgnoreCase(ss.getThemeDisplayPath()))
				{
					isInAlbum = true;
					return isInAlbum;
				}
			}
		}
		return isInAlbum;
	}

	/**
	 * Get the first column of the folder's most recently modified image
	 * 
	 * @param path
	 *            abs path
	 * @return value of the first column, or -1 if the folder has no images
	 */
	private long queryFolderDate(String path)
	{
		long lastModified = -1;

		Cursor imageCursor = queryFolderImages(path);

		if (imageCursor != null)
		{
			if (imageCursor.getCount() <= 0)
			{
				imageCursor.close();
			}
			else
			{
				// Reading without moving works because queryFolderImages already moved to the
				// first row, which is the newest by date modified.
				lastModified = imageCursor.getLong(COL_ID);
				imageCursor.close();
			}
		}

		return lastModified;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// Recycled views are reused as they are; mode, and with it the layout, is fixed at
		// construction.
		if (convertView == null)
		{
			if (this.mode == MODE_FOLDER)
			{
				view = View.inflate(this.context, R.layout.folder_selection_list_item, null);
			}
			else
			{
				view = View.inflate(this.context, R.layout.common_list_item, null);
			}
		}
		else
		{
			view = convertView;
		}

		FolderInfo item = this.items.get(position);

		if (item != null)
		{
			ImageView iconImage = (ImageView) view.findViewById(R.id.folder_image_view);
			if (FolderType.FOLDER_SUGGESTION == item.type)
			{
				if (position == this.getSelectedPosition())
				{
					iconImage.setImageResource(R.drawable.res_suggestion_theme);
				}
				else
				{
					iconImage.setImageResource(R.drawable.res_suggestion_theme_1);
				}
			}
			else if (FolderType.FOLDER_FB_ROOT == item.type || FolderType.FOLDER_FB_ALBUM == item.type)
			{
				// The root row shows an open or closed icon from facebookExpanded; album rows load
				// their picture URL, or show no_photo when fbId is null.
				if (item.isFbRoot())
				{
					if (this.getFacebookExpanded())
					{
						iconImage.setImageResource(R.drawable.facebook_open);
					}
					else
					{
						iconImage.setImageResource(R.drawable.facebook_close);
					}
				}
				else
				{
					if (item.fbId != null)
					{
						this.imageLoader.loadImage(item.getPictureUrl(), iconImage);
					}
					else
					{
						iconImage.setImageResource(R.drawable.no_photo);
					}
				}
			}
			else
			{
				// Other rows prefer a fixed icon resource, then an image loaded through item.size
				// and item.path, then no_photo.
				if (-1 != item.iconResId)
				{
					iconImage.setImageResource(item.iconResId);
				}
				else if (-1 != item.size)
				{
					imageLoader.loadImage(item.size, iconImage, item.path);
				}
				else
				{
					iconImage.setImageResource(R.drawable.no_photo);
				}
			}

			TextView nameText = (TextView) view.findViewById(R.id.folder_name_text_view);
			nameText.setText(item.name);

			if (this.mode == MODE_FOLDER)
			{
				View container = view.findViewById(R.id.container_view);
				if (this.selectedPosition == position)
				{
					container.setBackgroundResource(R.color.grid_view_bg_color);
					// Only the background marks the selection; the text stays white either way.
					nameText.setTextColor(Color.WHITE);
				}
				else
				{
					container.setBackgroundColor(Color.TRANSPARENT);
					nameText.setTextColor(Color.WHITE);
				}
			}
			else
			{
				TextView pathText = (TextView) view.findViewById(R.id.folder_path_text_view);
				pathText.setText(item.path);
				pathText.setEnabled(!item.excluded);
			}

			view.setEnabled(!item.excluded);
			nameText.setEnabled(!item.excluded);

			// Records the height of the last row drawn; a freshly inflated view reports 0 until it
			// has been laid out.
			this.itemHeight = view.getHeight();
		}

		return view;
	}

	public static Cursor queryAllImages()
	{
		// The selection closes the WHERE parenthesis and appends GROUP BY, so the provider returns
		// one row per bucket, sorted by bucket name.
		return PApp.getAppContext().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, "bucket_id IS NOT NULL) GROUP BY (bucket_id", null,
				"bucket_display_name ASC");
	}

	public Cursor queryFolderImages(String folderPath)
	{
		if (TextUtils.isEmpty(folderPath))
		{
			return null;
		}

		if ('/' == folderPath.charAt(folderPath.length() - 1))
		{
			folderPath = CommonUtils.substringSafe(folderPath, 0, folderPath.length() - 2);
		}

		// Rows match the bucket id that CommonUtils.hashBucketId computes from the path, newest
		// modification first, and the cursor is left on its first row.
		String query = Media.BUCKET_ID + "=" + "'" + CommonUtils.hashBucketId(folderPath) + "'";
		Cursor imageCursor = null;
		try
		{
			imageCursor = PApp.getAppContext().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, query, null, Media.DATE_MODIFIED + " DESC" + ", "
					+ Media.DISPLAY_NAME + " DESC");
			if (imageCursor != null)
			{
				imageCursor.moveToFirst();
			}
		}
		catch (Exception e)
		{
			// On failure the cursor is closed and null returned, the same as for an empty path.
			e.printStackTrace();
			try
			{
				CommonUtils.closeCursor(imageCursor);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			imageCursor = null;
		}
		return imageCursor;
	}
	
	/**
	 * Returns DATE_ADDED, in seconds, of the first row from CommonUtils.getAddedPhotoCursor, or
	 * null when it has no rows; the cursor is closed either way.
	 */
	private static Long queryLatestDate(Context context, long after)
	{
		Long latestDate = null;
		Cursor cursor = CommonUtils.getAddedPhotoCursor(context, after);
		if(cursor != null && cursor.getCount() != 0)
		{
			cursor.moveToFirst();
			latestDate = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
		}
		CommonUtils.closeCursor(cursor);
		
		return latestDate;
	}

	/**
	 * Cursor for query images between specific time
	 * 
	 * @param context
	 * @return
	 */
	public static Cursor queryRecentImages(Context context)
	{
		Cursor cursor = null;
		long lastSuggestionMillis = DefaultPrefs.getLong("KEY_LAST_DATE_SUGGESTION_THEME_CREATION");

		long tenDaysBack = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 10;

		// The search starts at the later of ten days ago and the last suggestion time.
		long from = (tenDaysBack > lastSuggestionMillis) ? tenDaysBack : lastSuggestionMillis;

		Long latestDate = queryLatestDate(context, from); //in second

		if (latestDate == null)
		{
			cursor = null;
		}
		else
		{
			Calendar latest = Calendar.getInstance();
			// DATE_ADDED is in seconds, so it is scaled to milliseconds.
			latest.setTimeInMillis(latestDate * 1000);
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(lastSuggestionMillis);
			// If the year, month or hour differ from the last suggestion, the window starts at
			// midnight of the photo's day: a photo at 14:05 after a suggestion at 09:30 gives
			// 00:00 to the next 00:00. Otherwise it starts at the last suggestion time.
			if (latest.get(Calendar.YEAR) != last.get(Calendar.YEAR) || latest.get(Calendar.MONTH) != last.get(Calendar.MONTH)
					|| latest.get(Calendar.HOUR_OF_DAY) != last.get(Calendar.HOUR_OF_DAY))
			{
				latest.set(Calendar.HOUR_OF_DAY, 0);
				latest.set(Calendar.MINUTE, 0);
				latest.set(Calendar.SECOND, 0);
				latest.set(Calendar.MILLISECOND, 0);
				last = latest;
			}

			// The window is always one day long.
			long to = last.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;

			cursor = CommonUtils.queryAddedPhotos(context, last.getTimeInMillis(), to);
		}

		return cursor;
	}

	/**
	 * Count the suggestion photos
	 * 
	 * @param context
	 * @return
	 */
	public static int countRecentImages(Context context)
	{
		int count = 0;

		Cursor cursor = null;
		// Any exception counts as zero recent images, and the cursor is still closed.
		try
		{
			cursor = queryRecentImages(context);
			if (cursor != null)
			{
				count = cursor.getCount();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		CommonUtils.closeCursor(cursor);

		return count;
	}

	/**
	 * Check if there's any recent images
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasRecentImages(Context context)
	{
		return countRecentImages(context) > 0 ? true : false;
	}

	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;
	}

	public int getSelectedPosition()
	{
		return this.selectedPosition;
	}

	public int selectFolderByPath(String path)
	{
		// Without a match, the index ends at the list size, one past the last row, and that value
		// is stored as the selection.
		int index = 0;
		for (FolderInfo ki : this.items)
		{
			if (path.equals(ki.path)) break;
			index++;
		}
		this.selectedPosition = index;
		return index;
	}

	public boolean isFacebookFolder(int position)
	{
		boolean result = false;
		if (this.showFacebook)
		{
			if (this.items != null && this.items.get(position) != null)
			{
				FolderInfo folder = this.items.get(position);
				if (folder.isFbRoot()) result = true;
			}
		}
		return result;
	}

	/**
	 * True only for Facebook album rows, and only while showFacebook is set.
	 */
	public boolean isFolderSelectable(int position)
	{
		boolean result = false;
		if (this.showFacebook)
		{
			if (this.items != null && this.items.get(position) != null)
			{
				FolderInfo folder = this.items.get(position);
				if (folder.isFbAlbum()) result = true;
			}
		}
		return result;
	}
}
