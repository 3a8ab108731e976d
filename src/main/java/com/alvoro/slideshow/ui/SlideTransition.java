/*
 * Holds three bitmaps: the current slide, the previous slide moving out and a preloaded next
 * slide. showBitmap moves current into previous and starts the clock. Each draw computes progress
 * over a fixed time and, once it reaches 1, drops previous and reports the transition done.
 * Reporting done stops the slide root's frame requests. invalidate does nothing until attach has
 * given it a view.
 */
package com.alvoro.slideshow.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.alvoro.photogram.util.DisplayOptions;

/**
 * Animates from the slide that is up to the next one in a DisplayOptions style (none, fade in/out,
 * zoom out, pan and zoom), drawn into the slide root view.
 */
public class SlideTransition {
    /**
     * Transition length in milliseconds; the style changes the look, not the time.
     */
    static final long DURATION = 800;

    private int style = DisplayOptions.STYLE_FADE;
    private Bitmap current, previous, next;
    private long startTime = -1;
    private View target;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    void attach(View view) {
        target = view;
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /** Ends a running transition: the slide that is up stays, still. */
    public void reset() {
        previous = null;
        startTime = -1;
        invalidate();
    }

    /** Ends the transition and drops the preloaded slide. */
    public void stop() {
        reset();
        next = null;
    }

    /** Preloads the slide that comes next. */
    public void setNextBitmap(Bitmap bitmap, int orientation) {
        next = bitmap;
    }

    /**
     * Starts the transition to bitmap. The slide loader hands bitmaps already turned upright
     * (EXIF applied), so the orientation needs no further turn.
     */
    public void showBitmap(Bitmap bitmap, int orientation) {
        // Showing the bitmap already up is ignored, so the transition doesn't restart.
        if (bitmap == current) return;
        previous = current;
        current = bitmap;
        // A preloaded slide that is now shown is no longer held as next.
        if (next == bitmap) next = null;
        // The first slide (no previous) and STYLE_NONE get no clock, so they appear at once.
        startTime = (previous == null || style == DisplayOptions.STYLE_NONE) ? -1 : SystemClock.uptimeMillis();
        invalidate();
    }

    private void invalidate() {
        if (target != null) target.postInvalidate();
    }

    /** Draws the slides; returns true while the transition still runs. */
    boolean draw(Canvas canvas, int width, int height) {
        float t = 1f;
        if (startTime >= 0) {
            // Progress is capped at 1; 400 ms in gives 0.5.
            t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
            if (t >= 1f) {
                startTime = -1;
                // Ending here inside draw drops the reference to the old bitmap.
                previous = null;
            }
        }
        boolean running = startTime >= 0;
        // previous is drawn only while running, so after the end only current shows.
        Bitmap prev = running ? previous : null;
        switch (style) {
            case DisplayOptions.STYLE_ZOOM_OUT:
                // The old slide fades out at normal size while the new one fades in, shrinking
                // from 1.3x; at 0.5 it is 1.15x at alpha 0.5.
                drawFit(canvas, prev, width, height, 1f, 0f, 1f - t);
                drawFit(canvas, current, width, height, 1f + 0.3f * (1f - t), 0f, t);
                break;
            case DisplayOptions.STYLE_PAN_ZOOM:
                // The old slide slides left by the progress times the width. The new one enters
                // from the right, starting 15% larger; on a 1000 px view at 0.5 it is 500 px right
                // at 1.075x.
                drawFit(canvas, prev, width, height, 1f, -t * width, 1f);
                drawFit(canvas, current, width, height, 1f + 0.15f * (1f - t), (1f - t) * width, 1f);
                break;
            case DisplayOptions.STYLE_NONE:
                drawFit(canvas, current, width, height, 1f, 0f, 1f);
                break;
            default:
                // Fade, and any other style value, is a crossfade with alphas 1 - t and t.
                drawFit(canvas, prev, width, height, 1f, 0f, 1f - t);
                drawFit(canvas, current, width, height, 1f, 0f, t);
                break;
        }
        return running;
    }

    /** Draws bmp centred and fitted into width x height, scaled, moved by dx, with alpha 0..1. */
    private void drawFit(Canvas canvas, Bitmap bmp, int width, int height, float scale, float dx, float alpha) {
        if (bmp == null || bmp.isRecycled() || width <= 0 || height <= 0) return;
        // scale multiplies the fit factor, so above 1 the slide overflows the view around its
        // centre.
        float fit = Math.min(width / (float) bmp.getWidth(), height / (float) bmp.getHeight()) * scale;
        float w = bmp.getWidth() * fit, h = bmp.getHeight() * fit;
        float left = (width - w) / 2f + dx, top = (height - h) / 2f;
        // The one shared paint gets its alpha before every bitmap, clamped to 0..1 and then
        // rounded to 0..255, so 0.5 becomes 128.
        paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
        canvas.drawBitmap(bmp, null, new RectF(left, top, left + w, top + h), paint);
    }
}
