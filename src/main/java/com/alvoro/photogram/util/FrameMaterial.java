/*
 * Works out, for one photo and frame id, where the photo sits inside the frame and how thick each
 * border is at the photo's own resolution; everything is computed once in the constructor and read
 * through getters. Frames known to FrameCatalog use a square CANVAS_SIZE canvas with equal borders
 * taken from the first preview bitmap; other ids use a fixed table of border sizes measured
 * against the catalog frame size. fitsPhoto separately checks whether the photo is large enough
 * for the frame pieces. With a null photo every value keeps its default.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

public class FrameMaterial {

    public static final String TAG = "FrameMaterial";

    /**
     * Side length, in canvas pixels, of the square canvas used by catalog frames.
     */
    public static final int CANVAS_SIZE = 1400;

    private int frameId = 0;
    private Bitmap photo = null;
    private String folder = "";
    private String name="";
    private int photoWidth = 0, photoHeight = 0;
    /**
     * Longer photo side in pixels, set during layout.
     */
    public int maxSide = 0;

    // layout ratios of photo insertion
    private float ratioLeft = 1f, ratioTop = 1f, ratioRight = 1f, ratioBottom = 1f, ratioCenter = 1f;

    private int frameWidth = 0, frameHeight = 0;
    private float innerWidth = 0, innerHeight = 0;
    /**
     * Border thickness in photo pixels; innerWidth and innerHeight stay in frame or canvas pixels.
     */
    private float borderLeft = 0, borderRight = 0, borderTop = 0, borderBottom = 0;
    /**
     * Canvas-to-photo factor and its reciprocal; only the catalog-frame path changes them, and
     * other frames keep 1.
     */
    private float scale = 1, inverseScale = 1;


    public FrameMaterial(Context context, Bitmap photo, String folder, String name, int frameId) {
        this.photo = photo;
        this.folder = folder;
        this.name = name;
        this.frameId = frameId;

        computeFrameLayout();
    }

    public float getRatioBottom() {
        return ratioBottom;
    }

    public float getRatioRight() {
        return ratioRight;
    }

    public float getRatioCenter() {
        return ratioCenter;
    }

    public float getRatioTop() { return this.ratioTop;  }

    public float getRatioLeft() { return this.ratioLeft;  }

    public int getPhotoWidth() { return this.photoWidth; }

    public int getPhotoHeight() {
        return this.photoHeight;
    }

    public Bitmap getPhoto() { return this.photo; }

    public int getFrameId() { return this.frameId;  }

    public String getFolder() { return this.folder; }

    public String getName() { return this.name; }



    public int getFrameWidth() { return frameWidth; }
    public int getFrameHeight() { return frameHeight; }

    public float getBorderLeft() { return borderLeft; }
    public float getInnerHeight() { return innerHeight; }
    public float getInnerWidth() { return innerWidth; }


    public float getBorderRight() { return borderRight; }

    public float getBorderTop() { return borderTop; }

    public float getBorderBottom() { return borderBottom; }


    public float getScale() { return scale; }
    public float getInverseScale() { return inverseScale; }




    private void computeFrameLayout() {
        if(photo == null) return;

        photoWidth = photo.getWidth();
        photoHeight = photo.getHeight();
        maxSide = Math.max(photoWidth, photoHeight);

        if( FrameCatalog.hasFrame(frameId) ) {
            float fTop, fLeft, fRight, fBottom;

            // Fallback of 60 canvas pixels per side when no preview can be loaded.
            fTop = fLeft = fRight = fBottom = 60;

            Bitmap[] srcBmps = FrameCatalog.loadFramePreviews(frameId);
            if( null != srcBmps ) {
                if( null != srcBmps[0] ) {
                    fTop = fLeft = fRight = fBottom = srcBmps[0].getHeight();
                }

                // The previews are loaded only to read their sizes and are recycled right away.
                for( int i = 0; i < srcBmps.length; i++ ) {
                    UtilBmp.safeRecycle2(srcBmps[i]);
                }
            }

            // All four values are equal, so which argument receives which side makes no
            // difference.
            layoutFixed(fTop, fLeft, fRight, fBottom);
            return;
        } else
        switch ( frameId ) {
            // No frame: only the photo size is recorded, and every frame and border field stays
            // zero.
            case 0:
                photoWidth = photo.getWidth();
                photoHeight = photo.getHeight();
                maxSide = Math.max(photoWidth, photoHeight);

                break;

            case 99:
                // Arguments are left, right, top and bottom in frame pixels; for frame 99 the
                // bottom border is much thicker than the other three.
                layoutFromFrameSize( 15,  15,  15,  62 );

                break;
            case 100:
                layoutFromFrameSize( 40,  41,  44,  73 );

                break;
            case 101:
                layoutFromFrameSize( 35,  39,  37,  41 );

                break;

            case 102:
                layoutFromFrameSize( 9,  11,  12,  13 );

                break;

            case 103:
            case 104:
            case 105:
            case 106:
                layoutFromFrameSize( 27,  27,  27,  27 );
            break;

            case 107:
            case 108:
            case 109:
                layoutFromFrameSize( 25,  26,  24,  24);
                break;

            case 110:
            case 111:
                layoutFromFrameSize( 10, 11, 10,  10 );
                break;

            case 112:
            case 113:
                layoutFromFrameSize( 10, 15, 7,  18 );
                break;

            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
                layoutFromFrameSize( 17,  17, 13,  13 );
                break;

            // Ids 120 and 121 swap the horizontal and vertical border pairs.
            case 120:
                layoutFromFrameSize( 6,  6, 48,  45 );
                break;
            case 121:
                layoutFromFrameSize( 48,  45, 6, 6 );
                break;

            case 122:
                layoutFromFrameSize( 42, 42, 5, 5 );
                break;

            case 123:
                layoutFromFrameSize( 7, 7, 31, 30 );
                break;
            case 125:
                layoutFromFrameSize( 6,  6, 48,  45 );
                break;
            case 126:
            case 127:
            case 128:
            case 133:
                layoutFromFrameSize( 24, 24, 24, 24 );
                break;
            case 129:
                layoutFromFrameSize( 12, 12, 15, 18 );
                break;

            case 130:
                layoutFromFrameSize( 33,  19, 23,  21 );
                break;
            case 131:
                layoutFromFrameSize( 41,  13, 21,  27 );
                break;
            case 132:
                layoutFromFrameSize( 15,  8, 25,  70);
                break;
            // Any id without a table entry, such as 124, is laid out like frame 0.
            default:
                photoWidth = photo.getWidth();
                photoHeight = photo.getHeight();
                maxSide = Math.max(photoWidth, photoHeight);

                break;
        }
    }

    /**
     * Uses the photo size recorded by the constructor and loads the previews again on every call.
     */
    public boolean fitsPhoto() {
        if(photo == null) {
            Log.e(TAG, "original photo is null");
            return false;
        }

        int maxSide = Math.max(photoWidth, photoHeight);

        boolean bMatches = true;

        // The preview array must hold at least five entries: index 0 gives the padding and indexes
        // 1 to 4 give the four frame pieces.
        Bitmap[] srcBmps = FrameCatalog.loadFramePreviews(frameId);
        if( null == srcBmps ||
            null == srcBmps[0] )
        {
            Log.e(TAG, "frame resources is null");

            return false;
        }

        int fPadding = srcBmps[0].getHeight();

        Point[] nFrameSize = new Point[4];

        for( int i = 0; i < nFrameSize.length; i++ ) {
            nFrameSize[i] = new Point();
            if( null != srcBmps[i+1] )
            {
                nFrameSize[i].x = srcBmps[i + 1].getWidth();
                nFrameSize[i].y = srcBmps[i + 1].getHeight();
            } else {
                nFrameSize[i].x = 0;
                nFrameSize[i].y = 0;
            }
        }

        // Pieces 0 and 1 form one pair and pieces 2 and 3 the other; the wider pair sum sets the
        // width test and the taller pair sum sets the height test.
        int maxFrameWidth = Math.max(
                          (nFrameSize[0].x + nFrameSize[1].x),
                          (nFrameSize[2].x + nFrameSize[3].x)
                         );

        int nMax = Math.max((nFrameSize[0].y + nFrameSize[1].y),
                            (nFrameSize[2].y + nFrameSize[3].y));

        // scale from the padded canvas to the photo
        float ratio = maxSide / (float) (FrameMaterial.CANVAS_SIZE - fPadding * 2);
        // Example: a longer side of 2560 and padding of 60 give ratio 2560 / 1280 = 2.0; a pair
        // height sum of 700 then needs a photo at least (700 - 120) * 2 = 1160 pixels tall.
        float nCheckHeight = ratio * (nMax - fPadding * 2);

        if( photoWidth < (maxFrameWidth - fPadding * 2) * ratio )
            bMatches = false;

        if( photoHeight < nCheckHeight )
            bMatches = false;

        for( int i = 0; i < srcBmps.length; i++ ) {
            UtilBmp.safeRecycle2(srcBmps[i]);
        }

        return bMatches;
    }

    /**
     * The frame is the square CANVAS_SIZE canvas. The first two arguments are the horizontal
     * borders and the last two the vertical ones. Scale maps canvas to photo
     * so the photo's longer side fills the canvas width minus the horizontal borders; inverseScale
     * is its reciprocal.
     */
    private void layoutFixed(float left, float right, float top, float bottom) {
        // Example: a 4000 x 3000 photo with 60 on each side gives margin 1280, scale 3.125,
        // inverseScale 0.32 and borders of 187.5 photo pixels. The int cast drops any fraction of
        // the margin.
        int margin = (int) (CANVAS_SIZE - (left + right));
        frameWidth = frameHeight = CANVAS_SIZE;

        int maxSide = Math.max(photoWidth, photoHeight);

        scale = maxSide / (float) margin;
        inverseScale = margin / (float) maxSide;

        innerWidth = frameWidth - (left + right);
        // The vertical inner size uses top and bottom, but scale depends only on the horizontal
        // borders.
        innerHeight = frameHeight - (top + bottom);

        // actual full resolution frame overlay offsets
        borderLeft = left * scale;
        borderRight = right * scale;

        borderTop = top * scale;
        borderBottom = bottom * scale;
    }

    /**
     * Calculates the layout of photo insertion from the catalog frame size and the given border offsets.
     */
    private void layoutFromFrameSize(float left, float right, float top, float bottom) {
        // Frame size in frame pixels comes from FrameCatalog; borders as large as the frame leave
        // a zero inner size and infinite ratios.
        Point nFrameSize = FrameCatalog.getFrameSizeById(frameId);
        frameWidth = nFrameSize.x;
        frameHeight = nFrameSize.y;

        Log.d(TAG, "mFrameWidth = " + (frameWidth) + " | " + "mFrameHeight = " + (frameHeight));

        innerWidth  = frameWidth  - (left + right);
        innerHeight = frameHeight - (top + bottom);

        // Each axis is scaled separately, so a photo whose aspect differs from the frame's inner
        // area stretches the borders unevenly. Example: a 300 x 400 frame with borders 15, 15, 15,
        // 62 gives an inner area of 270 x 323; a 2700 x 3230 photo yields both ratios as 10 and a
        // bottom border of 620.
        float hr = photoWidth  / innerWidth;
        float vr = photoHeight / innerHeight;

        // border offsets
        borderLeft = left * hr;
        borderRight = right * hr;

        borderTop = top * vr;
        borderBottom = bottom * vr;
    }
}
