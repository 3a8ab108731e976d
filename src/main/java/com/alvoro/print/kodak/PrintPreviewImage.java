/*
 * Shows one image as it will print on the chosen paper size and type, and lets the user change its
 * crop. The image is loaded from a path, rotated by its EXIF orientation and scaled for the paper,
 * with a border when PrintImageUtil.hasBorder says so. When defaultCrop is 1 the scaled preview is
 * shown; otherwise the crop rectangle is rendered onto the paper. The edit button opens
 * PrintCropImage, whose result replaces the crop and redraws the preview. Leaving sends the crop,
 * defaultCrop and position back to the caller.
 */
package com.alvoro.print.kodak;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.BaseActivity2;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.crop.PrintCropImage;

public class PrintPreviewImage extends BaseActivity2 {

    public static final int REQUEST_CROP = 100;
    private static final String LOG_TAG = "PrintPreviewImage";
    boolean isCropped;
    private Bitmap sourceBitmap;
    private ImageView previewImage;
    private int paperType;
    String imagePath;
    int position;

    int defaultCrop = 1;
    Rect cropRect = new Rect(0, 0, 0, 0);
    private Bitmap previewBitmap;
    int paperSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag(LOG_TAG);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.print_preview);

        previewImage = (ImageView) findViewById(R.id.preview_image);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as null for cropRect and 0 for the ints, so a missing
            // defeaultCrop picks the rendered-crop branch below.
            cropRect = extras.getParcelable("cropRect");
            defaultCrop = extras.getInt("defeaultCrop");
            paperSize = extras.getInt("paperSize");
            paperType = extras.getInt("paperType");
            position = extras.getInt("pos");
            imagePath = extras.getString("image-path");
        }

        // Runs after the extras so that, after recreation, the saved path takes priority over the
        // intent's.
        restoreImagePath(savedInstanceState);

        if (imagePath == null) {
            finish();
            return;
        }

        sourceBitmap = UtilBmp.loadBitmapDefault(this, imagePath);
        // The screen closes when there is no path, when the file fails to decode or when scaling
        // gives nothing.
        if (sourceBitmap == null) {
            finish();
            return;
        }

        // sourceBitmap keeps the rotated full image because later crop results are rendered from
        // it, not from the scaled preview.
        sourceBitmap = UtilBmp.applyExifOrientation(imagePath, sourceBitmap);
        previewBitmap = PrintImageUtil.scaleBitmap(sourceBitmap, paperSize,
                PrintImageUtil.hasBorder(paperSize, paperType));

        if (previewBitmap == null) {
            finish();
            return;
        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindButtons();

        if (defaultCrop == 1) {
            previewImage.setImageBitmap(previewBitmap);
        } else {
            Bitmap printBitmap = PrintImageUtil.renderBitmap(sourceBitmap, paperSize, cropRect,
                    PrintImageUtil.hasBorder(paperSize, paperType));
            previewImage.setImageBitmap(printBitmap);
        }

        showLowResolutionWarning();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Opens an analytics session in onStart; onStop ends it, so each visible period is
        // tracked.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000);
        FlurryAgent.onPageView();

    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; crop values on recreation come from the intent extras again.
        outState.putString("image-path", imagePath);
    }

    private void restoreImagePath(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle data = null;
        if (intent != null) {
            data = intent.getExtras();
        }
        if (savedInstanceState != null) {
            Log.i(LOG_TAG, "PrintCropImage died? savedInstanceState != null");
            imagePath = savedInstanceState.getString("image-path");
        } else {
            if (data != null) {
                imagePath = data.getString("image-path");
            }
        }
        System.gc();

    }

    private void bindButtons() {

        View btnBack = findViewById(R.id.title_bar_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button btnSave = (Button) findViewById(R.id.title_edit_button);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop screen gets the current crop and defeaultCrop, so it opens on the last
                // choice and not on a fresh default.
                Intent printcitnt = new Intent(PrintPreviewImage.this, PrintCropImage.class);
                printcitnt.putExtra("image-path", imagePath);
                printcitnt.putExtra("defeaultCrop", defaultCrop);
                printcitnt.putExtra("cropRect", cropRect);
                printcitnt.putExtra("paperSize", paperSize);
                printcitnt.putExtra("pos", position);
                printcitnt.putExtra("noFaceDetection", false);

                printcitnt.putExtra("return-data", true);
                startActivityForResult(printcitnt, REQUEST_CROP);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // finishWithCrop sets RESULT_OK with the current crop and finishes before super.onBackPressed
        // runs, so leaving by back always reports a result.
        finishWithCrop();

        super.onBackPressed();
    }

    public void finishWithCrop() {
        Bundle extras = new Bundle();
        // The keys match those onCreate reads and the crop screen returns, so the caller reads
        // them under the same names.
        extras.putParcelable("cropRect", cropRect);
        extras.putInt("defeaultCrop", defaultCrop);
        extras.putInt("pos", position);

        Intent setIntent = new Intent().setAction("inline-data").putExtras(extras);
        setResult(RESULT_OK, setIntent);
        finish();
    }


    private void showLowResolutionWarning() {
        // The low-resolution dialog is shown when canPrintFile returns true for this paper size,
        // crop and file.
        if (PrintImageUtil.canPrintFile(paperSize, defaultCrop, cropRect, imagePath)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.warning_lowresolution_title);
            builder.setMessage(R.string.warning_lowresolution_message);
            builder.setPositiveButton(R.string.okay, null);
            CommonUtils.safeDialogShow2(PrintPreviewImage.this, builder.create());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        switch (requestCode) {

            case REQUEST_CROP:

                if (resultCode == RESULT_OK) {

                    // The returned crop replaces both fields before redrawing; a defeaultCrop of 1
                    // goes back to the plain scaled preview.
                    cropRect = resultData.getExtras().getParcelable("cropRect");
                    defaultCrop = resultData.getExtras().getInt("defeaultCrop");

                    if (defaultCrop == 1) {
                        previewImage.setImageBitmap(previewBitmap);
                    } else {
                        Bitmap printBitmap = PrintImageUtil.renderBitmap(sourceBitmap, paperSize,
                                cropRect, PrintImageUtil.hasBorder(paperSize, paperType));
                        previewImage.setImageBitmap(printBitmap);
                    }

                    // The resolution check runs again because a new crop changes how much of the
                    // image is printed.
                    showLowResolutionWarning();

                }
                break;
            default:
                break;
        }
    }
}
