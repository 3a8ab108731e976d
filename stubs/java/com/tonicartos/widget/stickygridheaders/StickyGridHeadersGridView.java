/* Stand-in for the customised, obfuscated StickyGridHeaders library (com.tonicartos:stickygridheaders):
   a GridView over a StickyGridHeadersBaseAdapter. Each section gets a header cell drawn across its
   row, then its items, then empty cells up to the end of the row. Item listeners receive adapter
   positions; a header click goes to j, the section at the top of the grid to i. Headers scroll with
   the grid (they are not pinned). */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * There is no dispatchDraw or touch override here. The published library draws the top section's
 * header pinned over the grid and takes taps on it, while this grid draws and handles a header
 * only in its own row.
 */
public class StickyGridHeadersGridView extends GridView implements AbsListView.OnScrollListener {
    private Sections sections;
    private int columns = 1;
    private i headerChangedListener;
    private j headerClickListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnScrollListener scrollListener;
    private long topHeader = -1;
    private int keepSection, keepOffset = -1;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(AUTO_FIT);
        setClipChildren(false);
        super.setOnScrollListener(this);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int cell, long id) {
                if (sections == null) {
                    if (itemClickListener != null) itemClickListener.onItemClick(parent, view, cell, id);
                    return;
                }
                int s = sections.sectionOf(cell), off = cell - sections.start[s];
                if (off == 0) {
                    if (headerClickListener != null) headerClickListener.a(parent, view, s);
                } else if (sections.itemAt(cell) >= 0 && itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, sections.itemAt(cell), id);
                }
            }
        });
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int cell, long id) {
                int pos = sections == null ? cell : sections.itemAt(cell);
                return pos >= 0 && itemLongClickListener != null && itemLongClickListener.onItemLongClick(parent, view, pos, id);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sections = adapter instanceof StickyGridHeadersBaseAdapter ? new Sections((StickyGridHeadersBaseAdapter) adapter) : null;
        super.setAdapter(sections != null ? sections : adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Registers the listener told which section heads the first visible row. */
    public void a(i listener) {
        headerChangedListener = listener;
    }

    /** Registers the header-click listener. */
    public void a(j listener) {
        headerClickListener = listener;
    }

    /** Remembers the item (or header) in grid cell position, for getKeepPosition after a resize. */
    public void b(int position) {
        keepOffset = -1;
        if (sections == null) {
            keepSection = -1;
            keepOffset = position;
        } else if (sections.getCount() > 0) {
            keepSection = sections.sectionOf(position);
            int item = sections.itemAt(position);
            keepOffset = item < 0 ? -1 : item - sections.firstItem[keepSection];
        }
    }

    /** The grid cell of what b() remembered, under the current column count. */
    public int getKeepPosition() {
        if (sections == null) return Math.max(keepOffset, 0);
        setColumns(columnsFor(getWidth()));
        if (sections.getCount() == 0 || keepSection >= sections.count.length) return 0;
        return keepOffset < 0 ? sections.start[keepSection] : sections.start[keepSection] + columns + keepOffset;
    }

    /** Scrolls to the header of a section. */
    public void setSelectionHeader(int header) {
        if (sections != null && header >= 0 && header < sections.count.length) setSelection(sections.start[header]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a parent's trial pass with an unspecified width would change the columns back and forth,
        // and each change resets the grid to its first row, dropping a scroll to a header
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) setColumns(columnsFor(MeasureSpec.getSize(widthMeasureSpec)));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getNumColumns() > 0) setColumns(getNumColumns());
    }

    private int columnsFor(int width) {
        int w = width - getPaddingLeft() - getPaddingRight(), cw = getRequestedColumnWidth(), hs = getRequestedHorizontalSpacing();
        if (getNumColumns() > 0 && cw <= 0) return getNumColumns();
        return (cw > 0 && w > 0) ? Math.max(1, (w + hs) / (cw + hs)) : columns;
    }

    private void setColumns(int n) {
        if (n != columns) {
            columns = n;
            if (sections != null) sections.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (sections != null && visibleItemCount > 0 && firstVisibleItem < sections.getCount()) {
            int s = sections.sectionOf(firstVisibleItem);
            if (s != topHeader) {
                topHeader = s;
                if (headerChangedListener != null) headerChangedListener.a(s, s);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    /** Lays the sections of the wrapped adapter out as grid cells. */
    private class Sections extends BaseAdapter {
        final StickyGridHeadersBaseAdapter adapter;
        int[] count = new int[0], start = new int[0], firstItem = new int[0];
        int total;
        View lastHeader, lastItem;

        Sections(StickyGridHeadersBaseAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            measure();
        }

        void measure() {
            int n = adapter.getNumHeaders();
            count = new int[n];
            start = new int[n];
            firstItem = new int[n];
            int cell = 0, item = 0;
            for (int s = 0; s < n; s++) {
                count[s] = adapter.getCountForHeader(s);
                start[s] = cell;
                firstItem[s] = item;
                item += count[s];
                cell += columns + (count[s] + columns - 1) / columns * columns;
            }
            total = cell;
        }

        @Override
        public void notifyDataSetChanged() {
            measure();
            super.notifyDataSetChanged();
        }

        int sectionOf(int cell) {
            int lo = 0, hi = start.length - 1;
            while (lo < hi) {
                int mid = (lo + hi + 1) / 2;
                if (start[mid] <= cell) lo = mid; else hi = mid - 1;
            }
            return lo;
        }

        /** Adapter position of the item in a cell, or -1 for a header or an empty cell. */
        int itemAt(int cell) {
            int s = sectionOf(cell), k = cell - start[s] - columns;
            return (k >= 0 && k < count[s]) ? firstItem[s] + k : -1;
        }

        @Override
        public int getCount() {
            return total;
        }

        @Override
        public Object getItem(int cell) {
            int pos = itemAt(cell);
            return pos < 0 ? null : adapter.getItem(pos);
        }

        @Override
        public long getItemId(int cell) {
            int pos = itemAt(cell);
            return pos < 0 ? -1 : adapter.getItemId(pos);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int cell) {
            int pos = itemAt(cell);
            if (pos >= 0) return adapter.getItemViewType(pos);
            return cell == start[sectionOf(cell)] ? adapter.getViewTypeCount() : adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int cell) {
            int pos = itemAt(cell);
            return pos >= 0 ? adapter.isEnabled(pos) : cell == start[sectionOf(cell)];
        }

        @Override
        public View getView(int cell, View convertView, ViewGroup parent) {
            int s = sectionOf(cell), pos = itemAt(cell);
            if (pos >= 0) {
                lastItem = adapter.getView(pos, convertView, parent);
                return lastItem;
            }
            if (cell == start[s]) {
                HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
                View view = adapter.getHeaderView(s, old, header);
                if (view != old) {
                    header.removeAllViews();
                    header.addView(view);
                }
                lastHeader = header;
                return header;
            }
            Filler filler = convertView instanceof Filler ? (Filler) convertView : new Filler(getContext());
            filler.target = cell - start[s] < columns ? lastHeader : lastItem;
            return filler;
        }
    }

    /** First cell of a header row; its header view spans the grid's width. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        private int rowWidth(int widthMeasureSpec) {
            int w = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            return w > 0 ? w : MeasureSpec.getSize(widthMeasureSpec);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            int h = 0;
            if (child != null) {
                child.measure(MeasureSpec.makeMeasureSpec(rowWidth(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h = child.getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /** Empty cell as high as the header or item before it in its row. */
    private static class Filler extends View {
        View target;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), target == null ? 0 : target.getMeasuredHeight());
        }
    }
}
