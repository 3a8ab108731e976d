/*
 * Frame layout that draws a guide line from a start point to an end point over its children,
 * optionally capped with a point drawable at the end. Callers set coordinates through
 * updateContainer or setGuideLineEndPoint and then call invalidateContainer so draw runs again,
 * since neither setter invalidates. draw lazily loads a default drawable and paint through
 * setGuideLine. isInPaddingArea tests whether a point falls in the larger of the top or bottom
 * padding.
 */
package com.alvoro.photogram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.FrameLayout;

import com.alvoro.cameraace.R;

public class HoverPopupContainer extends FrameLayout {

  static final boolean LOG_ENABLED = true;
  static final String TAG = "HoverPopupContainer";

  final HoverPopup popup;
  private int pointDrawableWidth, pointDrawableHeight;
  private Drawable pointDrawable;
  private Paint paint;
  /**
   * Coordinates in this view's own pixel space; all stay zero until a setter runs.
   */
  private int startX, startY, endX, endY;
  private boolean ringEnabled;

  public HoverPopupContainer(HoverPopup p, Context context) {
    super(context);
    popup = p;
    ringEnabled = false;
  }

  public void setGuideLine(int resId, int color) {
    pointDrawable = getResources().getDrawable(resId);
    pointDrawableWidth = pointDrawable.getIntrinsicWidth();
    pointDrawableHeight = pointDrawable
        .getIntrinsicHeight();
    // Bounds sit at the origin; draw translates the canvas to centre the drawable on the end
    // point.
    pointDrawable.setBounds(0, 0,
        pointDrawableWidth,
        pointDrawableHeight);

    paint = new Paint();
    paint.setStrokeWidth(3);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setColor(color);
    paint.setAntiAlias(true);
  }

  public void invalidateContainer() {
    if (LOG_ENABLED)
      Log.d(TAG, "HoverPopupContainer.updateContainer()");
    invalidate();
  }

  public void updateContainer(int sX, int sY, int eX, int eY,
      boolean ringEnabled) {
    if (LOG_ENABLED)
      Log.d(TAG, "HoverPopupContainer.updateContainer()");

    startX = sX;
    startY = sY;
    endX = eX;
    endY = eY;

    this.ringEnabled = ringEnabled;
  }

  public void setGuideLineEndPoint(int eX, int eY) {
    endX = eX;
    endY = eY;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    if (LOG_ENABLED)
      Log.d(TAG, "HoverPopupContainer.onDraw() RingEnabled : " + ringEnabled
          + " s.x : " + startX + " s.y : " + startY + " e.x : " + endX
          + " e.y : " + endY + " Drawable : " + pointDrawable);

    // Nothing is drawn over the layout until it has a first child.
    if (getChildCount() == 0 || getChildAt(0) == null)
      return;

    // Paint is created only in setGuideLine, so this first-draw fallback keeps drawLine from
    // running without one.
    if (pointDrawable == null) {
      setGuideLine(R.drawable.hover_ic_point, 0xFF9CA2A9);
    }

    if (ringEnabled) { // 손가락 끝에 표시될 Drawable
      canvas.save();
      // With a 20x20 drawable and end (100,200), the drawable's corner moves to (90,190), centring
      // it.
      canvas.translate(endX - pointDrawableWidth / 2, endY
          - pointDrawableHeight / 2);
      pointDrawable.draw(canvas);
      canvas.restore();

      // The line stops 2 px inside the drawable's edge facing the start: end y 200 with height 20
      // gives 192 from above and 208 from below. Equal y values draw no line.
      if (startY < endY) { // 방향에 따라 Line의 끝점을 다르게 그림.
        canvas.drawLine(startX, startY, endX, endY - pointDrawableHeight / 2
            + 2, paint);
      } else if (startY > endY) {
        canvas.drawLine(startX, startY, endX, endY + pointDrawableHeight / 2
            - 2, paint);
      }
    } else {
      canvas.drawLine(startX, startY, endX, endY, paint);
    }
  }

  protected boolean isInPaddingArea(int x, int y) {
    // Only the larger padding counts: rows up to paddingTop match when top is larger, the last
    // paddingBottom rows when bottom is larger, and equal paddings never match.
    if (getPaddingTop() > getPaddingBottom() && x < getWidth()
        && y <= getPaddingTop()) {
      return true;
    } else if (getPaddingTop() < getPaddingBottom() && x < getWidth()
        && y >= getHeight() - getPaddingBottom()) {
      return true;
    }

    return false;
  }
}
