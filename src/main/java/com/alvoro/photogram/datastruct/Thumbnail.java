/*
 * Holds a bitmap together with its source, destination and hit rectangles and an int state that
 * starts at 0.
 */
package com.alvoro.photogram.datastruct;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Thumbnail {
  Bitmap bitmap = null;
  /**
   * The three rectangles are allocated once and updated in place by the setters, so a Rect
   * returned by a getter reflects later set calls.
   */
  Rect srcRect = new Rect();
  Rect dstRect = new Rect();
  Rect hitRect = new Rect();
  int state = 0;

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Rect getSrcRect() {
    return srcRect;
  }

  public void setSrcRect(int l, int t, int r, int b) {
    this.srcRect.set(l, t, r, b);
  }

  public Rect getDstRect() {
    return dstRect;
  }

  public void setDstRect(int l, int t, int r, int b) {
    this.dstRect.set(l, t, r, b);
  }

  public Rect getHitRect() {
    return hitRect;
  }

  public void setHitRect(int l, int t, int r, int b) {
    this.hitRect.set(l, t, r, b);
  }

}
