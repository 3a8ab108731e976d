/*
 * Key made of a bitmap config, a reversed flag and a sample size, compared field by field and
 * copied by shallow clone.
 */
package com.alvoro.slideshow.ui;

import android.graphics.Bitmap;

class BitmapKey implements Cloneable {
    public Bitmap.Config config;
    public boolean reversed;
    public int sampleSize;

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int hashCode() {
        // Config must be non-null; for example, config hash 5 with sampleSize 2 gives 7, negated
        // to -7 when not reversed.
        int result = config.hashCode() ^ sampleSize;
        return reversed ? result : -result;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof BitmapKey) {
            BitmapKey other = (BitmapKey) object;
            return reversed == other.reversed && config == other.config && sampleSize == other.sampleSize;
        }
        return false;
    }

    public BitmapKey copy() {
        try {
            return (BitmapKey) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable, so the checked exception
            // becomes an error.
            throw new AssertionError(e);
        }
    }
}
