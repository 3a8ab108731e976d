/*
 * Composes a framed copy of a photo. render builds a FrameMaterial from the photo, the two caption
 * strings and a frame id, then either copies the photo unchanged or hands the material to
 * drawFrame. drawFrame sizes an ARGB_8888 canvas through frameWidth and frameHeight and paints in
 * a fixed order: the photo (drawBase), then the border (drawBorder), then the caption text
 * (drawCaption and its helpers). Frame id 0 means no border, ids that FrameCatalog.hasFrame
 * accepts are smart frames built from an edge strip and four corners, and any other id is a single
 * stretched image. The instance only holds the frame index and texts that applyFrame passes to the
 * static render.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;

import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.photogram.util.FrameMaterial;
import com.alvoro.photogram.util.UtilBmp;

/**
 * Frame render
 */
public class FrameRenderer {
    public static final String TAG = "PFunctionFrame";
    /**
     * Caption size at the target resolution; textSizeFor scales it by outViewW /
     * CommonUtils.getTargetResolution() and may shrink it further for long text.
     */
    public static final int TEXT_SIZE_BASE = 70;
    /**
     * Starts at 0, which renders the photo with no border.
     */
    private int frameIndex = 0;
    /**
     * Passed to FrameMaterial as its title argument by applyFrame; empty until set.
     */
    private String topText = "";
    /**
     * Passed to FrameMaterial as its location argument by applyFrame; empty until set.
     */
    private String bottomText = "";
    private PEffectActivity effectActivity;

    private Context context;
    /**
     * Only stored and returned here; nothing in the rendering path reads it.
     */
    private long timestamp;

    public FrameRenderer(PEffectActivity effectActivity) {
        this.effectActivity = effectActivity;
        // The activity doubles as the Context used for fonts and frame bitmaps, and as the target
        // of refreshEffect.
        this.context = this.effectActivity;
    }

