/*
 * Builds a photo collage screen: a CollageLayout fills the main area, a horizontal strip of 20
 * preview items picks the collage type, and a done button renders the result. Photo paths arrive
 * in the launching intent; they are decoded on a background thread into the collage's own bitmap
 * array, then the UI thread picks a type from the photo count and refreshes the strip and the done
 * button. Pressing done draws a second CollageLayout at the type's full output size, reusing the
 * same bitmaps, saves it as a JPEG and hands that file to PEffectActivity. Leaving by the back key
 * or the title bar asks for confirmation first and then returns to MainActivity.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;

public class PCollageActivity  extends BaseActivity2 {
	
	public static final String TAG7 = "PCollageActivity";
	public static final int REQUEST_PICK_IMAGE = 100;
	
	private LinearLayout collageImageLayout;
	private Animation topInAnimation;
	private Animation topOutAnimation;
	
	/**
	 * The collage shown on screen; renderCollageBitmap shares its bitmap array with the render
	 * copy and reads the image matrices of its cells.
	 */
	CollageLayout collageView;
	HorizontalScrollView menuListView;
	private int textColorNormal;
	private int textColorSelected;

	/**
	 * Enabled only while every cell of the collage has an image; see updateDoneButton.
	 */
	FrameLayout doneButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG7);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_collage_activity);
		
		// Order matters: the collage view and the preview strip must exist before initDoneButton
		// calls updateDoneButton, and loadCollagePhotos runs last because its UI callback touches
		// the collage, the strip and the done button.
		initCollageView();
		initMenu();
		initTitleBar();
		initDoneButton();
		initAnimations();
		loadCollagePhotos();
	}
	
	@Override
    public void onStart() {
        super.onStart();        
        // Starts an analytics session on each start of the activity and ends it in onStop; a
        // restart within 30 seconds continues the same session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000L);
        FlurryAgent.onPageView(); 
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

	private void initCollageView() {
		collageImageLayout = (LinearLayout) findViewById(R.id.collage_image_layout);
		// The container is emptied so the collage view created below is its only child.
		if (collageImageLayout.getChildCount() != 0) {
			collageImageLayout.removeAllViews();	
		}
        
        // Starts with type 0; the real type is set once the photos load or a preview item is
        // tapped.
        collageView = new CollageLayout(this, 0);  

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
        collageImageLayout.addView(collageView, lp);
        
        // build the cells once the view has been measured
        collageView.getViewTreeObserver().addOnGlobalLayoutListener(
             new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             @SuppressWarnings("deprecation")
             public void onGlobalLayout() {
            	 collageView.buildLayout();
            	 // The listener removes itself after the first call, so buildLayout runs once and
            	 // not on every later layout pass.
            	 collageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
             }
        });
	}
	
	private void loadCollagePhotos() {
		final ArrayList<String> stringArrayList;
		Intent intent = getIntent();
		if (intent != null) { 
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
		        stringArrayList = bundle.getStringArrayList("KEY_COLLAGE_PHOTO_LIST");
		        // Nothing loads unless the intent carries a non-empty KEY_COLLAGE_PHOTO_LIST;
		        // otherwise the progress dialog stays up until the background load finishes.
		        if (stringArrayList != null && stringArrayList.size() != 0) {
		        	getProgressHelper().show(R.string.loading);
		        	Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Bitmaps are written straight into the collage's own array, slot i
							// for photo i; a null path or a failed decode leaves that slot
							// unchanged.
							Bitmap[] bitmaps = collageView.getBitmaps();
							for(int i = 0 ; i < stringArrayList.size() ; i++ ) {
								String filePath = stringArrayList.get(i);
								if (filePath != null) {
									// Each photo is decoded scaled to half the target resolution
									// on both sides and then rotated by its EXIF orientation.
									Bitmap bm = UtilBmp.loadBitmapScaled(PCollageActivity.this, filePath, CommonUtils.getTargetResolution() / 2, CommonUtils.getTargetResolution() / 2);
									if (bm != null) {
										bm = UtilBmp.applyExifOrientation(filePath, bm);
										bitmaps[i] = bm;
									}
								}
							}
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Maps the photo count to a collage type: 3 photos give type
									// 2, 4 to 6 photos give the type with the same number, and any
									// other count, such as 1 or 2, keeps type 1.
									int collageType = 1; 
									switch (stringArrayList.size()) {
									case 3:
										collageType = 2;
										break;									
									case 4:
										collageType = 4;
										break;									
									case 5:
										collageType = 5;
										break;									
									case 6:
										collageType = 6;
										break;
									default:
										break;
									}
									collageView.setCollageType(collageType);
									updatePreviewSelection();
									updatePreviewScroll();
									updateDoneButton();
									getProgressHelper().dismiss();
								}
							});
							
						}
					});
		        	// The lowest priority keeps the decoding from competing with the UI thread.
		        	thread.setPriority(Thread.MIN_PRIORITY);
		        	thread.start();
		        }
			}
		}
	}

	private void initMenu() {
		Resources res = getResources();
		textColorNormal   = res.getColor(R.color.text_color07);
		textColorSelected = res.getColor(R.color.text_color08);
		
		menuListView = (HorizontalScrollView) findViewById(R.id.menu_list_view);
		// The preview strip must exist before updatePreviewSelection and updatePreviewScroll read its children.
		populatePreviewItems();
		updatePreviewSelection();
		updatePreviewScroll();
	}

	private void initAnimations() {
		topInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.top_in_animation);
		// Both animations are set to 300 ms, whatever duration their resources give.
		topInAnimation.setDuration(300);
		topOutAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.top_out_animation);
		topOutAnimation.setDuration(300);
	}
	
	private void initTitleBar() {
		TextView titleText = (TextView) findViewById(R.id.title_bar_text);
		titleText.setText(R.string.title_collage);
		
		findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}

	final void goToMainActivity3() {
		// The activity finishes and the collage's bitmaps are recycled before MainActivity starts,
		// with the boolean extra KEY_NO_SPLASH_ANIMATION passed to it.
		finish();
		collageView.recycleBitmaps();
		Intent intent = new Intent(PCollageActivity.this, MainActivity.class);
		intent.putExtra("KEY_NO_SPLASH_ANIMATION", true);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		showExitDialog();
	}
	
	/**
	 * Used by both the back key and the title-bar back button. Only the positive button leaves the
	 * screen; cancel just closes the dialog.
	 */
	final void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.msg_exit_collage);
		builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToMainActivity3();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Only REQUEST_PICK_IMAGE is handled. The picked path is decoded at default size,
		// EXIF-rotated and placed in the current cell, and then the done button is rechecked.
		// Missing data or extras, or a null path, show a not-supported toast, while a cancelled
		// result that has extras does nothing.
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (data != null && data.getExtras() != null) {
				if (resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					String filePath = extras.getString("EXTRA_SELECTED_FILE_PATH");
					if (filePath != null) {
						Bitmap bm = UtilBmp.loadBitmapDefault(PCollageActivity.this, filePath);
						bm = UtilBmp.applyExifOrientation(filePath, bm);
						collageView.setImageOnCurrentCell(bm);
						updateDoneButton();
					} else {
						showShortToast(R.string.toast_not_supported_type);
					}
				}
			} else  {
				showShortToast(R.string.toast_not_supported_type);
			}
			break;	
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void updatePreviewSelection() {
		// The strip's single child is the LinearLayout built in populatePreviewItems.
		LinearLayout layout = (LinearLayout) menuListView.getChildAt(0);
		if(layout != null) {
			// Relies on the 20 items that populatePreviewItems adds. Each item's tag is its
			// collage type, so only the item whose tag equals the current type gets the selected
			// colour.
			int childCount = 20;
			for (int i = 0; i < childCount; i++) {
				View child = layout.getChildAt(i);
				TextView text = (TextView)child.findViewById(R.id.preview_text_view);
				int valueTag = (Integer)child.getTag();
				if (collageView.getCollageType() == valueTag) {
					text.setTextColor(textColorSelected);
				} else {
					text.setTextColor(textColorNormal);
				}
			}
		}
	}

	public void updatePreviewScroll() {
		
		// Scrolls so the item for the current type starts at the left edge; for example, type 4
		// with 100-pixel items scrolls to x = 400.
		final int offset = collageView.getCollageType() * 
							getResources().getDimensionPixelSize(R.dimen.preview_item_width_collage);
		if (offset >= 0) {
			// Posted with a 10 ms delay instead of scrolling at once, so the scroll runs in a
			// later pass of the UI message loop.
			menuListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					menuListView.scrollTo(offset, 0);
				}
			}, 10L);
		}
		
	}
	
	private void populatePreviewItems() {
		// Builds 20 items. Item i gets the icon CollageLayout.getCollageIconRes(i), the label
		// "Collage i+1" and the tag i. The tag is also the collage type, so item 0 is labelled
		// Collage 1 but selects type 0.
		LinearLayout layout = new LinearLayout(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int childCount = 20;
		for (int i = 0; i < childCount; i++) {
			View child = inflater.inflate(R.layout.collage_preview_item, null);
			ImageView imageView = (ImageView)child.findViewById(R.id.preview_image_view);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			TextView text = (TextView)child.findViewById(R.id.preview_text_view);
			imageView.setImageResource(CollageLayout.getCollageIconRes(i));
			text.setText("Collage " + (i + 1));
			child.setTag(i);
			layout.addView(child);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int collageType = (Integer) v.getTag();
					// A tap changes the type but not the scroll position, unlike the photo-loading
					// path.
					collageView.setCollageType(collageType);
					updatePreviewSelection();
					updateDoneButton();
				}
			});
		}
		menuListView.addView(layout);
	}
	
	private void initDoneButton() {
		doneButton = (FrameLayout) findViewById(R.id.done_button);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The view mark stops a second tap from saving twice while the screen closes; it
				// is not cleared here.
				if (collageView.isAllImagesSet() && !CommonUtils.isViewMarked(doneButton)) {
					CommonUtils.setViewMarked(doneButton, true);
					collageView.deselectAllCells();
					
					Bitmap bm = renderCollageBitmap();
					if(bm != null)
						Log.i(TAG7, "done bm Not null");
					else
						Log.i(TAG7, "done bm Null");
					
					// Saves under a fixed name in the app's save folder; the returned string is
					// passed on as the file path for the effect screen.
					String uri = UtilBmp.saveJpegToFolder(bm, AppPaths.saveFolder, "CameraAce_Collage");
					Log.i(TAG7,"done - uri=" + uri);
					if(UtilBmp.safeRecycle2(bm))
						bm = null;
		
					Intent intent = new Intent(PCollageActivity.this, PEffectActivity.class);
					intent.putExtra("KEY_FILE_PATH", uri);
					intent.putExtra("KEY_FILE_NAME", "CameraAce_Collage");
					intent.putExtra("KEY_MIME_TYPE", "image/jpg");
					intent.putExtra("KEY_SAVE_ENABLE_ON_FIRST", true); 
					// The group and theme extras are forwarded from the launching intent, so that
					// intent must have extras.
					int currentGroupTheme = getIntent().getExtras().getInt("KEY_CURRENT_GROUP_THEME");
					int currentGroup = getIntent().getExtras().getInt("KEY_CURRENT_GROUP");
					intent.putExtra("KEY_CURRENT_GROUP_THEME" , currentGroupTheme);
					intent.putExtra("KEY_CURRENT_GROUP", currentGroup);
					startActivityForResult(intent, 3);
					// RESULT_OK is set before finishing, so a caller waiting on this activity sees
					// success.
					setResult(RESULT_OK);
					finish();
					// Recycled only after rendering and saving, because the render copy used these
					// same bitmap objects.
					collageView.recycleBitmaps();
				}
			}
		});
		updateDoneButton();
	}

	/**
	 * Renders the collage at the size that CollageLayout.getCollageSize gives for the current
	 * type, independent of the on-screen size. A second CollageLayout in save mode receives the
	 * same bitmap references and is measured and laid out at that size. Each of its cells takes
	 * the image matrix of the on-screen cell, with scale and translation multiplied by the size
	 * ratio.
	 */
	final Bitmap renderCollageBitmap() {
		/*for modified CollageLayout's bitmap*/
		CollageLayout collageMask = new CollageLayout(PCollageActivity.this, collageView.getCollageType());
		collageMask.setIsSaveMode(true);
		collageMask.deselectAllCells();
		
	    /*new collageview bitmap save*/
		Point collageSize = CollageLayout.getCollageSize(collageView.getCollageType());		
		// Ratio of output size to on-screen size. For example, a 1200-pixel output over a
		// 600-pixel view gives scaleX 2, so a cell matrix with scale 0.5 and x-translation 30
		// becomes scale 1 and translation 60.
		float scaleX = (float) collageSize.x / (float) collageView.getWidth();
		float scaleY = (float) collageSize.y / (float) collageView.getHeight();
		Bitmap[] oldBitmaps = collageView.getBitmaps();
		
		Bitmap[] newBitmaps = collageMask.getBitmaps();
		for(int i = 0 ; i < newBitmaps.length ; i++) {
			newBitmaps[i] = oldBitmaps[i];//copy bitmap collageView to collageMask(same address memory)
		}
		
		collageMask.setCollageType(collageView.getCollageType());
		
		// Exact measure specs force the copy to the output size whatever its layout params.
		// Calling layout then fixes its bounds before refreshMargins places the cells.
		final int MEASURE_SPEC_WIDTH  = View.MeasureSpec.makeMeasureSpec(collageSize.x, View.MeasureSpec.EXACTLY);
		final int MEASURE_SPEC_HEIGHT = View.MeasureSpec.makeMeasureSpec(collageSize.y, View.MeasureSpec.EXACTLY);		
		collageMask.measure(MEASURE_SPEC_WIDTH, MEASURE_SPEC_HEIGHT);
		collageMask.layout(0, 0, collageMask.getMeasuredWidth(), collageMask.getMeasuredHeight());
		collageMask.refreshMargins(null, collageView.getCollageType());
		
		ArrayList<CollageElementView> cells2 = collageMask.getCells();
				
		/*resize matrix*/		
		for (int i = 0; i < cells2.size(); i++) {
			CollageElementView element = cells2.get(i);
			if (element != null) {
				ViewTouchImage v = element.getTouchImage();
				if (v != null) {
					// Cells are matched by index, so both layouts must list the cells of this type
					// in the same order.
					CollageElementView element2 = collageView.getCells().get(i);		
					ViewTouchImage v2 = element2.getTouchImage();
					Matrix m = v2.getImageMatrix();
	
					float[] mapValues = new float[9];
					m.getValues(mapValues); // 0: scale x, 2: translate x, 4: scale y, 5: translate y
					mapValues[0] *= scaleX;
					mapValues[2] *= scaleX;
					mapValues[4] *= scaleY;
					mapValues[5] *= scaleY;
					m.setValues(mapValues);
					v.setImageMatrix(m);
					
					v.invalidate();
				}
			}
		}
		
		// The output is an ARGB_8888 bitmap at the copy's laid-out size. Translating by the
		// negative scroll offset draws the view as if it were not scrolled.
		Bitmap b = Bitmap.createBitmap(collageMask.getWidth(), collageMask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.translate(-collageMask.getScrollX(), -collageMask.getScrollY());
		collageMask.draw(c);
		
		return b;
		
	}
	
	final void updateDoneButton() {
		// Called after each image or type change, since either can change the result of
		// isAllImagesSet.
		if (collageView.isAllImagesSet()) { 
			doneButton.setEnabled(true);
		} else {
			doneButton.setEnabled(false);
		}
	}

}
