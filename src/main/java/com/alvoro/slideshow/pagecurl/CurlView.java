/*
 * Draws the book with Canvas, using pages fetched through the provider and kept in a small bitmap
 * cache. A flip is a timed animation: startFlip records the start time, and each onDraw computes
 * progress from the elapsed time over animDuration. The draw that reaches the end finishes the
 * flip, moves currentIndex by the direction and tells the listener. While a flip runs, no new flip
 * starts, and the index changes only when the flip ends.
 */
package com.alvoro.slideshow.pagecurl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A photo book drawn with Canvas: one page (view mode 1) or two pages side by side (view mode 2).
 * Flipping turns the page over with an animation. The current index is the page shown in one-page
 * mode and the right page in two-page mode; the left page is the one before it.
 */
public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    /** Supplies the page count and the page bitmaps. */
    public interface PageProvider {
        int getPageCount();

        Bitmap getPage(int index);
    }

    /** Told when a flip has ended, and when a flip past the last page was asked for. */
    public interface ViewListener {
        void onPageChanged(int leftIndex);

        void onLastPageFlipped();
    }

    public interface SizeObserver {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private ViewListener viewListener;
    private SizeObserver sizeObserver;
    private boolean touchPressure;
    private int viewMode = SHOW_ONE_PAGE;
    private int currentIndex;
    private int animDuration = 800;
    /**
     * -1 means no flip is running; otherwise this is the uptime in milliseconds when the flip
     * started.
     */
    private long flipStart = -1;
    private int flipDirection; // 1 forward, -1 back
    /**
     * Decoded pages by index. Trimmed after each flip and cleared when the provider changes or on
     * pause.
     */
    private final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shade = new Paint();

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider provider) {
        pageProvider = provider;
        // Cached bitmaps came from the old provider, so they are dropped.
        cache.clear();
        invalidate();
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    public void setViewObserver(SizeObserver observer) {
        sizeObserver = observer;
    }

    /** Kept for the touch handling of the host; the Canvas curl draws the same either way. */
    public void setEnableTouchPressure(boolean enable) {
        touchPressure = enable;
    }

    public void setAnimDuration(int millis) {
        // Kept at least 1 ms, so computing the flip progress never divides by zero.
        animDuration = Math.max(1, millis);
    }

    public void setViewMode(int mode) {
        // Any mode other than two pages falls back to one page.
        viewMode = mode == SHOW_TWO_PAGES ? SHOW_TWO_PAGES : SHOW_ONE_PAGE;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        int count = getPageCount();
        // Clamped to the pages that exist: 7 with 5 pages becomes 4, and no pages gives 0. A
        // running flip is abandoned without telling the listener.
        currentIndex = count <= 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        flipStart = -1;
        invalidate();
    }

    /** Starts turning to the next page; false (and the listener told) when at the last page. */
    public boolean flipForward() {
        // A flip already running counts as success, so a timer tick or swipe during the animation
        // doesn't start a second flip.
        if (flipStart >= 0) return true;
        // With 0 pages the limit is -1, so every index counts as the last page and the listener is
        // told.
        if (currentIndex >= getPageCount() - 1) {
            if (viewListener != null) viewListener.onLastPageFlipped();
            return false;
        }
        return startFlip(1);
    }

    public boolean flipBackward() {
        if (flipStart >= 0) return true;
        // At the first page this only returns false; unlike flipForward, no listener is told.
        if (currentIndex <= 0) return false;
        return startFlip(-1);
    }

    public void onResume() {
        invalidate();
    }

    /** Ends a running flip and drops the decoded pages. */
    public void onPause() {
        // Finishing the flip on pause moves the index and tells the listener now, rather than
        // losing the turn.
        if (flipStart >= 0) endFlip();
        cache.clear();
    }

    private boolean startFlip(int direction) {
        flipDirection = direction;
        flipStart = SystemClock.uptimeMillis();
        invalidate();
        return true;
    }

    private void endFlip() {
        flipStart = -1;
        currentIndex += flipDirection;
        for (int i = cache.size() - 1; i >= 0; i--) {
            // Only pages within two of the new index stay cached; at index 5 that keeps 3 to 7,
            // which covers a two-page spread and its neighbours.
            if (Math.abs(cache.keyAt(i) - currentIndex) > 2) cache.removeAt(i);
        }
        // The listener gets the left page, one below the current index.
        if (viewListener != null) viewListener.onPageChanged(currentIndex - 1);
    }

    private int getPageCount() {
        return pageProvider == null ? 0 : pageProvider.getPageCount();
    }

    private Bitmap page(int index) {
        if (pageProvider == null || index < 0 || index >= getPageCount()) return null;
        Bitmap bmp = cache.get(index);
        // A recycled bitmap is fetched again. A null result is not cached, so the next draw asks
        // the provider again.
        if (bmp == null || bmp.isRecycled()) {
            bmp = pageProvider.getPage(index);
            if (bmp != null) cache.put(index, bmp);
        }
        return bmp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeObserver != null) sizeObserver.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (w <= 0 || h <= 0) return;
        float t = -1f;
        if (flipStart >= 0) {
            // Progress runs from 0 to 1 over animDuration; with 800 ms, 200 ms in gives 0.25.
            t = (SystemClock.uptimeMillis() - flipStart) / (float) animDuration;
            if (t >= 1f) {
                // The flip ends inside onDraw, so it completes only while the view keeps drawing.
                endFlip();
                t = -1f;
            }
        }
        if (viewMode == SHOW_TWO_PAGES) {
            drawTwoPages(canvas, w, h, t);
        } else {
            drawOnePage(canvas, w, h, t);
        }
        // Only a running flip asks for another frame; a still page is drawn once.
        if (t >= 0f) postInvalidateOnAnimation();
    }

    private void drawOnePage(Canvas canvas, int w, int h, float t) {
        if (t < 0f) {
            drawPage(canvas, page(currentIndex), 0, 0, w, h);
            return;
        }
        // The turning page is cut at the fold; the page below shows on the right of it.
        int under = flipDirection > 0 ? currentIndex + 1 : currentIndex;
        int turning = flipDirection > 0 ? currentIndex : currentIndex - 1;
        // Forward, the fold moves right to left: at 0.25 on a 1000 px view it sits at 750.
        // Backward, it moves left to right and sits at 250.
        float fold = flipDirection > 0 ? (1f - t) * w : t * w;
        drawPage(canvas, page(under), 0, 0, w, h);
        canvas.save();
        // Only the part of the turning page left of the fold is drawn.
        canvas.clipRect(0, 0, fold, h);
        drawPage(canvas, page(turning), 0, 0, w, h);
        canvas.restore();
        // The strip is half the distance to the nearer edge, so it shrinks to nothing at both ends
        // of the flip.
        drawFold(canvas, fold, Math.min(fold, w - fold) / 2f, h);
    }

    private void drawTwoPages(Canvas canvas, int w, int h, float t) {
        float half = w / 2f;
        if (t < 0f) {
            // At index 0 the left page is -1, so page returns null and the left half stays empty.
            drawPage(canvas, page(currentIndex - 1), 0, 0, half, h);
            drawPage(canvas, page(currentIndex), half, 0, w, h);
            return;
        }
        // The leaf turns about the spine; its front is squeezed on one side, then its back on the
        // other.
        int leaf = flipDirection > 0 ? currentIndex : currentIndex - 1;
        // The pages that don't move are drawn first. Forward, that is the left page and the page
        // after the leaf; backward, the page before the left and the current right page.
        drawPage(canvas, page(flipDirection > 0 ? currentIndex - 1 : currentIndex - 2), 0, 0, half, h);
        drawPage(canvas, page(flipDirection > 0 ? currentIndex + 1 : currentIndex), half, 0, w, h);
        // The leaf width goes from half to 0 and back to half. With half at 500 px, it is 250 px
        // at 0.25 and 0 at 0.5, so the leaf turns edge-on at the spine.
        float width = Math.abs(1f - 2f * t) * half;
        // Forward, the leaf is on the right for the first half of the flip and on the left for the
        // second; backward, the reverse.
        boolean onRight = (flipDirection > 0) == (t < 0.5f);
        if (onRight) {
            drawPage(canvas, page(leaf), half, 0, half + width, h);
            drawFold(canvas, half + width, width / 4f, h);
        } else {
            drawPage(canvas, page(leaf), half - width, 0, half, h);
            drawFold(canvas, half - width + width / 4f, width / 4f, h);
        }
    }

    /** The curled edge: a light strip with a shadow, ending at x. */
    private void drawFold(Canvas canvas, float x, float width, int h) {
        // No strip is drawn at zero width, as at mid-flip in two-page mode or at either end of a
        // one-page flip.
        if (width <= 0f) return;
        shade.setColor(0x66FFFFFF);
        canvas.drawRect(x - width, 0, x, h, shade);
        shade.setColor(0x44000000);
        canvas.drawRect(x, 0, x + width / 2f, h, shade);
    }

    /** Draws bmp fitted and centred in the rectangle. */
    private void drawPage(Canvas canvas, Bitmap bmp, float left, float top, float right, float bottom) {
        // A slice of zero width, such as the leaf at mid-flip, is skipped.
        if (bmp == null || bmp.isRecycled() || right <= left) return;
        float rw = right - left, rh = bottom - top;
        // The smaller scale keeps the whole bitmap inside the rectangle. A 2000x1000 bitmap in
        // 500x500 scales by 0.25 to 500x250, with 125 px above and below.
        float fit = Math.min(rw / bmp.getWidth(), rh / bmp.getHeight());
        float bw = bmp.getWidth() * fit, bh = bmp.getHeight() * fit;
        float x = left + (rw - bw) / 2f, y = top + (rh - bh) / 2f;
        canvas.drawBitmap(bmp, null, new RectF(x, y, x + bw, y + bh), paint);
    }
}
