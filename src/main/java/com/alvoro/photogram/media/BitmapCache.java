/*
 * Keeps decoded bitmaps in a string-keyed LRU cache sized to one eighth of the heap limit,
 * measured in kilobytes. The cache is built on the first call to put, get or clear, since each of
 * them goes through getCache.
 */
package com.alvoro.photogram.media;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public class BitmapCache {

    private LruCache<String, Bitmap> cache;

    private LruCache<String, Bitmap> getCache() {
        if (null == cache) {
            createCache();
        }

        return cache;
    }

    private void createCache() {
        // Example: a 64 MB heap limit gives 65536 KB here and a cache budget of 8192 KB. sizeOf
        // reports each bitmap in KB, so both sides use the same unit.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxSize / 8;
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return getBitmapSize(key, value);
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            protected int getBitmapSize(String key, Bitmap value) {
                return Build.VERSION.SDK_INT < 12 ? (value.getRowBytes() * value.getHeight()) / 1024 : value.getByteCount() / 1024;
            }
        };
    }

    public void put(String key, Bitmap bitmap) {
        // An existing entry is never replaced, and a null bitmap is never stored.
        if (null == get(key) && null != bitmap) {
            getCache().put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return getCache().get(key);
    }

    public void clear() {
        getCache().evictAll();
    }
}
