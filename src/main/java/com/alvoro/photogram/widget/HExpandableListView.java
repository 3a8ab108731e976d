/*
 * Horizontal scroll view that shows an adapter's groups in one flat row: a single LinearLayout
 * holds each group view followed by its child views. The expanded array stores each group's open
 * state under the rules in setExpand, and child visibility follows it. setAdapter must be called
 * first because it builds that array and the row. refreshViews reuses earlier views by flat
 * position, and updateVisibility and updateViewContents walk the row in the same
 * group-then-children order. pointAt maps an x position to a group and child, and the static load
 * and save methods keep closed group indices in preferences.
 */
package com.alvoro.photogram.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alvoro.photogram.util.DefaultPrefs;

import java.util.ArrayList;

/**
 * Horizontal expandable listview.
 * 
 */
public class HExpandableListView extends HorizontalScrollView {
    /**
     * Always this view, set in init. The null checks on it tell whether setAdapter has run.
     */
    private HorizontalScrollView sv;
    private Context context;
    protected ExpandableGroupAdapter adapter;
    /**
     * One entry per group. Indices at or above its length read as closed, and setExpand ignores
     * them.
     */
    private boolean expanded[];
    /**
     * Views from earlier refreshViews calls, indexed by flat order and handed back to the adapter
     * as convert views.
     */
    private ArrayList<View> groupViews;
    private ArrayList<View> childViews;

    OnGroupClickListener groupClickListener;
    OnChildClickListener childClickListener;
    OnGroupLongClickListener groupLongClickListener;
    OnChildLongClickListener childLongClickListener;

    public void setOnGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setOnGroupLongClickListener(OnGroupLongClickListener groupLongClickListener) {
        this.groupLongClickListener = groupLongClickListener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener childLongClickListener) {
        this.childLongClickListener = childLongClickListener;
    }

    public HExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HExpandableListView(Context context) {
        super(context);
    }
    
    public void setAdapter(ExpandableGroupAdapter adapter) {
        this.adapter = adapter;
        init();
    }

    /**
     * Every group starts open, subject to setExpand's rules, and then the row is built and
     * visibility applied.
     */
    private void init() {
        this.context = getContext();
        this.sv = this;
        sv.setHorizontalFadingEdgeEnabled(false);
        groupViews = new ArrayList<View>();
        childViews = new ArrayList<View>();
        if( adapter != null ) {
            expanded = new boolean[adapter.getGroupCount()];
            for( int i = 0; i < expanded.length; i++ ) {
                setExpand(i, true);
            }
        }
        refreshViews();
        updateVisibility();
    }

    public void toggleGroup(int groupIndex) {
        // There is no bounds check here, so groupIndex must be below the array's length.
        setExpand(groupIndex, !expanded[groupIndex]);
        updateVisibility();
    }

    public boolean isExpanded(int groupIndex) {
        if( expanded.length <= groupIndex )
            return false;
        return expanded[groupIndex];
    }

    /**
     * Rules in order: the requested value is set, then forced closed if the group is disabled,
     * then forced open if isChildEnabled is true. A group that is both disabled and child-enabled
     * therefore stays open.
     */
    public void setExpand(int groupIndex, boolean expand) {
        if( expanded.length > groupIndex ) {
            expanded[groupIndex] = expand;
            if( adapter.isGroupEnabled(groupIndex) == false ) {
                expanded[groupIndex] = false;
            }
            if( adapter.isChildEnabled(groupIndex) ) {
                expanded[groupIndex] = true;
            }
        }
    }

    public void setExpandData(boolean[] data) {
        // The caller's array becomes the live state, so later toggles write into it. The loop
        // reapplies setExpand's rules to each entry, and no views are refreshed.
        this.expanded = data;
        for( int i = 0; i < expanded.length; i++ ) {
            setExpand(i, expanded[i]);
        }
    }

