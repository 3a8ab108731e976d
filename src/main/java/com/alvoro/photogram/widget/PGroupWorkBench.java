/*
 * Horizontal expandable list of theme groups that records the pixel width of each laid-out header
 * and expanded child. With those widths it turns scroll offsets into visible item indexes, and
 * group or child positions into scroll offsets. The widths are refreshed on each measure pass.
 * Expand states are kept as a preference list of collapsed theme ids, which saveExpandState2
 * writes and applyExpandState reads back.
 */
package com.alvoro.photogram.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.ThemeAdapter;
import com.alvoro.photogram.datastruct.GroupTheme;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.DefaultPrefs;

import java.util.ArrayList;

public class PGroupWorkBench extends HExpandableListView {

	/**
	 * Widths, in layout order, of the header and expanded-child views that had a nonzero width at
	 * the last measure.
	 */
	private ArrayList<Integer> childWidths;

	/**
	 * Group tap by group position; passed to setOnGroupClickListener as it is.
	 */
	public interface OnGroupClickListener extends com.alvoro.photogram.widget.OnGroupClickListener {
		boolean onGroupClick(int groupPosition);

		@Override
		default boolean onGroupClick(HExpandableListView parent, View v, int groupPosition, int id) {
			return onGroupClick(groupPosition);
		}
	}

	/**
	 * Theme tap by group and child position; passed to setOnChildClickListener as it is.
	 */
	public interface OnChildClickListener extends com.alvoro.photogram.widget.OnChildClickListener {
		boolean onChildClick(int groupPosition, int childPosition);

		@Override
		default boolean onChildClick(HExpandableListView parent, View v, int groupPosition, int childPosition) {
			return onChildClick(groupPosition, childPosition);
		}
	}

	public interface OnGroupExpandListener {
		void onGroupExpand(int groupPosition);
	}

	public interface OnGroupCollapseListener {
		void onGroupCollapse(int groupPosition);
	}

	private OnGroupExpandListener groupExpandListener;
	private OnGroupCollapseListener groupCollapseListener;

	public void setOnGroupExpandListener(OnGroupExpandListener groupExpandListener) {
		this.groupExpandListener = groupExpandListener;
	}

	public void setOnGroupCollapseListener(OnGroupCollapseListener groupCollapseListener) {
		this.groupCollapseListener = groupCollapseListener;
	}

	/**
	 * A group tap toggles the group; the expand or collapse listener hears the new state.
	 */
	@Override
	public void toggleGroup(int groupIndex) {
		super.toggleGroup(groupIndex);
		if (isExpanded(groupIndex)) {
			if (groupExpandListener != null) groupExpandListener.onGroupExpand(groupIndex);
		} else if (groupCollapseListener != null) {
			groupCollapseListener.onGroupCollapse(groupIndex);
		}
	}
	
