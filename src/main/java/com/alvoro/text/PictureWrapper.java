/*
 * Holds a recorded Picture with its frame and an optional clip set later from package code, and
 * hands the picture out as is, as a PictureDrawable, or re-recorded at a new size.
 */
package com.alvoro.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/** Wraps a picture together with its frame and an optional clip rectangle */
public class PictureWrapper {
    final private RectF frame;
    private RectF clip = null;
    final private Picture picture;

    PictureWrapper(Picture picture, RectF frame) {
        this.picture = picture;
        this.frame = frame;
    }

    void setClip(RectF clip) {
        this.clip = clip;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }

    /**
     * Takes height before width; the wrapped picture is drawn stretched into a 0,0,w,h rectangle
     * while recording, so a call with (100, 200) yields a picture 200 wide and 100 tall.
     */
    public Picture rescale(int h, int w)
    {
        Picture newPicture = new Picture();

        Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect rc = new Rect(0,0,w,h);

        Canvas c = newPicture.beginRecording(w,h);
        c.drawPicture(picture, rc);
        newPicture.endRecording();
        return newPicture;
    }

    public Picture getPicture() {
        return picture;
    }

    public RectF getFrame() {
        return frame;
    }

    public RectF getClip() {
        return clip;
    }
}
