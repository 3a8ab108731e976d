/*
 * Shows a photo with caption stickers laid over it and writes those stickers into the photo on
 * save. The photo arrives as a BitmapData inside a parcel, taken from saved state or the starting
 * intent, and is decoded in onCreate; the activity finishes at once if that gives no bitmap. Each
 * caption comes back from the caption screen as text, colour and font index. It is substituted
 * into an SVG asset template, parsed into a drawable and hosted in a SingleFingerView added to
 * both the stickers list and the container. Saving rotates and rescales each sticker into bitmap
 * coordinates, draws it into the base bitmap and returns the result as a parcel under "bitmap".
 */
package com.alvoro.photogram.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.BitmapData;
import com.alvoro.photogram.BitmapParcel;
import com.alvoro.photogram.CaptionActivityForSVG;
import com.alvoro.photogram.PDrawingActivity;
import com.alvoro.photogram.StickerActivity;
import com.alvoro.photogram.util.FontLoader;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.text.SvgParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CaptionUsingSVG extends Activity {
    private static final String LOG_TAG = "CaptionUsingSVG";
    boolean modified;
    /**
     * fontLabels and fontPaths are filled from the same fontMap, as its values and keys
     * respectively. The font index sent back by the caption screen is used directly as an index
     * into fontPaths.
     */
    String[] fontLabels;
    String[] fontPaths;
    /**
     * Request code for StickerActivity.
     */
    public static final int REQUEST_FRAME = 1;

    private String imagePath;
    /**
     * Request code for CaptionActivityForSVG.
     */
    public static final int REQUEST_CAPTION = 2;
    FrameLayout stickerContainer = null;
    /**
     * Kept in step with the children of stickerContainer: each caption is added to both, and its
     * delete handle removes it from both. This lets the save loop walk the list by index.
     */
    ArrayList<SingleFingerView> stickers;
    private ImageView imageView;
    Bitmap baseBitmap;
    /**
     * Starts empty and is replaced by restoreBitmap only when a parcel is found;
     * decodeCanvasBitmap then turns it into baseBitmap.
     */
    private BitmapData pendingBitmapData = new BitmapData();
    /**
     * Guards addCaption so that a tap on the image or the add button while the caption screen is
     * open doesn't start it again. It is cleared when that screen returns, whether or not it
     * returned OK.
     */
    private boolean captionRequested = false;
    HashMap<String, String> fontMap = new HashMap<String, String>();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.catptionsvg);
        stickers = new ArrayList<SingleFingerView>();
        stickerContainer = (FrameLayout)findViewById(R.id.svg_container);
        imageView = (ImageView) findViewById(R.id.image);
        //Hardware acceleration stuff
        if (Build.VERSION.SDK_INT > 11) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Bundle extras = getIntent().getExtras();


        if (extras != null) {
            baseBitmap = extras.getParcelable("data");
            imagePath = extras.getString("image-path");
            baseBitmap = UtilBmp.loadBitmapDefault(this, imagePath);
        }

        // The parcel from saved state or the intent decides the bitmap: baseBitmap is reassigned
        // from it on the next line, replacing any bitmap loaded from the intent above.
        restoreBitmap(savedInstanceState);
        baseBitmap = PDrawingActivity.decodeCanvasBitmap(this, pendingBitmapData);
        if(baseBitmap==null)
        {
            finish();
        }
        else if (baseBitmap == null) {
            finish();
        }
        else
        {
            imageView.setImageBitmap(baseBitmap);
            setupButtons();
            imageView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick( final View v )
                {
                    Log.d( LOG_TAG, "add" );
                    addCaption();
                }
            });
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
            // The caption screen opens straight away, but its result is delivered only after
            // onCreate has returned, so the font arrays filled below are ready when
            // addCaptionSticker indexes them.
            addCaption();
            fontMap = FontLoader.loadFontMap(this);
            fontLabels = fontMap.values().toArray(new String[fontMap.size()]);
            fontPaths = fontMap.keySet().toArray( new String[fontMap.size()] );

        }
    }

    /**
     * Opens the caption screen under REQUEST_CAPTION unless one is already pending;
     * onActivityResult turns its answer into a sticker.
     */
    final void addCaption() {
        if (!captionRequested) {
            captionRequested = true;
            Intent addIntent = new Intent(this, CaptionActivityForSVG.class );
            startActivityForResult(addIntent, REQUEST_CAPTION);
        }
    }

    /**
     * Opens the sticker chooser.
     */
    private void openFrameChooser() {
        Intent svgIntent = new Intent(this, StickerActivity.class);
        startActivityForResult(svgIntent, REQUEST_FRAME);
    }

    /**
     * Looks for a BitmapParcel under the key "bitmap", checking saved state before the intent
     * extras, and keeps its data for decoding. With neither, pendingBitmapData keeps its empty
     * default.
     */
    private void restoreBitmap(Bundle savedInstanceState) {
        BitmapParcel bp = null;
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;

        if (savedInstanceState != null) {
            Log.i(LOG_TAG, "FrameMenuActivity died? savedInstanceState != null");
            bp = savedInstanceState.getParcelable("bitmap");
        } else if (extras != null) {
            bp = extras.getParcelable("bitmap");
        } 


        if (bp != null) {
            pendingBitmapData = bp.data;
        } else {
            Log.i(LOG_TAG, "no parcel");


        }
        System.gc();
    }

    /**
     * Reads the text.svg asset whole into a UTF-8 string, sizing the buffer from available() and
     * reading once; returns null if the asset can't be opened or read. The sticker builders
     * substitute FONT_FONT, WIDTH_WIDTH, HEIGHT_HEIGHT, COLOR_COLOR and INPUT into the returned
     * text.
     */
    private String readSvgTemplate() {
        String svgString = null;
        try {
            AssetManager assetManager = getAssets();
            InputStream stream = assetManager.open("text.svg");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            svgString = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return svgString;
    }

    /**
     * Counts matches of needle in haystack, restarting one character after each hit so overlaps
     * count: "aa" in "aaa" gives 2. An empty needle matches at every index including the end, so
     * it returns haystack.length() + 1.
     */
    public static int countOccurrences(String needle, String haystack) {
        int count = 0;
        int i = 0;
        while (i > -1) {
            i = haystack.indexOf(needle, i);
            if (i > -1) {
                count++;
                i++;
            }
        }
        return count;
    }

    /**
     * A path containing "/" is loaded as a file on disk; anything else is taken as a file name
     * under the fonts/ assets folder. An index outside fontPaths throws.
     */
    private Typeface loadFont(int i) {
        if (fontPaths[i].contains("/"))
            return Typeface.createFromFile(fontPaths[i]);
        else
            return Typeface.createFromAsset(getAssets(), "fonts/" + fontPaths[i]);
    }

    /**
     * Fills the template with the font reference, a width measured from the caption at text size
     * 50, a fixed height of 65 and the colour, then inserts the escaped caption text. The cast
     * truncates the measured width, so 312.7 becomes "312". The parsed drawable's intrinsic size
     * is copied onto the view before the drawable is set.
     */
    private void addCaptionSticker(String caption_text, String colour, int fontID) {
        final SingleFingerView singleFrame= (SingleFingerView) View.inflate( this, R.layout.sticker_caption, null );
        String svgTemplate = readSvgTemplate();
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        Log.d(LOG_TAG, "FONT :: " + fontID);
        textPaint.setTypeface(loadFont(fontID));
        // Uses the same path rule as loadFont, so the SVG names the same font file the Paint
        // measured with.
        if (fontPaths[fontID].contains("/"))
            svgTemplate = svgTemplate .replace("FONT_FONT", fontPaths[fontID]);
        else
            svgTemplate = svgTemplate.replace("FONT_FONT", "fonts/" + fontPaths[fontID]);
        textPaint.setTextSize(50);
        textPaint.getTextBounds(caption_text, 0, caption_text.length(), bounds);
        svgTemplate = svgTemplate
                .replace("WIDTH_WIDTH", String.valueOf((int) textPaint.measureText(caption_text)))
                .replace("HEIGHT_HEIGHT","65")
                .replace("COLOR_COLOR", colour);

        Log.d(LOG_TAG, svgTemplate + "");
        // Escaping applies only to the text inserted at INPUT, so a caption such as Tom & "Jerry"
        // becomes Tom &amp; &quot;Jerry&quot; and keeps the SVG well-formed XML.
        caption_text = caption_text
                .replace( "&", "&amp;" ) // must be done first
                .replace( "<", "&lt;" )
                .replace( ">", "&gt;" )
                .replace( "\"", "&quot;" )
                .replace( "'", "&apos;" );

        // INPUT is replaced after the other placeholders, so caption text that happens to contain
        // WIDTH_WIDTH or COLOR_COLOR is left as typed.
        svgTemplate= svgTemplate.replace("INPUT", caption_text);
        PictureDrawable drawable = SvgParser.parseString( svgTemplate ).createPictureDrawable();
        singleFrame.drawableWidth = drawable.getIntrinsicWidth();
        singleFrame.drawableHeight = drawable.getIntrinsicHeight();
        singleFrame.setDrawable(drawable);
        stickers.add(singleFrame);
        // Removes the sticker from both the list and the container on the first touch down;
        // returning false leaves the event unconsumed.
        singleFrame.deleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        stickers.remove(singleFrame);
                        stickerContainer.removeView(singleFrame);
                        break;
                }
                return false;
            }
        });
        stickerContainer.addView(singleFrame);
    }

    /**
     * Built the same way as addCaptionSticker, but with a fixed asset font, no FONT_FONT
     * substitution and three pixels added to the measured width.
     */
    private void addDefaultCaptionSticker(String caption_text, String colour) {
        final SingleFingerView singleFrame=  (SingleFingerView) View.inflate( this, R.layout.sticker_caption, null );
        String svgTemplate = readSvgTemplate();
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        Typeface captionTypeface= Typeface.createFromAsset(getAssets(), "fonts/Qarmic_sans_Abridged.ttf");
        textPaint.setTypeface(captionTypeface);
        textPaint.setTextSize(50);
        textPaint.getTextBounds(caption_text, 0, caption_text.length(), bounds);

        svgTemplate = svgTemplate
                .replace("WIDTH_WIDTH",String.valueOf((int) textPaint.measureText(caption_text)+3))
                .replace("HEIGHT_HEIGHT","65")
                .replace("COLOR_COLOR", colour);
        caption_text = caption_text
                .replace( "&", "&amp;" ) // must be done first
                .replace( "<", "&lt;" )
                .replace( ">", "&gt;" )
                .replace( "\"", "&quot;" )
                .replace( "'", "&apos;" );

        svgTemplate= svgTemplate.replace("INPUT", caption_text);
        PictureDrawable drawable = SvgParser.parseString( svgTemplate ).createPictureDrawable();
        singleFrame.drawableWidth = drawable.getIntrinsicWidth();
        singleFrame.drawableHeight = drawable.getIntrinsicHeight();
        singleFrame.setDrawable(drawable);
        stickers.add(singleFrame);
        singleFrame.deleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        stickers.remove(singleFrame);
                        stickerContainer.removeView(singleFrame);
                        break;
                }
                return false;
            }
        });
        stickerContainer.addView(singleFrame);
    }

    /*************************************************************************************
     **
     * Calculates the bounds of the image as displayed inside the image view, since the
     * view can scale the image to a different size than the image it contains.
     *
     * @return left, top, width and height; all zero if there is no image
     */
    public static int[] getImageDisplayBounds(ImageView theImageView ) {
        int[] bounds = new int[4];

        //
        // Sanity check!
        //
        if( theImageView != null &&
                theImageView.getDrawable() != null ) {

            //
            // Get image dimensions
            // Get image matrix values and place them in an array
            //
            float[] f = new float[9];
            // Only the matrix scale entries are read: they show how far the view scaled the
            // drawable. Its translation entries are ignored.
            theImageView.getImageMatrix().getValues( f );

            //
            // Extract the scale values using the constants
            // (if aspect ratio maintained, scaleX == scaleY)
            //
            final float scaleX = f[Matrix.MSCALE_X];
            final float scaleY = f[Matrix.MSCALE_Y];

            //
            // Get the drawable (could also get the bitmap behind the
            // drawable and getWidth/getHeight)
            //
            final Drawable d = theImageView.getDrawable();
            final int origW = d.getIntrinsicWidth();
            final int origH = d.getIntrinsicHeight();

            //
            // Calculate the actual dimensions
            //
            final int actW = Math.round( origW * scaleX );
            final int actH = Math.round( origH * scaleY );

            bounds[2] = actW;
            bounds[3] = actH;

            //
            // Get image position
            // We assume that the image is centered into ImageView
            //
            int imgViewW = theImageView.getWidth();
            int imgViewH = theImageView.getHeight();

            // The image is taken as centred. For example, a 1000x500 drawable at scale 0.5 shows
            // as 500x250, and in a 600x400 view that gives left 50 and top 75. A negative value
            // means the image overhangs the view.
            int top = (int) ( imgViewH - actH )/2;
            int left = (int) ( imgViewW - actW )/2;

            bounds[0] = left;
            bounds[1] = top;
        }

        return bounds;
    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
    {
        if( requestCode == REQUEST_FRAME ) {

        } else if ( requestCode == REQUEST_CAPTION ) {
            // A successful result must carry the caption_text, caption_color and caption_font
            // extras; the font value is an index into fontPaths.
            if ( resultCode == Activity.RESULT_OK ) {
                Log.d(LOG_TAG, "REQUEST_CAPTION");
                Log.d(LOG_TAG, "" + data.getExtras().getString("caption_text"));
                addCaptionSticker(data.getExtras().getString("caption_text"), data.getExtras().getString("caption_color"), data.getExtras().getInt("caption_font"));
            }
            captionRequested = false;
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Maps one sticker from screen coordinates into baseBitmap pixels and draws it. The sticker
     * bitmap is scaled by the sticker's own matrix scale divided by the photo's display scale. A
     * 100-pixel-wide sticker at sticker scale 1 over a photo shown at 0.5 therefore becomes 200
     * pixels wide.
     */
    private void drawStickerOnBitmap(Canvas c,Bitmap sticker,int i)
    {
        float[] f = new float[9];
        imageView.getImageMatrix().getValues( f );

        //
        // Extract the scale values using the constants
        // (if aspect ratio maintained, scaleX == scaleY)
        //
        final float scaleX = f[Matrix.MSCALE_X];
        final float scaleY = f[Matrix.MSCALE_Y];
        float sscaleX,sscaleY;
        float[] sf = new float[9];
        stickers.get(i).stickerImage.getImageMatrix().getValues( sf );

        //
        // Extract the scale values using the constants
        // (if aspect ratio maintained, scaleX == scaleY)
        //
        sscaleX = sf[Matrix.MSCALE_X];
        sscaleY = sf[Matrix.MSCALE_Y];

        int finalWidth = Math.round(baseBitmap.getWidth()*scaleX);
        int finalHeight = Math.round(baseBitmap.getHeight()*scaleY);

        sticker= Bitmap.createScaledBitmap(sticker,Math.round(sticker.getWidth()*sscaleX/scaleX),Math.round(sticker.getHeight()*sscaleY/scaleY),true);

        RectF backBounds=new RectF(stickers.get(i).stickerImage.getLeft(),stickers.get(i).stickerImage.getTop(),stickers.get(i).stickerImage.getRight(),stickers.get(i).stickerImage.getBottom());
        RectF rectBounds=new RectF();
        Matrix mrect=new Matrix();
        // Rotate the sticker bounds around their center
        int centerX=(stickers.get(i).stickerImage.getLeft()+(stickers.get(i).stickerImage.getWidth()/2));
        int centerY=(stickers.get(i).stickerImage.getTop()+(stickers.get(i).stickerImage.getHeight()/2));
        // The sticker view's rectangle is rotated about its own centre by the sticker's angle. The
        // top-left of the rotated bounding box is the screen point where the already rotated
        // bitmap is placed.
        mrect.postTranslate(-centerX,-centerY);
        mrect.postRotate((float) stickers.get(i).transform.angle);
        mrect.postTranslate(centerX,centerY);
        mrect.mapRect(rectBounds, backBounds);
        // Adds half of a fixed fraction of the sticker view's width and height to its on-screen
        // position.
        int stickerPosX=(int)((((float)stickers.get(i).stickerImage.getWidth())*0.0307692F)/2f);
        int stickerPosY=(int)((((float)stickers.get(i).stickerImage.getHeight())*0.0307692F)/2f);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Subtracts half the gap between the full display and the displayed photo, treating the
        // photo as centred on the display. Dividing by the display scale then gives bitmap pixels.
        // With display width 1080, displayed width 1000, rotated left 300 and zero inset, x is 300
        // - 40 = 260, which is drawn at 520 when scaleX is 0.5.
        int finalStickerPosX=Math.round(stickerPosX+rectBounds.left-((display.getWidth()-finalWidth)/2));
        int finalStickerPosY=Math.round(stickerPosY+rectBounds.top-((display.getHeight()-finalHeight)/2));
        c.drawBitmap(sticker, Math.round(finalStickerPosX/scaleX), Math.round(finalStickerPosY/scaleY), null);

        // Only the scaled copy is recycled here, and it must not be used after drawing.
        sticker.recycle();
    }
    /**
     * Packs the bitmap into slot 1 of a new BitmapData, with its width and height and a flag of 2
     * bytes per pixel for RGB_565 or 4 otherwise. It is returned under "bitmap", the key
     * restoreBitmap reads. A null bitmap just finishes without setting a result.
     */
    private void returnBitmapResult(Bitmap baseBitmap)
    {

        if(baseBitmap==null)
        {
            finish();
        }
        else
        {
            BitmapData bitmapData = new BitmapData();
            bitmapData.saveBitmap(baseBitmap, 1);
            bitmapData.setValues(1, baseBitmap.getWidth(), baseBitmap.getHeight());

            // bytes per pixel
            if (baseBitmap.getConfig() == Bitmap.Config.RGB_565) {
                bitmapData.setFlag(1, 2);
            } else {
                bitmapData.setFlag(1, 4);
            }

            BitmapParcel parcel = new BitmapParcel();
            parcel.data = bitmapData;

            Intent retIntent = new Intent();
            retIntent.putExtra("bitmap", parcel);
            setResult(RESULT_OK, retIntent);
            finish();
        }

    }
    /**
     * The rotation matrix makes createBitmap size the output to the rotated bounds, so a 100x50
     * bitmap turned 90 degrees comes back 50x100, with filtering on.
     */
    private Bitmap rotateBitmap(Bitmap src, float degree)
    {
        int w = src.getWidth();
        int h = src.getHeight();
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }


    private void setupButtons() {
        // Cancel, add and save buttons
        Button cancel = (Button) findViewById(R.id.svg_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( final View v )
            {
                Log.d( LOG_TAG, "cancel" );
                // Cancel returns RESULT_CANCELED with no data, so the caller keeps its own bitmap.
                setResult( Activity.RESULT_CANCELED );
                finish();
            }
        });

        Button addFrame = (Button) findViewById(R.id.svg_add);
        addFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( final View v )
            {
                Log.d( LOG_TAG, "add" );
                addCaption();
            }
        });

        Button saveFrame = (Button) findViewById(R.id.svg_save);
        saveFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( final View v )
            {
                Log.d( LOG_TAG, "Save Button Pressed;");
                // Draws straight into baseBitmap, so that bitmap must be mutable. Stickers are
                // drawn in list order, so later captions land on top of earlier ones.
                Canvas finalCanvas=new Canvas(baseBitmap);
                for(int i=0;i<stickers.size();i++)
                {
                    // Each sticker is rotated first, so drawStickerOnBitmap only has to scale and
                    // place it.
                    Bitmap sticker=rotateBitmap(stickers.get(i).getBitmap(),(float)stickers.get(i).transform.angle);
                    drawStickerOnBitmap(finalCanvas,sticker,i);
                }
                returnBitmapResult(baseBitmap);
            }
        });
    }

}
