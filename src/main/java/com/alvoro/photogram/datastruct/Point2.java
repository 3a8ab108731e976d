/*
 * Mutable pair of integer coordinates with a pair-equality check; (-1, -1) marks an unset value,
 * which a no-argument instance, starting at (0, 0), is not.
 */
package com.alvoro.photogram.datastruct;

public class Point2 {
  public int x;
  public int y;

  public Point2() {}

  public Point2(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Point2(Point2 p) {
    this.x = p.x;
    this.y = p.y;
  }

  public void set(int x, int y) {
    this.x = x;
    this.y = y;
  }
  
  public final boolean matches(int i, int j) {
    return x == i && y == j;
  }
  
  public boolean isUnset() {
    return -1 == x && -1 == y;
  }
}
