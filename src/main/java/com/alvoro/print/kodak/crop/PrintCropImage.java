/*
 * Lets the user choose how a photo is cropped for a given paper size and returns that choice to
 * the caller. onCreate reads the crop rectangle, crop type, paper size, position and image path,
 * loads and orients the bitmap, and prepares a copy scaled to the paper. The radio group then
 * drives the mode: center crop builds a paper-shaped box centred on the image, maximum shows the
 * scaled copy with no box, and custom keeps the incoming rectangle. Box creation runs on a worker
 * thread that posts back through the shared handler. Save returns the box rectangle, crop type and
 * position.
 */
package com.alvoro.print.kodak.crop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.catalog.PrintImageUtil;

import java.util.concurrent.CountDownLatch;

public class PrintCropImage extends BaseCropActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "PrintCropImage";
	
	//CropImage extras
	public static final String IMAGE_PATH_KEY = "image-path";
	/**
	 * These keys name both the incoming extras and the extras of the result intent, so the caller
	 * reads back the same names it sent.
	 */
	public static final String CROP_RECT_KEY = "cropRect";
	public static final String DEFAULT_CROP_KEY = "defeaultCrop";
	public static final String PAPER_TYPE_KEY = "paperType";
	public static final String PAPER_SIZE_KEY = "paperSize";
	
	// CropType
	public static final int CROP_CENTER = 0;
	public static final int CROP_MAXIMUM = 1;
	public static final int CROP_CUSTOM = 2;
	
	CropImageView cropView;
	Bitmap bitmap;
	int cropType;	// 0: Center, 1: Maximum, 2: Custom
	RadioGroup cropTypeGroup;
	Button rotateButton;
	Rect cropRect;
	/**
	 * Read by CropImageView, which ignores touches while this is true.
	 */
	boolean changingLayout;
		
	private String imagePath; 

	/**
	 * Created on the thread running onCreate, so runnables posted to it run on the UI thread.
	 */
	final Handler handler = new Handler();

	boolean keepCropRatio = false;
	int paperSize;
	int paperWidth;
	int paperHeight;
	/**
	 * Holds the single crop box when one exists; it is set after fitCropBox adds the box and
	 * cleared when a radio choice removes it.
	 */
	CropBox selectedBox = null;
	
	View hintView;
	private Bitmap fitBitmap;
	private int position;

	@Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.print_edit);

		cropView = (CropImageView) findViewById(R.id.image);
		// Above this API level the crop view is drawn with a software layer.
		if (Build.VERSION.SDK_INT > 11) {
			cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		cropView.activity = this;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cropRect = extras.getParcelable(CROP_RECT_KEY);
			cropType = extras.getInt(DEFAULT_CROP_KEY);
			paperSize = extras.getInt(PAPER_SIZE_KEY);
			position = extras.getInt("pos");
			imagePath = extras.getString(IMAGE_PATH_KEY);		
			bitmap = UtilBmp.loadBitmapDefault(this, imagePath);
		}
		// Saved state, when present, overrides the image path read from the extras.
		restoreState(icicle);
		bitmap = UtilBmp.loadBitmapDefault(this, imagePath);
		if (bitmap == null) {
			finish();
			return;
		}
		// EXIF orientation is applied before the paper-scaled copy is made, so both bitmaps share
		// the same orientation.
		bitmap = UtilBmp.applyExifOrientation(imagePath, bitmap);			
		fitBitmap = PrintImageUtil.scaleBitmap(bitmap, paperSize, false);
		if(fitBitmap == null){
			finish();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		bindButtons();
		// The listener must be attached before the switch below, because checking a radio button
		// is what runs onCheckedChanged and builds the box.
		bindCropTypes();
		
		switch (cropType) {
			case CROP_CENTER:
				cropTypeGroup.check(R.id.radioCenter);
				break;
			case CROP_MAXIMUM:
				cropTypeGroup.check(R.id.radioMaximum);		
				break;
			case CROP_CUSTOM:
				// Custom crop skips the radio group and keeps cropRect from the extras, because
				// fitCropBox only replaces the rectangle for center crop.
				applyCenterCrop();
				break;
		}		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setContinueSessionMillis(30 * 1000);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


	private void restoreState(Bundle icicle) {
		Intent intent = getIntent();
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (icicle != null) {
			Log.i(TAG, "PrintCropImage died? savedInstanceState != null");
			imagePath = icicle.getString(IMAGE_PATH_KEY);
		} else if (extras != null) {
			imagePath = extras.getString(IMAGE_PATH_KEY);
		}
		System.gc(); 
	}
	
	private void bindButtons() {
		View discard = findViewById(R.id.discard);
		discard.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	setResult(RESULT_CANCELED);
		    	finish();
			}
		});
		
		final Button saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	saveResult();
			}
		});	
		
		rotateButton = (Button) findViewById(R.id.rotate);
		rotateButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				rotateImage();
			}
		});		
	}
	
	private void bindCropTypes() {
		cropTypeGroup = (RadioGroup) findViewById(R.id.cropType);
		cropTypeGroup.setOnCheckedChangeListener(this);
		
		View radioMaximumeText = findViewById(R.id.radioMaximum_text);
		radioMaximumeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                cropTypeGroup.check(R.id.radioMaximum);
			}	
		});

		hintView = findViewById(R.id.radioCenter_text);
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark works as a lock: after one click, this label cannot reselect center
				// until fitCropBox clears the mark once a new box exists.
				if (!CommonUtils.isViewMarked(hintView)) {
					CommonUtils.setViewMarked(hintView, true);
					cropTypeGroup.check(R.id.radioCenter);
				}
			}	
		});
	}
	
	private void applyCenterCrop() {
		if (isFinishing()) {
			return;
		}
		
		cropView.setImageBitmapResetBase(bitmap, true);
		final BaseCropActivity context = this; 
		final String msg = getResources().getString(R.string.processing);
		
		runWithProgress(context, null, msg, new Runnable() {
			public void run() {
				// The latch makes this worker wait until the posted UI work has recentred the
				// image, so layoutRunnable reads the matrix only after that.
				final CountDownLatch latch = new CountDownLatch(1);
				final Bitmap b = bitmap;
				handler.post(new Runnable() {
					public void run() {
						// b was captured from bitmap just before posting, so the swap happens only
						// if the field was reassigned in between.
						if (b != bitmap && b != null)  {
							cropView.setImageBitmapResetBase(b, true);
							bitmap.recycle();
							bitmap = b;
						}
						if (cropView.getScale() == 1.0F) {
				    		cropView.center(true, true);
				    	}
						latch.countDown();
					}
				});
				try {
					latch.await();
				} catch (InterruptedException e) {
					// An interruption while waiting is rethrown unchecked, which ends the worker.
					throw new RuntimeException(e);
				}
				layoutRunnable.run();
			}
		}, handler);
	}
	
	/**
	 * Runs a job on a background thread while a progress dialog is shown
	 * @param activity		Owner activity
	 * @param title			Dlg title
	 * @param message		loading message
	 * @param job			Runnable, work to perform
	 * @param handler		Handler of the UI thread
	 */
	private static void runWithProgress(final BaseCropActivity activity,
			final String title, final String message,
			final Runnable job, final Handler handler) {
		// The dialog is indeterminate and cannot be cancelled; it is handed to ProgressWorker
		// together with the job and the handler.
		final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new ProgressWorker(activity, job, dialog, handler)).start();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	final void saveResult() {
		// With center crop and no box yet, save does nothing, so no result is set and the activity
		// stays open.
		if(cropType == CROP_CENTER && selectedBox == null){
			return;
		}
		Bundle data = new Bundle();
		if(selectedBox != null){
			// The box's current rectangle replaces the incoming one; with no box, as in maximum
			// mode, the rectangle from the extras is returned unchanged.
			cropRect = selectedBox.getCropRect();
		}
		data.putParcelable(CROP_RECT_KEY, cropRect);
		data.putInt(DEFAULT_CROP_KEY, cropType);
		data.putInt("pos", position);
		setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(data));
		finish();
	}
	
    final void rotateImage() {
		// Without a box, rotation does nothing; with one, the rotated box no longer matches a
		// preset, so the type becomes custom.
		if (selectedBox != null) {
			cropTypeGroup.clearCheck();
			selectedBox.rotate(90);
			cropType = CROP_CUSTOM;
		}
	}
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checkedRadioButton = (RadioButton)findViewById(checkedId);
        // clearCheck also fires this listener, so the null and isChecked test skips events that
        // have no checked button.
        if (checkedRadioButton != null && checkedRadioButton.isChecked()) {
        	switch (checkedId) {
				case R.id.radioCenter:
					// Removing the existing box lets fitCropBox create a fresh one, since it only
					// adds a box when the list is empty.
					if(cropView.cropBoxes.size() == 1){
						cropView.cropBoxes.remove(0);
						selectedBox = null;
					}
					cropType = CROP_CENTER;
					applyCenterCrop();
					
					final View rotate = findViewById(R.id.rotate_layout);
					rotate.setVisibility(View.VISIBLE);			
					break;
				case R.id.radioMaximum:
					cropType = CROP_MAXIMUM;
					// Maximum mode shows the paper-scaled copy with no box and hides rotation;
					// CropImageView also ignores touches in this mode.
					cropView.setImageBitmapResetBase(fitBitmap, true);
					if(cropView.cropBoxes.size() == 1){
						cropView.cropBoxes.remove(0);
						selectedBox = null;
					}
					final View rotateLayout = findViewById(R.id.rotate_layout);
					rotateLayout.setVisibility(View.GONE);
					break;
			}
        }
    }
    
	final Runnable layoutRunnable = new Runnable() {
    	// Holds the image matrix read in run, which fitCropBox passes to the new box.
    	Matrix matrix;
    	float scale = 1f;
    	
    	void fitCropBox() {
    		CropBox cropBox = new CropBox(cropView);
    		final int imageWidth = bitmap.getWidth();
    		final int imageHeight = bitmap.getHeight();
    		final Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);

			RectF r = new RectF(cropRect);
			
			Point paperSizePoint = PrintImageUtil.getSizePoint(paperSize);
			// Paper dimensions follow the image orientation: a portrait image takes the point's x
			// as width, and any other image takes y. If getSizePoint gave (4,6), a landscape image
			// would get paperWidth 6 and paperHeight 4.
			if(imageHeight > imageWidth){
				paperWidth = paperSizePoint.x;
				paperHeight = paperSizePoint.y;
			}
			else{
				paperWidth = paperSizePoint.y;
				paperHeight = paperSizePoint.x;
			}
			
			if(cropType == CROP_CENTER){
				// Builds the largest centred rectangle with the paper's ratio, truncating at each
				// integer division. Example: paper 6 by 4 and image 3000 by 1800 give heightToFit
				// 3000*4/6 = 2000, which is above 1800. So cropWidth becomes 6*1800/4 = 2700, with
				// x = 150 and y = 0.
				int heightToFit = imageWidth * paperHeight / paperWidth;
				int cropHeight = imageHeight;
				int cropWidth = imageWidth;
				if (heightToFit > imageHeight) {
					cropHeight = imageHeight;
					cropWidth = paperWidth * imageHeight / paperHeight;
				} else {
					cropHeight = heightToFit;
				}
				int x = (imageWidth - cropWidth) / 2;
				int y = (imageHeight - cropHeight) / 2;
				r = new RectF(x, y, x + cropWidth, y + cropHeight);
			}
    		
    		// An existing box is kept as it is, so a new rectangle only takes effect after the box
    		// list has been emptied.
    		if(cropView.cropBoxes.size() == 0){
				cropBox.setup(matrix, imageRect, r, keepCropRatio, paperWidth != 0 && paperHeight != 0);
	    		cropView.addCropBox(cropBox);
	    		
	    		// Clears the mark so the center label can be clicked again.
	    		CommonUtils.setViewMarked(hintView, false);
	    	}
	    }
    	
    	@Override
		public void run() {          			
    		// Called from the worker thread in applyCenterCrop; the box itself is built in the
    		// posted runnable on the UI thread.
    		matrix = cropView.getImageMatrix();
    		scale = 1F / scale;
	    	
    		handler.post(new Runnable() {
				@Override
				public void run() {            			
			    	fitCropBox();
			    	
	        		cropView.invalidate();
	        		
	        		// Only a lone box is selected and focused, which is what saveResult and
	        		// rotateImage act on.
	        		if(cropView.cropBoxes.size() == 1){
	        			selectedBox = cropView.cropBoxes.get(0);
	        			selectedBox.setFocus(true);
	        		}			                		
				}
	    	});
        }
    };
    
    
    /**
     * Scales the bitmap and crops its center to the given size
     */
    public static Bitmap cropBitmap(Matrix m,
                                    Bitmap b, 
                                    int side,
                                    int scale,
                                    boolean scaleUp,
                                    boolean recycleOriginalBitmap) {
        
        // side is the target width and scale the target height; each delta is how much larger the
        // bitmap is in that dimension.
        int widthDelta = b.getWidth() - side;
        int heightDelta = b.getHeight() - scale;
        Bitmap bitmap = null;
        
        // Do not scale up if the bitmap is smaller than the target
        if (!scaleUp && (widthDelta < 0 || heightDelta < 0)) {
         // Example: a 100 by 300 bitmap into 200 by 200 gives left 0 and top 50. That makes from
         // (0,50,100,250), x 50, y 0 and to (50,0,150,200), an unscaled centred copy on an
         // otherwise empty canvas.
         bitmap = Bitmap.createBitmap(side, scale, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap); 
         
         int left = Math.max(0, widthDelta / 2);
         int top = Math.max(0, heightDelta / 2);
         
         Rect from = new Rect(
                 left, 
                 top, 
                 Math.min(side, b.getWidth()) + left, 
                 Math.min(scale, b.getHeight()) + top);
         
         int x = (side - from.width()) / 2;
         int y = (scale - from.height()) / 2;
         
         Rect to = new Rect(x, y, side - x, scale - y);
         canvas.drawBitmap(b, from, to, null);
         
         if (recycleOriginalBitmap)
          b.recycle();
        } else {            
         float scaledWidth = b.getWidth(), scaledHeight = b.getHeight();

         // Only one dimension is going to match, width or height
         if (scaledWidth / scaledHeight > ((float) side / scale)) {
             float ratio = scale / scaledHeight;
             // Ratios from 0.9 to 1.0 skip scaling and keep the original for cropping; otherwise
             // setScale changes the caller's matrix.
             if(ratio < 0.9f || ratio > 1.0f){
	             m.setScale(ratio, ratio);
             } else {
	             m = null;
             }
         } else {
             float ratio = side / scaledWidth;
             if(ratio < 0.9f || ratio > 1.0f){
	             m.setScale(ratio, ratio);
             } else {
	             m = null;
             }
         }
         Bitmap scaled = b;
         if (m != null) {
          scaled = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
         }
         if (recycleOriginalBitmap && scaled != b) {
          b.recycle();
         }

         // The overhang is split evenly, so in the 800 by 400 example the crop starts at (200, 0).
         int x = Math.max(0, scaled.getWidth() - side);
         int y = Math.max(0, scaled.getHeight() - scale);
         bitmap = Bitmap.createBitmap(scaled, x / 2, y / 2, side, scale);
         
         if (bitmap != scaled) {
	         // The intermediate is recycled when it is not the result and either recycling was
	         // requested or it is a scaled copy rather than the original.
	         if (recycleOriginalBitmap || scaled != b)
	          scaled.recycle();
         }
        }

        return bitmap;
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
}