	public PGroupWorkBench(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public PGroupWorkBench(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PGroupWorkBench(Context context) {
		super(context);
		init();
	}

	public void init()
	{
		if(childWidths == null)
			childWidths = new ArrayList<Integer>();
	}
	
	/**
	 * A null or empty name skips reloading the saved expand states; the views are refreshed either
	 * way.
	 */
	public void refreshData(final String prefsName)
	{
		if(!TextUtils.isEmpty(prefsName)){
			applyExpandState(this, adapter, prefsName, false);
		}
		
		refreshViews();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Runs before the superclass measures, so it reads widths from the previous layout; before
		// any layout every width is zero and nothing is recorded.
		measureChildWidths();
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void measureChildWidths()
	{
		childWidths.clear();
		int width = 0;
		// For each group in adapter order, this layout holds the header view followed by that
		// group's child views; index walks them in step with the adapter counts.
		LinearLayout linearLayout = (LinearLayout) getChildAt(0);
		if(linearLayout != null)
		{
			int groupCount = adapter.getGroupCount();
			int childCount = 0;
			int index = 0;
			View child = null;
			
			for(int i = 0; i < groupCount; ++i)
			{
				child = linearLayout.getChildAt(index++);
				if(child != null)
				{
					if(null != child && child.getVisibility() != View.GONE)
					{
						width = child.getWidth();
						// Zero-width views are not recorded, which shifts every later index down
						// by one.
						if(width != 0)
							childWidths.add(width);
					}
					
					childCount = adapter.getChildrenCount(i);
					for(int j = 0; j < childCount; ++j)
					{
						child = linearLayout.getChildAt(index++);
						if(child != null)
						{
							// The children of a collapsed group still advance index, since their
							// views stay in the layout.
							if(child.getVisibility() != View.GONE && isExpanded(i))
							{
								width = child.getWidth();
								if(width != 0)
									childWidths.add(width);
							}
						}
					}
				}
			}
		}
	}

	public int getFirstVisiblePosition() {
		// With widths 100, 200 and 150 and scrollX 250, the running right edges are 100 and then
		// 300, so the result is 1; it returns -1 before layout or when scrollX lies past every
		// item.
		if (getWidth() > 0) {
		
			final int scrollX = getScrollX();
			int right = 0;
			for (int i = 0; i < childWidths.size(); ++i) {
				right += (int) childWidths.get(i);
				if (scrollX <= right) {
					return i;
				}
			}
		}	
		return -1;
	}

	public int getLastVisiblePosition() {
		int result = 0;
		if (getWidth() > 0) {
			
			final int scrollX = getScrollX();
			// Right edge of the viewport in content coordinates: width 300 with scrollX 250 gives
			// 550, which passes every edge of the widths above, so size-1 (here 2) is returned; an
			// empty list gives -1 the same way.
			final int width = getWidth() + scrollX;
			final int n = 0;
			final int size = childWidths.size();
			for (int i = n; i < size; ++i) {
				result += (int) childWidths.get(i);
				if (width <= result) {
					return i;
				}
			}
			return size-1;
		}
		
		return -1;
	}
	
	public void scrollByOffset(int offset){
		// Posted so the shift lands after any pending layout, and skipped while the content child
		// has no width.
		post(new Runnable(){
			@Override
			public void run() {
				View v = getChildAt(0);
				if(v != null && v.getWidth()>0){
					setScrollX(getScrollX() + offset);
				}
			}
		});
	}
	
	// Position of the given group/child among the laid-out views, counting only expanded children
	public int getFlatPosition(int groupPosition, int childPosition){
		// Counting is 1-based: an expanded group theme at index 0 with two collections puts its
		// header at 1, and its children 0 and 1 at 2 and 3.
		int flatPos = 0;
		
		ThemeAdapter adapter = (ThemeAdapter) this.adapter;
		
		// The theme index is taken as the group position, and themes with null pages add nothing
		// to the count.
		for(int itr=0; itr<GroupThemes.getThemeCount(); ++itr){
			GroupTheme theme = GroupThemes.getTheme(itr);
			
			if(null != theme){
				CollectionManager pages = theme.getPages();
				if(null != pages){
					if(theme.isGroup()){
						++flatPos;
					}
					// A childPosition of -1 asks for the header; a theme that is not a group has
					// added no slot, so it gets the previous item's position.
					if(groupPosition == itr && (childPosition == -1)){
						return flatPos;
					}
					final int nColl = pages.collectionCount();
					for(int iter2=0; iter2<nColl; ++iter2){
						if(isExpanded(itr)){
							++flatPos;
							if(groupPosition == itr && childPosition == iter2){
								return flatPos;
							}
							// One more slot follows a group's last collection; it matches when
							// childPosition equals the child count minus childIndexOffset.
							if(theme.isGroup() && (iter2 == nColl-1)){
								++flatPos;
								if(groupPosition == itr && (childPosition == (adapter.getChildrenCount(groupPosition) - ThemeAdapter.childIndexOffset))){
									return flatPos;
								}
							}
						}
					}
				}
			}
		}
		
		// Without a match, the last group maps to one past every counted slot and any other group
		// maps to 0.
		if(groupPosition == adapter.getGroupCount()-1){
			++flatPos;
		}
		else{
			flatPos = 0;
		}
		
		return flatPos;
	}
	
	public int getOffsetForPosition(int groupPosition, int childPosition){
		
		int offset = 0;
		// Made into a 0-based index into childWidths; a flat position of 0 gives -1, which matches
		// no index, so every width is summed.
		int flatPos = getFlatPosition(groupPosition, childPosition) - 1;
		int nPos = childWidths.size();
		
		for(int i=0; i<nPos; ++i){
			
			if(i == flatPos){
				break;
			}
			
			offset += childWidths.get(i).intValue();
		}
		
		return offset;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	public static void restoreExpandStateAndRefresh(HExpandableListView listView, ExpandableGroupAdapter adapter, final String prefsName){
		applyExpandState(listView, adapter, prefsName, true);
	}
	/**
	 * Every group starts expanded; saved ids are mapped to groups through GroupThemes, ids outside
	 * the adapter's range are ignored, and the last group is never collapsed.
	 */
	public static void applyExpandState(HExpandableListView listView, ExpandableGroupAdapter adapter, final String prefsName, boolean refresh) {
		if(null != listView && null != adapter){
			boolean[] expData = new boolean[adapter.getGroupCount()];
			
			// initialize expand data
			for(int i=0; i<expData.length; ++i){
				expData[i] = true;
			}
			
			// read and parse data
			ArrayList<Integer> intList = DefaultPrefs.loadIntList(prefsName);
			if(null != intList){
				int nGroup = intList.size();
				for(int i=0; i<nGroup; ++i){
					int position = GroupThemes.indexOfTheme(intList.get(i).intValue());
					if(expData.length > position && position >= 0){
						if(position != adapter.getGroupCount()-1){
							expData[position] = false;
						}
					}
				}
			}
			
			listView.setExpandData(expData);
			
			if(refresh){
				listView.updateVisibility();
			}
		}
	}
	
	/**
	 * The inverse of applyExpandState: it stores the theme id of each collapsed group, taking
	 * group index i as theme index i; groups without a theme are left out and so load back
	 * expanded.
	 */
	public static void saveExpandState2(HExpandableListView listView, ExpandableGroupAdapter adapter, final String prefsName){
		
		if(null != listView && null != adapter){
			ArrayList<Integer> intList = new ArrayList<Integer>();
			
			for(int i=0; i<adapter.getGroupCount(); ++i){
				if(!listView.isExpanded(i)){
					GroupTheme theme = GroupThemes.getTheme(i);
					if(null != theme){
						intList.add(theme.getId());
					}
				}
			}
			
			DefaultPrefs.saveIntList(prefsName, intList);
		}
	}
	
}
