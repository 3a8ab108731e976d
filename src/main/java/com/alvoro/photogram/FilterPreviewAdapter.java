/*
 * Feeds the expandable filter list of PEffectActivity. Groups, filter counts, titles and ids come
 * from FilterNames, and each child row shows a circular preview taken from [group][child] grids.
 * startLoadingImages runs a FilterImageLoader thread that fills two lazily allocated grids: scaled
 * previews and their circular forms. getChildView reads those grids on the UI thread, and the grid
 * getters and toCircle synchronize on the adapter. Cell [0][0] holds the original image and stands
 * in for any preview not yet rendered. Groups whose pack is unavailable show an add indicator, and
 * their clicks are handled by the purchase and launch helpers.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.hdr.EFProcessor;
import com.alvoro.photogram.filter.SmartFilter;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.MarketLinks;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.photogram.widget.ExpandableGroupAdapter;

public class FilterPreviewAdapter extends ExpandableGroupAdapter {
	public static String TAG = "PAdpaterFilter";

	 private final LayoutInflater inflater;
	 private int normalTextColor;
	 private int selectedTextColor;
	 
	 private Bitmap[] [] smallBitmaps = null;
	 private Bitmap[] [] effectedBitmaps = null;
	 private FilterImageLoader imageLoader;
	 private SmartFilter effectProcessor;

	 PEffectActivity activity;
	 Context context;
	 /**
	  * Created and used by the loader thread; the adapter itself only holds the reference between
	  * runs.
	  */
	 EffectProcessor filterProcessor = null;
	

	public FilterPreviewAdapter(Context mContext) {
	    // The context must be a PEffectActivity; any other context makes this cast throw
	    // ClassCastException.
	    activity       = (PEffectActivity)mContext;
		context        = mContext;
		inflater       = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		normalTextColor     = activity.getResources().getColor(R.color.text_color07);
		selectedTextColor     = activity.getResources().getColor(R.color.text_color08);

	}

	/**
	 * @suppress
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * @suppress
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * @suppress
	 */
	public int getChildrenCount(int groupPosition) {

		return FilterNames.getFilterCount(groupPosition);

	}

	/**
	 * @suppress
	 */
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * @suppress
	 */
	public int getGroupCount() {
		return FilterNames.getGroupCount();
	}

	/**
	 * @suppress
	 */
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * @suppress
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null) {
			// A recycled view is reused as given. New group rows use the same layout as the frame
			// adapter's group rows.
			convertView = inflater.inflate(R.layout.frame_preview_group, null);
		}

		View openGroup = convertView.findViewById(R.id.container_grop_open);
		View closeGroup = convertView.findViewById(R.id.container_grop_close);

		// Expanded headers show only the open container. Collapsed ones also set the availability
		// indicator and the new badge.
		if ( isExpanded ) {
			openGroup.setVisibility(View.VISIBLE);
			closeGroup.setVisibility(View.GONE);
		} else {

			openGroup.setVisibility(View.GONE);
			closeGroup.setVisibility(View.VISIBLE);

			ImageView indicator = (ImageView)convertView.findViewById(R.id.container_group_image_view);

			boolean available;

			available = isGroupEnabled(groupPosition);

			// The close icon marks groups whose pack is available and the add icon the rest,
			// following isGroupEnabled.
			if ( available )
				indicator.setImageResource(R.drawable.res_filter_group_close);
			else
				indicator.setImageResource(R.drawable.res_filter_group_add);

			ImageView imgNew = (ImageView)convertView.findViewById(R.id.item_filter_new);

			if (FilterNames.isGroupNew(groupPosition) ) {
				imgNew.setVisibility(View.VISIBLE);
			} else {
				imgNew.setVisibility(View.GONE);
			}

		}

		TextView title = (TextView)convertView.findViewById(R.id.item_text_view);
		title.setText(FilterNames.getGroupTitle(groupPosition));

		// Group 0's header row is hidden, but the group stays in getGroupCount and keeps its
		// children.
		if ( groupPosition == 0 )
			convertView.setVisibility(View.GONE);
		else
			convertView.setVisibility(View.VISIBLE);


		return convertView;
	}

	/**
	 * @suppress
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.filter_preview_item, null);
		}

		int filterId = FilterNames.getFilterId(groupPosition, childPosition);

		ImageView imageView = (ImageView)convertView.findViewById(R.id.item_image_view);

		// Show the original preview until the filtered one is ready
		if ( getEffectedBitmaps() == null )
			imageView.setImageResource(R.drawable.loading);
		else if ( getEffectedBitmaps()[groupPosition][childPosition] == null )
			imageView.setImageBitmap(getEffectedBitmaps()[0][0]);
		else
			imageView.setImageBitmap(getEffectedBitmaps()[groupPosition][childPosition]);

		ImageView imgLocked = (ImageView)convertView.findViewById(R.id.item_filter_locked);
		// The lock badge is always hidden on filter rows; availability is shown only at group
		// level.
		imgLocked.setVisibility(View.GONE);

		ImageView imgNew = (ImageView)convertView.findViewById(R.id.item_filter_new);

		if ( FilterNames.isFilterNew(filterId) )
			imgNew.setVisibility(View.VISIBLE);
		else
			imgNew.setVisibility(View.GONE);

		TextView title = (TextView)convertView.findViewById(R.id.item_text_view);
		title.setText(FilterNames.getFilterName(filterId));

		// Only the filter currently set on the effect controller gets the selected colour.
		// onFilterItemClick re-binds the rows, so the highlight moves with a click.
		if ( activity.getEffectController().getFilterId() == filterId )
			title.setTextColor(selectedTextColor);
		else
			title.setTextColor(normalTextColor);

		// The filter id becomes the row's tag, so a click handler can read it back from the view.
		convertView.setTag(filterId);

		return convertView;
	}

	/**
	 * @suppress
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * @suppress
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean isGroupEnabled(int groupPosition) {
		return MarketLinks.isPackageAvailable(FilterNames.getGroupPackage(groupPosition));
	}

	/**
	 * Filter id of a cell; negative for a cell of a group whose pack is not available (its
	 * download or launch cell).
	 */
	public int calcFilterId(int groupPosition, int childPosition) {
		if ( !isGroupEnabled(groupPosition) )
			return -1;
		return FilterNames.getFilterId(groupPosition, childPosition);
	}

	/**
	 * A pack that is not installed opens its purchase screen; returns true then.
	 */
	public boolean handleDownloadClick(int groupPosition, int childPosition) {
		// Returns false without navigating when the group has no package name or its pack is
		// already installed.
		String packageName = FilterNames.getGroupPackage(groupPosition);
		if (packageName == null || MarketLinks.isPackageInstalled(packageName))
			return false;
		Intent intent = new Intent(activity, PPurchaseActivity.class);
		// The purchase screen receives the FilterNames package index of the group. The frame
		// adapter instead passes MarketLinks.getPackId.
		intent.putExtra(PPurchaseActivity.EXTRA_PKG_ID_KEY, FilterNames.getPackageIndex(groupPosition));
		activity.startActivity(intent);
		return true;
	}

	/** Opens the installed pack app of the group. */
	public void handleLaunchClick(int groupPosition, int childPosition) {
		String packageName = FilterNames.getGroupPackage(groupPosition);
		// With no package name, or no launch intent for it, the click has no effect.
		Intent intent = packageName == null ? null
				: activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			activity.startActivity(intent);
	}

	/** Makes filterId the current filter and re-binds the rows so its title is highlighted. */
	public void onFilterItemClick(int filterId) {
		// Sets the filter first, so the rows re-bound by updateViewContents already compare
		// against the new id.
		activity.getEffectController().setFilterId(filterId);
		if ( activity.prevListView != null )
			activity.prevListView.updateViewContents();
	}

	public void releaseImages() {
		// Stops the loader before starting a new filter, then passes both grids to
		// recycleBitmapGrid. The grid arrays themselves stay allocated on the adapter.
		if ( imageLoader != null )
			imageLoader.stop();

		if( smallBitmaps != null)
			CommonUtils.recycleBitmapGrid(smallBitmaps);

		if( effectedBitmaps != null)
			CommonUtils.recycleBitmapGrid(effectedBitmaps);
	}

	@Override
	public boolean isChildEnabled(int groupPosition) {


		// Only group 0 reports its children as enabled; every other group returns false.
		return (groupPosition == 0) ;

	}

	/**
	 * Allocated on first call, with one row per group sized by that group's filter count. For
	 * example, counts 1 and 4 give rows of length 1 and 4. The method is synchronized so the
	 * loader and UI threads end up with a single grid.
	 */
	public synchronized Bitmap[] [] getSmallBitmaps() {
		if ( smallBitmaps == null ) {
			smallBitmaps = new Bitmap[FilterNames.getGroupCount()][];

			for ( int i = 0 ; i < FilterNames.getGroupCount() ; i++ )
				smallBitmaps[i] = new Bitmap[FilterNames.getFilterCount(i)];
		}

		return smallBitmaps;
	}

	/**
	 * Same shape and lazy allocation as the small grid. It holds the circular bitmaps that
	 * getChildView puts on screen.
	 */
	public synchronized Bitmap[] [] getEffectedBitmaps() {
		if ( effectedBitmaps == null ) {
			effectedBitmaps = new Bitmap[FilterNames.getGroupCount()][];

			for ( int i = 0 ; i < FilterNames.getGroupCount() ; i++ )
				effectedBitmaps[i] = new Bitmap[FilterNames.getFilterCount(i)];
		}

		return effectedBitmaps;
	}


	public synchronized Bitmap getFirstSmallBitmap() {

		return getSmallBitmaps()[0][0]; // original image, null until the loader stored it

	}

	/**
	 * Returns a new ARGB_8888 bitmap of the source's size holding the source clipped to a centred
	 * circle, with a transparent outside. The source itself is not changed or recycled.
	 */
	public Bitmap toCircle(Bitmap source){
		synchronized (FilterPreviewAdapter.this) {
			final int width = source.getWidth();
			final int height = source.getHeight();
	
			Bitmap clippedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(clippedBitmap);
	
			canvas.drawARGB(0, 0, 0, 0);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
	
			// The radius is half the shorter side minus 2. For example, 200x150 gives 75 - 2 = 73
			// around (100, 75), leaving a 2-pixel clear ring at the top and bottom.
			float radius = (width > height ? height : width) / 2f;
	
			radius -= 2;
	
			canvas.drawCircle(width / 2f,  height / 2f, radius, paint);
	
			// SRC_IN draws source pixels only where the anti-aliased circle was painted, so
			// everything outside the circle stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, 0, 0, paint);
	
			return clippedBitmap;
		}
	}


	public void startLoadingImages(Bitmap resizedBitmap) {
		// The old loader is only flagged to stop, not joined. It may finish its current filter and
		// write that cell after the new loader has started.
		if ( imageLoader != null ){
			imageLoader.stop();
			imageLoader = null;
		}

		imageLoader = new FilterImageLoader(this, resizedBitmap);
		Thread imageLoadingThread = new Thread(imageLoader);
		imageLoadingThread.setPriority(Thread.MIN_PRIORITY);
		imageLoadingThread.start();
	}

	/**
	 * Built once per adapter and reused for every texture filter that applyFilter handles.
	 */
	private SmartFilter getEffectProcessor() {
		if ( effectProcessor != null )
			return effectProcessor;

		effectProcessor = new SmartFilter(context, new EFProcessor(context));

		return effectProcessor;
	}

	/**
	 * Decodes the filter's texture resource, scales it to the bitmap's size when they differ, and
	 * blends it onto currentBitmap in place. Returns null for a null input or for a texture that
	 * fails to decode.
	 */
	final Bitmap applyFilter(Bitmap currentBitmap, int filterId) {
	        if (currentBitmap != null) {
	            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), FilterNames.getTextureRes(filterId));
	            if (bmp != null) {
	                if ((bmp.getWidth() != currentBitmap.getWidth()) || (bmp.getHeight() != currentBitmap.getHeight())) {
	                    Bitmap resized = Bitmap.createScaledBitmap(bmp, currentBitmap.getWidth(), currentBitmap.getHeight(), true);
	                    UtilBmp.safeRecycle2(bmp);
	                    bmp = resized;
	                }

	                getEffectProcessor().blendOnto(currentBitmap, bmp, 0, 0, filterId);

	                UtilBmp.safeRecycle2(bmp);

	                // Returns a copy rather than currentBitmap, so the caller may recycle its
	                // input afterwards, as FilterImageLoader does.
	                return currentBitmap.copy(currentBitmap.getConfig(), currentBitmap.isMutable());
	            }
	        }

	    return null;

	}


}
