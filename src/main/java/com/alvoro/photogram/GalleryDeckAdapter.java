/*
 * Backs the deck strip, which has one slot per allowed item plus a closing end piece. File paths
 * fill slots from the front, and empty slots show no image. getView binds each slot's number,
 * thumbnail and drag listener. It takes thumbnails from the shared BitmapCache and falls back to
 * the media store thumbnail with EXIF orientation applied. Capacity follows premium status on
 * every call, so addItem, getCount and getView use the current limit.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.media.BitmapCache;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;

public class GalleryDeckAdapter extends BaseAdapter {
	
	public static String logTag = GalleryDeckAdapter.class.getSimpleName();
	
	private Context	context;
	/**
	 * Paths in deck order; addItem never grows this past getMaxCount(), but setItems accepts a
	 * list of any length.
	 */
	private ArrayList<String> items;

	public static int defaultMaxCount = 24;
	public static int expandedMaxCount = 48;
	private BitmapCache	source;
	private int	selected;
	
	private OnDragListener dragListener;
	/**
	 * This is an extra item to delimit the deck.
	 */
	public static int	extraItemCount = 1;
	
	/**
	 * Set by the drag listener after a drop moves an item; read back through isDragging.
	 */
	private boolean dragging = false;
	
	public GalleryDeckAdapter(Context context, BitmapCache source, OnDragListener dragListener) {
		this.context = context;
		this.dragListener = dragListener;
		
		this.items = new ArrayList<String>();
		this.selected = 0;
		this.source = source;
	}
	
	public void addItem(String filePath) {
		if (items.size() < getMaxCount()) {
		    items.add(filePath);
		}
	}
	
	/**
	 * Removal happens first, so to counts positions in the shortened list. Example with 3 items:
	 * moveItem(0, 2) leaves 2 items, so to equals the size and addItem appends the moved item at
	 * the end.
	 */
	public void moveItem(int from, int to) {
		if (from == to) return;
		String item = items.remove(from);
		if (to >= items.size()) {
			this.addItem(item);
		} else {
			items.add(to, item);
		}
	}
	
	/**
	 * The list passed in is stored as is, so later changes by the caller show in the deck.
	 */
	public void setItems(ArrayList<String> items) {
		
		if (items == null) {
			this.items = new ArrayList<String>();
		} else {
			this.items = items;
		}
	}
	
	public ArrayList<String> getItems() {
		if (items == null) {
			this.items = new ArrayList<String>();
		}
		
		return items;
	}
	
	public ArrayList<String> resetItems() {
		this.items = new ArrayList<String>();
		return this.items;
	}
	
	@Override
	public int getCount() {
		// Counts every slot, filled or empty, plus the end piece: 24 + 1 = 25 views normally, or
		// 48 + 1 = 49 for premium users.
		return getMaxCount() + extraItemCount;
	}

    public int getItemCount() {
        return items.size();
    }

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void removeItem(int index) {
		if (index < items.size()) {
			items.remove(index);
		}
	}
	
	public void clearItems() {
		items.clear();
	}
	
	public void setSelected(int index) {
		selected = index;
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		String path = null;
		Bitmap bmp = null;
		if (view == null) {
			view = View.inflate(context, R.layout.deck_item, null);
		}
		// The slot index, stored as a string, is what the drag listener parses to find the drop
		// target and the edge positions.
		view.setTag(String.valueOf(index));
		View borderView = view.findViewById(R.id.deck_bg);
		// Slots at or past the limit render as the end piece with no drag listener, so nothing can
		// be dropped there.
		if (index >= getMaxCount()) {
			borderView.setBackgroundResource(R.drawable.film_body_end);
			view.setOnDragListener(null);
		} else {
			borderView.setBackgroundResource(R.drawable.film_body);
			view.setOnDragListener(dragListener);
			View header = view.findViewById(R.id.film_header);

			if (index == 0) {
				header.setVisibility(View.VISIBLE);
			} else {
				header.setVisibility(View.GONE);
			}

			TextView tV = (TextView) view.findViewById(R.id.text_view);

			tV.setText(String.valueOf(index + 1));

			path = (index < items.size()) ? items.get(index) : null;

			if (path != null) {
				bmp = source.get(path);

				// On a cache miss the thumbnail is loaded and stored, so later binds of the same
				// path skip the media store.
				if (bmp == null) {
					bmp = loadThumbnail(path);
					
					if (null != bmp) {
						source.put(path, bmp);
					}
				}
			}
			ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
			imageView.setImageBitmap(bmp);
			

		}

		return view;
	}
	
	/**
	 * Returns null when the path has no media store ID, when the store returns no thumbnail, or
	 * when loading fails, including out-of-memory.
	 */
	private Bitmap loadThumbnail(String aPath) {
	    Bitmap bitmap = null;
        if (null != aPath) {
            // try to get the media Store ID
            int mediaStoreId = -1;
            try {
                mediaStoreId  = CommonUtils.getMediaStoreIdForPath(aPath);
            } catch (Exception ex) {
                Log.v(logTag, "getView, getMediaStoreID, exception: " + ex);
                ex.printStackTrace();
            }
            
            if ( -1 != mediaStoreId ) {
                Bitmap thumbnailBmp = null;
                try {
                    thumbnailBmp  = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), mediaStoreId, 1, null);
                    if (null == thumbnailBmp) { 
                        return bitmap;
                    }
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                    return bitmap;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return bitmap;
                }
                bitmap = UtilBmp.applyExifOrientation(aPath, thumbnailBmp);
            }
        }
        
        return bitmap;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
	
	public int getMaxCount() {
		int max = defaultMaxCount;
		
		if (PremiumDialogs.isPremiumUser()) {
			max = expandedMaxCount;
		}
		return max;
	}
}
