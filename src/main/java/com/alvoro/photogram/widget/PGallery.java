/*
 * Horizontal scroll view holding one LinearLayout row of views from a SpinnerAdapter, forwarding
 * clicks and long clicks to optional AdapterView listeners. setDeckAdapter builds the row once and
 * registers an observer that rebinds the existing views when the data changes. Each onMeasure
 * records every item's width in childWidths. getFirstVisiblePosition, getLastVisiblePosition and
 * setSelection sum those widths to map between scroll offsets and positions.
 */
package com.alvoro.photogram.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

/**
 * Horizontal gallery backed by a SpinnerAdapter.
 */
public class PGallery extends HorizontalScrollView {
    private SpinnerAdapter adapter;
    /**
     * One width per item in row order, with GONE items counted as 0. It is refilled on every
     * measure.
     */
    private ArrayList<Integer> childWidths;

    public PGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildWidths();
    }

    public PGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildWidths();
    }

    public PGallery(Context context) {
        super(context);
        initChildWidths();
    }

    /**
     * Called from every constructor so that the list exists before the first measure.
     */
    public void initChildWidths() {        
        if (childWidths == null)
            childWidths = new ArrayList<Integer>();        
    }

    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    public void setOnDeckItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeckItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setDeckAdapter(SpinnerAdapter adapter) {
        // populate fixes which item views exist, and later data changes only rebind them through
        // refreshChildViews.
        this.adapter = adapter;
        populate();
        refreshChildViews();
        
        // When any data set changed, refresh child view    
        this.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshChildViews();
                super.onChanged();
            }

            @Override
            public void onInvalidated() {
                refreshChildViews();
                super.onInvalidated();
            }
        });
    }

    private void populate() {
        if (getChildCount() != 0)
            removeAllViews();
        LinearLayout layout = new LinearLayout(getContext());        
        for (int i = 0; i < adapter.getCount(); i++) {
            final View view = adapter.getView(i, null, null);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener gets a null parent and id 0, so only the view and position
                        // carry data.
                        itemClickListener.onItemClick(null, view, position, 0);
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener == null)
                        return false;
                    return itemLongClickListener.onItemLongClick(null, view, position, 0);
                }
            });
            layout.addView(view);
        }
        addView(layout);
    }

    public void refreshChildViews() {
        LinearLayout layout = (LinearLayout)getChildAt(0);
        if (layout == null)
            return;        
        // Only existing children are rebound. Past the row's end getChildAt gives null, and the
        // view the adapter returns is not added, so a changed count needs another setDeckAdapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = layout.getChildAt(i);
            adapter.getView(i, v, null);        
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are read before super measures, so they come from the last layout. Before the
        // first layout they are all 0.
        measureChildWidths();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void measureChildWidths() {
        childWidths.clear();
        LinearLayout layout = (LinearLayout)getChildAt(0);
        if (layout == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = layout.getChildAt(i);
            // Null children are skipped, so childWidths stops at the end of the row even if the
            // adapter has more items.
            if( v == null )
                continue;
            if( v.getVisibility() == View.GONE ) {
                childWidths.add(0);                
            } else {
                childWidths.add(v.getWidth());
            }
        }
    }

    public int getFirstVisiblePosition() {
        if (getWidth() > 0) {
            int left = getScrollX();
            int current = 0;
            // Example: widths 100, 100, 100 with scroll 150. The running sum is 100, then 200 >=
            // 150, giving position 1. It returns -1 before layout or when the scroll lies past
            // every item.
            for (int i = 0; i < childWidths.size(); i++) {
                current += childWidths.get(i);
                if (left <= current)
                    return i;
            }
            return -1;
        }
        return -1;
    }

    public int getLastVisiblePosition() {
        if (getWidth() > 0) {
            // Example: widths 100, 100, 100, scroll 150 and view width 120. The right edge is 270,
            // and the sum first reaches it at 300, position 2. If the right edge passes the total
            // width, -1 is returned.
            int right = getScrollX() + getWidth();
            int current = 0;
            for (int i = 0; i < childWidths.size(); i++) {
                current += childWidths.get(i);
                if (right <= current)
                    return i;
            }
            return -1;
        }
        return -1;
    }

    public void scrollByDelta(final int delta) {
        // The change is posted to the view's message queue instead of applied at once.
        post(new Runnable() {
            @Override
            public void run() {
                setScrollX(getScrollX() + delta);
            }
        });
    }

    
    public void setSelection(int position) {        
        int itemWidth = 0;
        int offset = 0;
        // The offset adds the widths of the items before position, but only while position is
        // below childWidths' size. Otherwise offset and itemWidth stay 0.
        for (int i = 0; i < position; i++) {
            if (position < childWidths.size()) {
                itemWidth = childWidths.get(i);
                offset += itemWidth;
            }
        }        
        // itemWidth holds the width of the item just before position. Example: widths 100, 120,
        // 80, position 2 and view width 200 give offset 220 and itemWidth 120, so scroll x is 220
        // + 60 - 100 = 180.
        this.scrollTo(offset + itemWidth / 2 - getWidth() / 2, 0);
    }
    
}