    protected void refreshViews() {
        // The row is the scroll view's only child. It is created on the first call and emptied on
        // later calls before being refilled.
        LinearLayout horizontalContainer = (LinearLayout)sv.getChildAt(0);
        if( horizontalContainer == null ) {
            horizontalContainer = new LinearLayout(context);
            sv.addView(horizontalContainer);
        } else {
            horizontalContainer.removeAllViews();
        }

        int groupViewCounter = 0;
        int childViewCounter = 0;
        int groupViewSize = groupViews.size();
        int childViewSize = childViews.size();
        int groupCount = adapter.getGroupCount();
        for( int i = 0; i < groupCount; i++ ) {
            boolean groupExpand = isExpanded(i);
            View groupView = null;
            // The nth group view built last time is handed back to the adapter, and whatever view
            // it returns is used. Only newly made views are cached.
            if( groupViewSize > groupViewCounter ) {
                groupView = groupViews.get(groupViewCounter);
                groupView = adapter.getGroupView(i, groupExpand, groupView, null);
            } else {
                groupView = adapter.getGroupView(i, groupExpand, null, null);
                groupViews.add(groupView);
            }
            groupViewCounter++;

            final int groupPosition = i;
            final View clickedGroupView = groupView;
            groupView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleGroup already updates visibility; the second update below reflects any
                    // change the listener made.
                    toggleGroup(groupPosition);
                    if( groupClickListener != null ) {
                        groupClickListener.onGroupClick(HExpandableListView.this, clickedGroupView, groupPosition, (int)adapter.getGroupId(groupPosition));
                    }
                    updateVisibility();
                }
            });
            groupView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    if( groupLongClickListener == null ) {
                        return false;
                    }
                    return groupLongClickListener.onGroupLongClick(HExpandableListView.this, clickedGroupView, groupPosition, (int)adapter.getGroupId(groupPosition));
                }
            });
            horizontalContainer.addView(groupView);

            int childCount = adapter.getChildrenCount(i);
            for( int j = 0; j < childCount; j++ ) {
                View childView = null;
                if( childViewSize > childViewCounter ) {
	                childView = childViews.get(childViewCounter);
	                // isLastChild is always passed as true here.
	                childView = adapter.getChildView(i, j, true, childView, null);
                } else {
                    childView = adapter.getChildView(i, j, true, null, null);
                    childViews.add(childView);
                }
                childViewCounter++;

                // Children of a closed group are GONE, so they take no space in the row.
                if( groupExpand ) {
                    childView.setVisibility(View.VISIBLE);
                } else {
                    childView.setVisibility(View.GONE);
                }
                final int childPosition = j;
                final View clickedChildView = childView;
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( childClickListener != null ) {
                            childClickListener.onChildClick(HExpandableListView.this, clickedChildView, groupPosition, childPosition);
                        }
                    }
                });
                childView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if( childLongClickListener != null ) {
                            return childLongClickListener.onChildLongClick(HExpandableListView.this, clickedChildView, groupPosition,
                                    childPosition);
                        }
                        return false;
                    }
                });

                horizontalContainer.addView(childView);
            }
        }
    }

    /**
     * Update group/child view's content.
     */
    public void updateViewContents() {
        // Does nothing before setAdapter. It rebinds data into existing views by flat order and
        // adds or removes none, so the adapter's counts must match those at the last refreshViews.
        if( sv != null ) {
            LinearLayout horizontalContainer = (LinearLayout)sv.getChildAt(0);
            int viewCounter = 0;
            int groupCount = adapter.getGroupCount();
            for( int i = 0; i < groupCount; i++ ) {
                adapter.getGroupView(i, isExpanded(i), horizontalContainer.getChildAt(viewCounter), null);
                int childCount = adapter.getChildrenCount(i);
                viewCounter++;
                for( int j = 0; j < childCount; j++ ) {
                    // Children are bound with isLastChild false here, unlike in refreshViews.
                    adapter.getChildView(i, j, false, horizontalContainer.getChildAt(viewCounter), null);
                    viewCounter++;
                }
            }
        }
    }

    public void updateVisibility() {
        if( sv != null ) {
            LinearLayout horizontalContainer = (LinearLayout)sv.getChildAt(0);
            if( horizontalContainer == null )
                return;
            int viewCounter = 0;
            int groupCount = adapter.getGroupCount();
            for( int i = 0; i < groupCount; i++ ) {
                try{
                    View groupView = horizontalContainer.getChildAt(viewCounter);
                    // Group views are rebound so they can reflect the current expansion state.
                    groupView = adapter.getGroupView(i, isExpanded(i), groupView, null);
                    int childCount = adapter.getChildrenCount(i);
                    viewCounter++;
                    for( int j = 0; j < childCount; j++ ) {
                        if( isExpanded(i) ) {
                            horizontalContainer.getChildAt(viewCounter++).setVisibility(View.VISIBLE);
                        } else {
                            horizontalContainer.getChildAt(viewCounter++).setVisibility(View.GONE);
                        }
                    }
                }catch(Exception e){
                    // If the row holds fewer views than the adapter's counts, getChildAt returns
                    // null and the call throws. The loop then stops, leaving later groups
                    // untouched.
                    e.printStackTrace();
                    break;
                }
               
            }
        }
    }

    public Point pointAt(int px, int childWidth, int emptyGroupWidth, int normalGroupWidth) {
        // px is relative to the visible left edge, and adding the scroll offset turns it into a
        // content x.
        int _x = getScrollX() + px;
        Point location = null;
        int groupCount = adapter.getGroupCount();
        for( int i = 0; i < groupCount; i++ ) {
            // Only groups whose isChildEnabled is false take width here: emptyGroupWidth when
            // open, normalGroupWidth when closed. A child-enabled group goes straight to its
            // children.
            if( !adapter.isChildEnabled(i) ) {
                if( isExpanded(i) ) {
                    if( _x > emptyGroupWidth ) {
                        _x -= emptyGroupWidth;
                    } else {
                        return null; // Point on group view.
                    }
                } else {
                    if( _x > normalGroupWidth ) {
                        _x -= normalGroupWidth;
                    } else {
                        return null;
                    }
                }
            }
            // Example: childWidth 100, emptyGroupWidth 40, scroll 0, px 150, and group 0 open with
            // three children. 150 - 40 = 110, then 110 - 100 = 10, and 10 <= 100 gives Point(0,
            // 1); x is the group and y is the child.
            if( isExpanded(i) ) {
                int childCount = adapter.getChildrenCount(i);
                for( int j = 0; j < childCount; j++ ) {
                    // A position exactly on a boundary belongs to the earlier item, because the
                    // test is strictly greater.
                    if( _x > childWidth ) {
                        _x -= childWidth;
                    } else {
                        return new Point(i, j);
                    }
                }
            }
        }
        // Reached when x lies past the last item, and it is null.
        return location;
    }

    /**
     * Load the expandable state of the listview from the preference
     */
    public static void loadExpandState(HExpandableListView eListview,
            ExpandableGroupAdapter adapter, final String preferenceKey) {
        if( eListview != null && adapter != null ) {
            // Every group defaults to open, so groups missing from the saved list start expanded.
            boolean expand[] = new boolean[adapter.getGroupCount()];
            for( int i = 0; i < expand.length; i++ ) {
                expand[i] = true;
            }
            ArrayList<Integer> closedList = DefaultPrefs.loadIntList(preferenceKey);
            if( closedList != null ) {
                for( int i = 0; i < closedList.size(); i++ ) {
                    int index = closedList.get(i);
                    // Saved indices at or above the current group count are ignored.
                    if( expand.length > index ) {
                        expand[index] = false;
                    }
                }
            }
            // setExpandData reapplies the disabled and isChildEnabled rules, so those can override
            // the saved state.
            eListview.setExpandData(expand);
            eListview.updateVisibility();
        }
    }

    /**
     * Save the expandable state of the listview to the preference
     */
    public static void saveExpandState(HExpandableListView eListview,
            ExpandableGroupAdapter adapter, final String preferenceKey) {
        if( eListview != null && adapter != null ) {
            // Only closed groups are saved. For example, four groups with 1 and 3 closed store [1,
            // 3].
            ArrayList<Integer> closeList = new ArrayList<Integer>();
            for( int i = 0; i < adapter.getGroupCount(); i++ ) {
                if( !eListview.isExpanded(i) ) {
                    closeList.add(i);
                }
            }
            DefaultPrefs.saveIntList(preferenceKey, closeList);
        }
    }

}
