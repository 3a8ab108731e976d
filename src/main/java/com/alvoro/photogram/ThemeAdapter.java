/*
 * Feeds an expandable list of theme groups and their pages, read from GroupThemes. There is one
 * group per stored theme plus a trailing entry for a new bag. That entry never shows a header and
 * has a single add child. Each real group has its pages plus one trailing child, drawn as a
 * divider for true groups and hidden otherwise. Views are tagged with their indexes and given the
 * drag listeners passed in. The activity's current group and theme indexes decide which header and
 * child are drawn as selected.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupTheme;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.widget.ExpandableGroupAdapter;
import com.alvoro.photogram.widget.ThemeDragListener;

public class ThemeAdapter extends ExpandableGroupAdapter
{
	public static String logTag = "PAdapterTheme";

	/**
	 * Adds one trailing child after the pages in every real group, so page indexes run from 0 to
	 * the page count minus one.
	 */
	public static int	childIndexOffset = 1;

	private Context context;
	private MainActivity activity;
	private final LayoutInflater inflater;

	private ThemeDragListener groupDragListener;
	private ThemeDragListener childDragListener;
	
	private int	textColor;
	private int	selectedTextColor;
	
	private int	defaultTopMargin;
	
	private int	childRightMargin;
	private int	selectedTextTopMargin;
	private int	lastChildRightMargin;
	
	private int	selectedChildOffsetStep;
	
	private int	textTopOffset;
    
	public ThemeAdapter(Context context, ThemeDragListener groupDragListener, ThemeDragListener childDragListener) {
	    super();

	    // The context must be a MainActivity; any other type throws ClassCastException here.
	    this.activity = (MainActivity) context;

	    this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.groupDragListener = groupDragListener;
		this.childDragListener = childDragListener;

		loadDimensions();
	}
	
	/**
	 * Colors and margins are read once. getChildView compares live layout margins against these
	 * values to tell whether a recycled view is in the selected or unselected state.
	 */
	private void loadDimensions() {
		Resources res = context.getResources();

		textColor = res.getColor(R.color.text_color07);
		selectedTextColor = res.getColor(R.color.text_color08);
		defaultTopMargin = 0;
		childRightMargin = res.getDimensionPixelSize(R.dimen.d12);
		selectedTextTopMargin = res.getDimensionPixelSize(R.dimen.dm2);
		lastChildRightMargin = res.getDimensionPixelSize(R.dimen.d1);
		selectedChildOffsetStep = res.getDimensionPixelSize(R.dimen.d2);
		textTopOffset = res.getDimensionPixelSize(R.dimen.dm2);
	
	}
    
    @Override
    public int getGroupCount() {
        int count = GroupThemes.countThemes();
		// The extra group sits at the last index and stands for the new bag.
		return (count + 1);
    }

    @Override
    public int getChildrenCount(int aGroupIndex) {
		int result = 0;

		// Example with 2 themes: the group count is 3, so group 2 has 1 child, while a group with
		// 4 pages has 5.
		if (getGroupCount()-1 == aGroupIndex)
		{	// This is the NEW child of the NEW Group
			result = 1;
		} else {
			result = GroupThemes.getPageCount(aGroupIndex) + childIndexOffset;
		}
        return result;
    }

    @Override
    public Object getChild(int aGroupIndex, int aChildIndex) {
        return null;
    }

    @Override
    public Object getGroup(int aGroupIndex) {
        return null;
    }

    @Override
    public long getGroupId(int aGroupIndex) {
        return 0;
    }

    @Override
    public long getChildId(int aGroupIndex, int aChildIndex) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupIndex, boolean isExpanded, View convertView, ViewGroup parent) 
    {
    	if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.theme_group, null);
		}

		convertView.setOnDragListener(groupDragListener);
		// The group index, stored as a string, tags the view for the group drag listener.
		convertView.setTag(String.valueOf(groupIndex));
		
   	
    	View expanded = convertView.findViewById(R.id.container_grop_open);
    	View collapsed = convertView.findViewById(R.id.container_grop_close);

    	
    	// A layout lacking either container is returned with only its tag and listener set.
    	if (null != expanded && null != collapsed) {
    		
    		if (isExpanded) {
    			expanded.setVisibility(View.VISIBLE);
    			collapsed.setVisibility(View.GONE);
    		} else {
    			expanded.setVisibility(View.GONE);
    			collapsed.setVisibility(View.VISIBLE);
    			ImageView		imageView = (ImageView) convertView.findViewById(R.id.container_group_image_view);
    			imageView.setImageResource(R.drawable.res_bag_close);
    			
    			imageView = (ImageView) convertView.findViewById(R.id.item_filter_new);
    			imageView.setVisibility(View.GONE);
    		}

    		
    		TextView view = (TextView) convertView.findViewById(R.id.item_text_view);
    		int id = 0;

    		GroupTheme element = GroupThemes.getTheme(groupIndex);
    		if( null != element ){
    			view.setText(element.getName());
    			id = element.getId();
    		}
    		
    		// is this the current group?
    		int current = activity.getGroupIndex();
    		
    		// The header uses the selected color only when it is collapsed and matches the
    		// activity's current group.
    		if (isExpanded || (groupIndex != current)) {
    			view.setTextColor(textColor);
    		} else {
    			view.setTextColor(selectedTextColor);
    		}
    		
    		// Headers are hidden for the new bag group, for themes that are missing or have id 0,
    		// and for themes that are not groups, so only group themes show a header.
    		if (  (groupIndex == getGroupCount() - 1) || (id == 0))
    		{
    			// This is the temporary bag or something invalid.
    			convertView.setVisibility(View.GONE);	
    		}
    		else if (element != null && element.isGroup())
    		{
      			convertView.setVisibility(View.VISIBLE);	
    		}
    		else
    		{
      			convertView.setVisibility(View.GONE);	
  			}
       	}
        
        return convertView;
    }
    

	@Override
	public View getChildView(int aGroupIndex, int aChildIndex,
			boolean isLastChild, View view, ViewGroup parent) {
		View itemView = view;
		if (null == view) {
			itemView = inflater.inflate(R.layout.work_bench_camera_item, null);
		}

		itemView.setOnDragListener(childDragListener);
		// A Point2 holding the group and child indexes tags the view for the child drag listener.
		itemView.setTag(new Point2(aGroupIndex, aChildIndex));
		itemView.setVisibility(View.VISIBLE);

		LinearLayout containerPreview = (LinearLayout) itemView.findViewById(R.id.preview_image_container);
		MarginLayoutParams clp = (MarginLayoutParams) containerPreview.getLayoutParams();
		containerPreview.setVisibility(View.VISIBLE);

		LinearLayout containerCamera = (LinearLayout) itemView.findViewById(R.id.preview_camera_container);
		MarginLayoutParams slp = (MarginLayoutParams) containerCamera.getLayoutParams();

		ImageView view0 = (ImageView) itemView.findViewById(R.id.item_image_view);
		TextView view1 = (TextView) itemView.findViewById(R.id.item_text_view);
		MarginLayoutParams slp2 = (MarginLayoutParams) view1.getLayoutParams();
		view1.setVisibility(View.GONE);

		LinearLayout divider = (LinearLayout) itemView.findViewById(R.id.group_divider);
		divider.setVisibility(View.GONE);

		GroupTheme group = GroupThemes.getTheme(aGroupIndex);
		// childCount includes the trailing slot. Example: 4 pages give childCount 5, so child 3 is
		// the last page and child 4 is the trailing slot.
		int childCount = getChildrenCount(aGroupIndex);

		
		
		if (aChildIndex == (childCount-childIndexOffset-1))
		{	// the last child gets a different right margin
			// The last page's negative margin is applied only while the view still has the normal
			// margin, so a recycled view is not shifted twice. Other children get the normal
			// margin back if they still carry the last-page one.
			if (group.isGroup() && (clp.rightMargin == childRightMargin))
			{
				clp.setMargins(clp.leftMargin, clp.topMargin, -lastChildRightMargin, clp.bottomMargin);
				containerPreview.setLayoutParams(clp);
			}
		}
		else	// all the others are the same
		{
			if (childRightMargin != clp.rightMargin)
			{
				clp.setMargins(clp.leftMargin, clp.topMargin, childRightMargin, clp.bottomMargin);
				containerPreview.setLayoutParams(clp);
			}
		}
		
		// Code to customize particular elements within the list
		if (null == group)
		{	// Element not found
			if  (aGroupIndex == (getGroupCount() - 1))
			{	// This is the temporary bag
				view0.setImageResource(R.drawable.res_add_camera);
			}
		}
		else if (aChildIndex == (childCount-childIndexOffset))
		{	// hide anything beyond the bottom camera item
			containerPreview.setVisibility(View.GONE);
			if (group.isGroup())
			{
				divider.setVisibility(View.VISIBLE);
			}
			else
			{
				itemView.setVisibility(View.GONE);
			}
		}
		else
		{
			// Page settings load their header before the name and icons are read from them.
			SlideSettings slideSettings = group.getPages().getCollection(aChildIndex, false);
			slideSettings.loadThemeHeader();

			view1.setVisibility(View.VISIBLE);
			view1.setText(slideSettings.getThemeName());

			// The selected child gets the row icon and bold selected text, with both top margins
			// set back to their base values; the check skips relayout when they already match.
			if ((activity.getGroupIndex() == aGroupIndex) && (activity.getThemeIndex() == aChildIndex))
			{	// the current group / child: large icon
				 
				view0.setImageResource(slideSettings.getIconRows());
	    		view1.setTextColor(selectedTextColor);
	    		view1.setTypeface(null, Typeface.BOLD);
	    		if ((defaultTopMargin != slp.topMargin) || (selectedTextTopMargin != slp2.topMargin))
	    		{
	    			slp.setMargins(slp.leftMargin, defaultTopMargin, slp.rightMargin, slp.bottomMargin);
	    			containerCamera.setLayoutParams(slp);
	    			slp2.setMargins(slp2.leftMargin, selectedTextTopMargin, slp2.rightMargin, slp2.bottomMargin);
	    			view1.setLayoutParams(slp2);
	    		}
			}
			else
			{
				view0.setImageResource(slideSettings.getIconCols());
				view1.setTextColor(textColor);
				view1.setTypeface(null, Typeface.NORMAL);

				// An unselected child moves both top margins down by their offsets, but only while
				// they are at base values. The shift therefore happens once per recycled view and
				// is undone if the view becomes selected.
				if ((defaultTopMargin == slp.topMargin) && (selectedTextTopMargin == slp2.topMargin))
	    		{
					slp.setMargins(slp.leftMargin, (slp.topMargin+selectedChildOffsetStep), slp.rightMargin, slp.bottomMargin);
	    			containerCamera.setLayoutParams(slp);
					slp2.setMargins(slp2.leftMargin, (slp2.topMargin+textTopOffset), slp2.rightMargin, slp2.bottomMargin);
	    			view1.setLayoutParams(slp2);
	    		}
			}
		}

		return itemView;
	}
	
    @Override
    public boolean isChildSelectable(int aGroupIndex, int aChildIndex) {
        return false;
    }
    
    @Override
    public boolean isGroupEnabled(int groupPosition) {
		// Only the last group, the new bag, is disabled.
		boolean result = true;
		try {
			int count = getGroupCount() - 1;

			if (groupPosition == count) { // New
				result = false;
			}
		} catch (Exception ex) {
			// ignore and continue
		}

		return result;
	}
    
	@Override
	public boolean isChildEnabled(int groupPosition)
	{
		// Children are disabled for true groups and enabled for single themes, missing entries and
		// the new bag.
		boolean result = true;

		try {
			if (groupPosition != (getGroupCount() - 1)) {
				GroupTheme group = GroupThemes.getTheme(groupPosition);
				if( null != group ){
					if ( group.isGroup()) {
						result = false;
					}
				}
			}
		} catch (Exception ex) {
			// ignore and continue
		}

		return result;
	}
	
	
	
}
