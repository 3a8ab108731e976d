/*
 * One cell of a collage: a pannable image with gallery and rotate buttons over it, tied to slot
 * index of the parent's shared bitmap array. The cell reads and writes parent.getBitmaps()[index]
 * directly, and refreshImage redraws the cell after that slot changes. The gallery button marks
 * this cell as current on the parent and opens a picker for a result. A long press, reported
 * through CollageGestureListener, starts a drag that carries the index as plain text.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.UtilBmp;

/**
 * 编辑拼图组为单个单元控件
 * 
 */
@SuppressLint("ViewConstructor")
public class CollageElementView extends FrameLayout {

	ViewTouchImage touchImage;
	ImageView galleryButton;
	private ImageView rotateButton;
	
	CollageLayout parent;

	int index;
	
	BaseActivity2 activity;

	public ViewTouchImage getTouchImage() {
		return touchImage;
	}

	public CollageElementView(CollageLayout parent, int index) {
		super(parent.getContext());
		
		// The context is cast, so the cell must be created inside a BaseActivity2 or construction
		// throws ClassCastException.
		activity = (BaseActivity2)getContext();
		
		this.parent = parent;
		this.index = index;

		// Inflation must come first, because initViews looks up the children of the inflated
		// layout by id.
		inflateLayout();
		initViews();
	}

	public int getIndex() {
		return index;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void startDragging(View v) {
		// Drag and drop needs API level 11, and an empty cell never starts a drag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
			&& parent.getBitmaps()[index] != null)
		{
			// Both the clip label and the clip text are the index string set as the tag in
			// bindTouchImage, for example "2" for the cell at index 2.
			ClipData.Item item = new ClipData.Item((CharSequence)touchImage.getTag());
			String[] clipDescription = new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN };
			ClipData cd = new ClipData(
					touchImage.getTag().toString(),
					clipDescription,
					item);

			// Instantiates the drag shadow builder.
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

			// Starts the drag
			v.startDrag(cd, shadowBuilder, v, 0);
			// Nothing in this method makes the cell visible again.
			v.setVisibility(INVISIBLE);
		}
	}

	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_element, this);
	}

	private void initViews() {
		// The buttons must be bound before the check below, because setControlsVisible reads both
		// of them.
		bindTouchImage();
		bindRotateButton();
		bindGalleryButton();
		
		if (parent.getBitmaps()[index] == null) {
			setControlsVisible(true);
		} else {
			setControlsVisible(false);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindTouchImage() {
		final CollageGestureListener gestureListener = new CollageGestureListener(this);
		final GestureDetector detector = new GestureDetector(gestureListener);

		touchImage = (ViewTouchImage) findViewById(R.id.collage_element_image);
		touchImage.setTag(String.valueOf(index));
		touchImage.setFillViewTouchImage(true);
		// Each event goes to the gesture detector first and then to the image's own pan and zoom
		// handling.
		touchImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener needs the touched view before the detector can report a long press.
				gestureListener.setCurrentView(v);
				detector.onTouchEvent(event);
				touchImage.onTouch(v, event);
				return true;
			}
		});
	}

	public void setControlsVisible(boolean isVisible) {
		final boolean hasImage = (parent.getBitmaps()[index] != null) ? true : false;

		// Showing makes the gallery button visible, and the rotate button only when the slot holds
		// a bitmap. Hiding happens only when an image exists, so an empty cell keeps its gallery
		// button for picking a picture.
		if (isVisible) {
			galleryButton.setVisibility(VISIBLE);
			if (hasImage) {
				rotateButton.setVisibility(VISIBLE);
			} else {
				rotateButton.setVisibility(GONE);
			}
		} else {
			if (hasImage) {
				galleryButton.setVisibility(GONE);
				rotateButton.setVisibility(GONE);
			}
		}
	}

	private void bindRotateButton() {
		rotateButton = (ImageView) findViewById(R.id.collage_element_rotate);
		rotateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bitmap[] bitmaps = parent.getBitmaps();
				// Each click turns the slot's bitmap by 90 degrees and stores the result back in
				// the shared array, so the parent sees the rotated image too.
				bitmaps[index] = UtilBmp.rotateBitmap(getContext(), bitmaps[index], 90, true);
				touchImage.setImageBitmap(bitmaps[index]);
			}
		});
	}

	private void bindGalleryButton() {
		galleryButton = (ImageView) findViewById(R.id.collage_element_gallery);
		galleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records this cell as current before launching the picker with REQUEST_PICK_IMAGE.
				parent.setCurrentCell(CollageElementView.this);

				Intent picture = new Intent(activity, POrganizeActivity.class);
				// The picker opens on the gallery mode saved in preferences, with multiple
				// selection turned off.
				picture.putExtra("KEY_CURRENT_GROUP", DefaultPrefs.getInt("KEY_GALLERY_MODE"));
				picture.putExtra("EXTRA_DISABLE_MULTIPE_SELECTION", true);
				activity.startActivityForResult(picture, PCollageActivity.REQUEST_PICK_IMAGE);
			}
		});
	}

	public void refreshImage() {
		Bitmap[] bitmaps = parent.getBitmaps();
		touchImage.setImageBitmap(bitmaps[index]);

		// An empty slot shows the controls again so a picture can be picked.
		if (bitmaps[index] == null) {
			setControlsVisible(true);
		} else {
			setControlsVisible(false);
		}
	}
}
