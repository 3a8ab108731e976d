// Stand-in for the ViewFlow library (org.taptwo.android.widget.CircleFlowIndicator): a row of dots,
// one per page of its ViewFlow, with the shown page filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
    private ViewFlow viewFlow;
    private int current;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes never change the dots here: the 4dp radius and the white colours are
        // fixed, whereas the library's indicator reads its radius and colours from styled
        // attributes.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x80FFFFFF);
    }

    void setViewFlow(ViewFlow flow) {
        viewFlow = flow;
        current = flow.getSelectedItemPosition();
        requestLayout();
        invalidate();
    }

    public void onSwitched(View view, int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = viewFlow == null ? 0 : viewFlow.getCount();
        int w = resolveSize((int) (count * radius * 3 + getPaddingLeft() + getPaddingRight()), widthMeasureSpec);
        int h = resolveSize((int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewFlow == null ? 0 : viewFlow.getCount();
        float step = radius * 3;
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