    /**
     * Returns a new bitmap, or null when the input is null or the output canvas could not be
     * allocated.
     */
    public Bitmap applyFrame(Bitmap bitmap) {
        return render(context, bitmap, topText, bottomText, getFrameIndex());
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The setters do not redraw anything themselves; callers change the frame or texts and then
     * call this to make the activity redraw its main image.
     */
    public void refreshEffect() {
        effectActivity.refreshMainImage2();
    }

    /**
     * A null bitmap yields null; otherwise the result is a new bitmap and the input is left
     * untouched.
     */
    public static Bitmap render(Context context, Bitmap bitmap,
                         String title, String location, int frameId) {
        Bitmap result = null;
        if (bitmap != null) {
            FrameMaterial frameMaterial = new FrameMaterial(context,
                    bitmap, title, location, frameId);

            // A smart frame whose material reports it cannot fit the photo is skipped entirely:
            // the result is a mutable ARGB_8888 copy of the input with no border or caption. Every
            // other case goes through drawFrame.
            boolean outOfMemoryBlockMake = (FrameCatalog.hasFrame(frameId) && !frameMaterial.fitsPhoto());
            if (outOfMemoryBlockMake) {
                result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                result = drawFrame(context, frameMaterial);
            }
        }
        return result;
    }

    private static Bitmap drawFrame(Context context, FrameMaterial frameMaterial) {
        Bitmap resultBitmap = null;

        // Guards against a missing material or photo by logging and returning null before any
        // canvas is allocated.
        if (frameMaterial == null || frameMaterial.getPhoto() == null) {
            Log.e(TAG, "getFrameBitmap ori_bitmap is null!");
            return resultBitmap;
        }

        int outViewW = frameWidth(frameMaterial);
        int outViewH = frameHeight(frameMaterial);

        // Catching Throwable also covers OutOfMemoryError for a large canvas, so the caller
        // receives null instead of the app failing.
        try {
            resultBitmap = Bitmap.createBitmap(outViewW, outViewH, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
            return resultBitmap;
        }

        Canvas canvas = new Canvas(resultBitmap);

        // Order matters: the border is painted after the photo so it covers the photo's edges, and
        // text is painted last so it stays above the border.
        drawBase(context, canvas, frameMaterial);
        drawBorder(context, canvas, frameMaterial);
        // The caption is drawn only when the folder or the name text is non-empty.
        if ((frameMaterial.getFolder() != null && frameMaterial.getFolder().length() > 0) ||
                (frameMaterial.getName() != null && frameMaterial.getName().length() > 0)) {
            drawCaption(context, canvas, frameMaterial);
        }
        return resultBitmap;
    }

    private static void drawBase(Context context, Canvas canvas, FrameMaterial frameMaterial) {
        Paint paint = null;
        // Frame 0 and smart frames center the photo on the canvas; for frame 0 the canvas has the
        // photo's own size, so the offset is 0. Single-image frames place the photo's top-left
        // corner at the left and top border widths.
        switch (frameMaterial.getFrameId()) {
            case 0:
                int cx = (canvas.getWidth() - frameMaterial.getPhotoWidth()) / 2;
                int cy = (canvas.getHeight() - frameMaterial.getPhotoHeight()) / 2;
                canvas.drawBitmap(frameMaterial.getPhoto(), cx, cy, paint);
                break;
            default:
            {
                if (FrameCatalog.hasFrame(frameMaterial.getFrameId()))
                {
                    cx = (canvas.getWidth() - frameMaterial.getPhotoWidth()) / 2;
                    cy = (canvas.getHeight() - frameMaterial.getPhotoHeight()) / 2;
                    canvas.drawBitmap(frameMaterial.getPhoto(), cx, cy, paint);
                }
                else
                    canvas.drawBitmap(frameMaterial.getPhoto(),
                            frameMaterial.getBorderLeft(), frameMaterial.getBorderTop(), paint);
            }
            break;
        }
    }

    private static void drawBorder(Context context, Canvas canvas, FrameMaterial frameMaterial) {
        if (frameMaterial == null)
            return;

        int frameId = frameMaterial.getFrameId();

        // Frame 0 draws no border at all; smart frames are checked first, so a smart-frame id
        // never reaches drawSingleFrame.
        if (FrameCatalog.hasFrame(frameId))
            drawSmartFrame(context, canvas, frameMaterial);
        else if (frameId != 0)
            drawSingleFrame(context, canvas, frameMaterial);
    }

    private static void drawSingleFrame(Context context, Canvas canvas, FrameMaterial frameMaterial) {
        // The frame image is loaded per call and stretched over the whole output, then recycled
        // because it is drawn only once.
        Bitmap frameBitmap = FrameCatalog.getFrameBitmapById(frameMaterial.getFrameId());

        int outViewW = frameWidth(frameMaterial);
        int outViewH = frameHeight(frameMaterial);

        Rect srcRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        Rect dstRect = new Rect(0, 0, outViewW, outViewH);
        canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);

        UtilBmp.safeRecycle2(frameBitmap);
    }

    private static void drawSmartFrame(Context context, Canvas canvas, FrameMaterial frameMaterial) {
        // Index 0 is the edge strip; indices 1 to 4 are the top-left, top-right, bottom-left and
        // bottom-right corners, matching the placement in the corner loop below.
        Bitmap[] frameBitmaps = FrameCatalog.loadFramePreviews(frameMaterial.getFrameId());
        if (frameBitmaps == null) {
            Log.e(TAG, "frame resource init failed.");
            return;
        }

        final int outViewW = frameWidth(frameMaterial);
        final int outViewH = frameHeight(frameMaterial);

        // getScale sizes the corners on the canvas, while getInverseScale converts canvas lengths
        // back into strip pixels when cropping the edges.
        float cornerFrameCornerScale = frameMaterial.getScale();
        float standardScale = frameMaterial.getInverseScale();

        //assign Rect
        Rect srcRect = new Rect();
        Rect dstRect = new Rect();

        Bitmap temp;
        int srcX0 = 0;
        int srcY0 = 0;
        int srcX1 = 0;
        int srcY1 = 0;

        int x0, y0, x1, y1;

        // Whichever dimension is the longer one gets the whole strip stretched along it; the
        // shorter side gets only a centered slice of the strip.
        int maxOw = Math.max(outViewW, outViewH);

        Bitmap boundaryBmps[] = null;
        Bitmap flipedBmp = frameBitmaps[0];
        boundaryBmps = new Bitmap[4];
        boundaryBmps[0] = flipedBmp;
        // Rotations give the right edge (90), the left edge (-90) and the bottom edge (180) from
        // the single top strip.
        boundaryBmps[1] = UtilBmp.rotateBitmap(context, flipedBmp, 90, false);
        boundaryBmps[2] = UtilBmp.rotateBitmap(context, flipedBmp, -90, false);
        boundaryBmps[3] = UtilBmp.rotateBitmap(context, flipedBmp, 180, false);

        if (boundaryBmps[1] == null || boundaryBmps[2] == null || boundaryBmps[3] == null) {
            Log.e(TAG, "boder making error in smart frame draw");
            return;
        }

        // The strip's width is its full length; half of it is the center that the crops below are
        // taken around.
        int length = frameBitmaps[0].getWidth();
        int loopCount = boundaryBmps.length;
        for (int i = 0; i < loopCount; i++) {
            if (i == 0) { // top
                temp = boundaryBmps[0];
                if (maxOw == outViewW) {
                    srcX0 = 0;
                    srcX1 = temp.getWidth();
                    srcY0 = 0;
                    srcY1 = temp.getHeight();
                } else {
                    // Centered crop for a portrait canvas: with length 1000, outViewW 601 and
                    // standardScale 1.0 the slice runs from 500 - 300 = 200 to 500 + 300 + 1 =
                    // 801, and the % 2 term keeps the odd pixel so the width stays 601.
                    srcX0 = (length / 2) - (int) (outViewW * standardScale) / 2;
                    srcX1 = (length / 2) + (int) (outViewW * standardScale) / 2
                            + (int) (outViewW * standardScale) % 2;
                    srcY0 = 0;
                    srcY1 = temp.getHeight();
                }

                x0 = 0;
                y0 = 0;
                x1 = outViewW;
                // Destination height is the top border rounded up, so a fractional border is fully
                // covered.
                y1 = (int) Math.ceil(frameMaterial.getBorderTop());
            } else if (i == 1) { // bottom, reuses the source rect of the top border
                temp = boundaryBmps[3];

                x0 = 0;
                // Bottom strip is anchored to the canvas bottom and is as tall as the bottom
                // border rounded up; it draws with the srcRect values left from the top pass, so
                // the loop order must stay top before bottom.
                y0 = outViewH - (int) Math.ceil(frameMaterial.getBorderBottom());
                x1 = outViewW;
                y1 = outViewH;
            } else if (i == 2) { // left
                temp = boundaryBmps[2];
                if (maxOw == outViewH) {
                    srcX0 = 0;
                    srcX1 = temp.getWidth();
                    srcY0 = 0;
                    srcY1 = temp.getHeight();
                } else {
                    srcX0 = 0;
                    srcX1 = temp.getWidth();
                    // Same centered crop as the top edge, taken along the strip's rotated length
                    // for a landscape canvas.
                    srcY0 = (length / 2) - (int) (outViewH * standardScale) / 2;
                    srcY1 = (length / 2) + (int) (outViewH * standardScale) / 2
                            + (int) (outViewH * standardScale) % 2;
                }

                x0 = 0;
                y0 = 0;
                x1 = (int) Math.ceil(frameMaterial.getBorderLeft());
                y1 = outViewH;
            } else if (i == 3) { // right, reuses the source rect of the left border
                temp = boundaryBmps[1];

                // Right strip is anchored to the canvas right edge; like the bottom it relies on
                // the left pass having set the source values first.
                x0 = outViewW - (int) Math.ceil(frameMaterial.getBorderRight());
                y0 = 0;
                x1 = outViewW;
                y1 = outViewH;
            } else {
                continue;
            }

            srcRect.set(srcX0, srcY0, srcX1, srcY1);
            dstRect.set(x0, y0, x1, y1);
            canvas.drawBitmap(temp, srcRect, dstRect, null);

            // Each edge bitmap is recycled right after its single draw; index 0 is the strip
            // itself, also held in frameBitmaps.
            UtilBmp.safeRecycle2(temp);
        }

        for (int i = 0, n = 4; i < n; i++) {
            int frameIndex = i + 1;
            Bitmap cornerBitmp = frameBitmaps[frameIndex];
            // A missing corner is simply skipped, leaving the edge strips visible there.
            if (cornerBitmp == null)
                continue;

            int cbitmapW = cornerBitmp.getWidth();
            int cbitmapH = cornerBitmp.getHeight();

            srcRect.set(0, 0, cbitmapW, cbitmapH);

            if (frameIndex == 1) {
                // Corners keep their aspect ratio and are scaled by getScale; a 200x150 corner at
                // scale 0.5 covers 100x75 pixels in its canvas corner.
                dstRect.set(0, 0, (int) (cbitmapW * cornerFrameCornerScale), (int) (cbitmapH * cornerFrameCornerScale));
            } else if (frameIndex == 2) {
                dstRect.set(outViewW - (int) (cbitmapW * cornerFrameCornerScale), 0, outViewW, (int) (cbitmapH * cornerFrameCornerScale));
            } else if (frameIndex == 3) {
                dstRect.set(0, outViewH - (int) (cbitmapH * cornerFrameCornerScale), (int) (cbitmapW * cornerFrameCornerScale), outViewH);
            } else if (frameIndex == 4) {
                dstRect.set(outViewW - (int) (cbitmapW * cornerFrameCornerScale), outViewH - (int) (cbitmapH * cornerFrameCornerScale), outViewW, outViewH);
            } else {
                continue;
            }

            canvas.drawBitmap(cornerBitmp, srcRect, dstRect, null);
        }

        // Releases all loaded preview bitmaps, corners included, once both loops are done.
        for (int i = 0; i < frameBitmaps.length; i++) {
            UtilBmp.safeRecycle2(frameBitmaps[i]);
        }
    }

    /**
     * Returns the border length times the frame's rate from getFrameOffsetYById, through
     * CommonUtils.ceilToInt; a rate of 0.25 on a 100-pixel border gives 25.
     */
    private static int scaleDimension(int frameId, int value) {
        float rate = FrameCatalog.getFrameOffsetYById(frameId);
        return CommonUtils.ceilToInt(rate * value);
    }

    private static void drawCaption(Context context, Canvas canvas, FrameMaterial frameMaterial) {
        int outViewW = frameWidth(frameMaterial);
        int outViewH = frameHeight(frameMaterial);

        String folder = frameMaterial.getFolder();

        Paint paint = new Paint();
        paint.setARGB(128, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        TextPaint tpaint = new TextPaint();
        tpaint.setColor(Color.WHITE);
        tpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tpaint.setTypeface(CommonUtils.loadTypefaceFromAssets(context, "fonts/BRUSHSCI.TTF"));

        tpaint.setAntiAlias(true);
        tpaint.setDither(true);

        float shadowRadius = 1.0f;
        float shadowDx = 1.0f;
        float shadowDy = 1.0f;
        int shadowColor = Color.BLACK;
        tpaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        // The size is based on the folder text; fitTextSize may reduce it further below.
        int textSize = textSizeFor(outViewW, folder);

        // Margin of 30 pixels at the target resolution, scaled with the output width.
        float mergin = 30 * outViewW / (float) CommonUtils.getTargetResolution();
        // Right-aligned text is anchored inside the right and bottom borders, one margin away from
        // each.
        float postX = outViewW - frameMaterial.getBorderRight() - mergin;
        float postY = outViewH - frameMaterial.getBorderBottom() - mergin;

        fitTextSize(tpaint, outViewW, folder, textSize);
        tpaint.setTextAlign(Paint.Align.RIGHT);

        int frameId = frameMaterial.getFrameId();

        if (FrameCatalog.hasFrame(frameId)) { // smart frame
            // A value of -1 leaves the anchor unchanged; any other value moves the text left by an
            // amount based on the bottom-right corner image.
            float fx = FrameCatalog.getFrameOffsetXById(frameId);

            // -1 means no caption offset for this frame
            if (Float.compare(fx, -1.0f) != 0) {
                Bitmap[] frameBitmaps = FrameCatalog.loadFramePreviews(frameMaterial.getFrameId());

                float postPixel = 0;
                float cornerFrameBottomScale = frameMaterial.getScale();
                float standardScale = frameMaterial.getInverseScale();

                if (frameBitmaps != null
                        && frameBitmaps[4] != null) {
                    // postPixel is the bottom-right corner's width minus the right border
                    // converted back to preview pixels; it stays 0 when the previews fail to load.
                    postPixel = frameBitmaps[4].getWidth() - (standardScale * frameMaterial.getBorderRight());
                    for (int i = 0; i < frameBitmaps.length; i++)
                        UtilBmp.safeRecycle2(frameBitmaps[i]);
                }

                postPixel *= cornerFrameBottomScale;

                // Example: corner width 200, standardScale 1.0 and right border 80 give 120, times
                // scale 0.5 gives 60; with fx 5 the shift is 60 / 10 * 5 = 30, while fx 0 or other
                // non-positive values shift by the full 60.
                if (Float.compare(fx, 0.f) > 0)
                    fx = (postPixel / 10.0f) * fx;
                else
                    fx = postPixel;

                postX -= fx;
            }
        } else {
            switch (frameId) {
                case 0:
                    break;
                // Frames 99 and 132 put the baseline halfway into the bottom border when there is
                // no name, or one margin above the canvas bottom when a name line is also drawn.
                case 99:
                case 132: {
                    String name = frameMaterial.getName();
                    if (name == null || name.equals("")) {
                        postY = outViewH - (frameMaterial.getBorderBottom() / 2);
                    } else {
                        postY = outViewH - mergin;
                    }
                }
                break;
                case 131:
                    // Frame 131 moves the anchor left by 23 units scaled by the
                    // photo-to-inner-width ratio.
                    postX -= (frameMaterial.getPhotoWidth() / frameMaterial.getInnerWidth()) * 23;
                    break;
            }
        }

        drawTextIfPresent(canvas, folder, postX, postY, tpaint);

        // The subtitle shares the same anchor and paint, so it inherits the right alignment and
        // shadow set up above.
        drawSubtitle(canvas, frameMaterial, postX, postY, tpaint);
    }

    private static void drawTextIfPresent(Canvas canvas, String text, float postX, float postY, Paint tpaint) {
        // Null or empty text draws nothing.
        if (text == null || text.equals(""))
            return;

        canvas.drawText(text, postX, postY, tpaint);
    }

    private static void drawSubtitle(Canvas canvas, FrameMaterial frameMaterial, float postX, float postY, Paint tpaint) {
        String name = frameMaterial.getName();
        String folder = frameMaterial.getFolder();
        int outViewW = frameWidth(frameMaterial);
        if (name != null && !name.equals("")) {
            // Resets the size from the folder text's length rather than keeping the size
            // fitTextSize chose, then moves the name one text size above the folder line when a
            // folder line exists.
            tpaint.setTextSize(textSizeFor(outViewW, folder));
            tpaint.setTextAlign(Paint.Align.RIGHT);
            postY = (folder == null || folder.equals("")) ? postY :
                    postY - textSizeFor(outViewW, folder);
            canvas.drawText(name, postX, postY, tpaint);
        }
    }

    /**
     * Takes the smaller of the scaled base size and outViewW divided by half the text length. With
     * outViewW 1080 and a target resolution of 1080 the base is 70; a 14-character text gives 1080
     * / 7 = 154, so 70 wins, and a 60-character text gives 1080 / 30 = 36. Null, empty or
     * 1-character text keeps the base size.
     */
    private static int textSizeFor(int outViewW, String text) {
        int rawTextSize = TEXT_SIZE_BASE * outViewW / CommonUtils.getTargetResolution();

        int textLength = (text != null && text.length() > 0) ?
                text.length() : 0;

        int clippedTextSizeByLength =
                (textLength / 2) > 0 ?
                        (outViewW / (textLength / 2)) : rawTextSize;

        int finalTextSize = (clippedTextSizeByLength < rawTextSize) ?
                clippedTextSizeByLength : rawTextSize;

        return finalTextSize;
    }

    /**
     * Shrinks the size 2 points at a time while the folder text is at least as wide as the output,
     * never going below 10; a null folder keeps the given size.
     */
    private static void fitTextSize(TextPaint tpaint, int outViewW, String folder, float textSize) {
        tpaint.setTextSize(textSize);
        if (folder == null)
            return;
        float size = tpaint.measureText(folder);
        while (size >= outViewW && textSize > 10) {
            textSize = Math.max(textSize - 2, 10);
            tpaint.setTextSize(textSize);
            size = tpaint.measureText(folder);
        }
    }

    /**
     * Returns 0 for a null material. Smart frames add both side borders and subtract each border
     * scaled by scaleDimension: photo 1000, borders 100, rate 0.25 gives 1000 + 200 - 25 - 25 =
     * 1150. Single-image frames scale the frame width by photo width over inner width, falling
     * back to the photo width if that calculation throws. Frame 0 keeps the photo width.
     */
    private static int frameWidth(FrameMaterial frameMaterial) {
        int outViewW = 0;

        if (frameMaterial == null) {
            return outViewW;
        }

        int frameId = frameMaterial.getFrameId();

        boolean frame = FrameCatalog.hasFrame(frameId);
        if (frame) {
            outViewW = (int) (frameMaterial.getPhotoWidth()
                    + frameMaterial.getBorderLeft()
                    + frameMaterial.getBorderRight())
                    - scaleDimension(frameMaterial.getFrameId(), (int) (frameMaterial.getBorderLeft()))
                    - scaleDimension(frameMaterial.getFrameId(), (int) (frameMaterial.getBorderRight()));
        } else {
            if (frameId == 0) {
                outViewW = frameMaterial.getPhotoWidth();
            } else {
                try {
                    outViewW = (int) ((frameMaterial.getPhotoWidth() / frameMaterial.getInnerWidth()) * frameMaterial.getFrameWidth());
                } catch (Exception e) {
                    outViewW = frameMaterial.getPhotoWidth();
                }
            }
        }

        return outViewW;
    }

    /**
     * Mirrors frameWidth for heights, using the top and bottom borders for smart frames and the
     * inner and frame heights for single-image frames.
     */
    private static int frameHeight(FrameMaterial frameMaterial) {
        int outViewH = 0;

        if (frameMaterial == null) {
            return outViewH;
        }

        int frameId = frameMaterial.getFrameId();

        if (FrameCatalog.hasFrame(frameId)) {
            float postBottom = frameMaterial.getBorderBottom();
            outViewH = (int) (frameMaterial.getPhotoHeight()
                    + frameMaterial.getBorderTop() + postBottom)
                    - scaleDimension(frameMaterial.getFrameId(), (int) (frameMaterial.getBorderTop()))
                    - scaleDimension(frameMaterial.getFrameId(), (int) (frameMaterial.getBorderBottom()));
        } else {
            if (frameId == 0) {
                outViewH = frameMaterial.getPhotoHeight();
            } else {
                try {
                    outViewH = (int) ((frameMaterial.getPhotoHeight() / frameMaterial.getInnerHeight()) * frameMaterial.getFrameHeight());
                } catch (Exception e) {
                    outViewH = frameMaterial.getPhotoHeight();
                }
            }
        }

        return outViewH;
    }
}
