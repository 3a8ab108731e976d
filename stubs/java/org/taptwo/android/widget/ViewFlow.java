// Stand-in for the ViewFlow library (org.taptwo.android.widget.ViewFlow): a small working horizontal
// pager that shows one adapter view at a time, flips on a horizontal fling and reports the shown page
// to its OnItemSelectedListener and its flow indicator.
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
    private Adapter adapter;
    private int current;
    private View currentView;
    private CircleFlowIndicator indicator;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setSelection(Math.min(current, Math.max(0, getCount() - 1)));
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The page never follows the finger, as the library's does; only a fling more
                // horizontal than vertical flips one page, and a leftward one (negative velocity)
                // goes forward.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                if (velocityX < 0) showNext(); else showPrevious();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        current = 0;
        setSelection(0);
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        if (indicator != null) indicator.setViewFlow(this);
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public int getSelectedItemPosition() {
        return current;
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void showNext() {
        if (current + 1 < getCount()) setSelection(current + 1);
    }

    public void showPrevious() {
        if (current > 0) setSelection(current - 1);
    }

    /** Shows the page at position and reports it. */
    @Override
    public void setSelection(int position) {
        // Unlike the library's ViewFlow, which keeps the pages beside the shown one loaded and
        // scrolls between them, this one holds only the shown page, rebuilt from the adapter with
        // no view to reuse.
        removeAllViewsInLayout();
        currentView = null;
        if (getCount() == 0) return;
        current = Math.max(0, Math.min(position, getCount() - 1));
        currentView = adapter.getView(current, null, this);
        LayoutParams lp = currentView.getLayoutParams();
        if (lp == null) lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(currentView, 0, lp, true);
        requestLayout();
        invalidate();
        if (indicator != null) indicator.onSwitched(currentView, current);
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) listener.onItemSelected(this, currentView, current, adapter.getItemId(current));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentView != null) {
            currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentView != null) currentView.layout(0, 0, right - left, bottom - top);
    }

    /** Re-lays out the shown page for the new screen size. */
    public void onConfigurationChanged(Configuration newConfig) {
        requestLayout();
    }
}
