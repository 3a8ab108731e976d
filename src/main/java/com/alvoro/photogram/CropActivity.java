/*
 * Lets the user cut a rectangle out of an image and hands the result back to the caller. onCreate
 * loads the image from a native BitmapData slot or from a file, builds the view and the button row
 * in code, and places a CropBox over the middle of the image. CropView keeps the box aligned with
 * the zoomed image through the matrix hooks and turns touches into box moves or resizes. saveCrop
 * cuts the box out on a worker thread, writes it to the file and to slot 1, and finishes on the UI
 * thread with the parcel.
 */
package com.alvoro.photogram;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.crop.BaseCropActivity;
import com.alvoro.print.kodak.crop.CropBox;
import com.alvoro.print.kodak.crop.DragMode;
import com.alvoro.print.kodak.crop.ProgressWorker;
import com.alvoro.print.kodak.crop.ZoomImageView;

import java.io.File;

/**
 * Free crop of the editor's image, on the print crop classes. The image comes from BitmapData slot 1,
 * where the editor stored it, when ISBITMAP is set, else from the file DIR/KEY_FILE_NAME(.jpg). OK
 * writes the crop back into that file and returns it in a "bitmap" parcel (slot 1), as the drawing
 * screen does.
 */
public class CropActivity extends BaseCropActivity {

	/**
	 * Created on the UI thread, so runnables the worker posts to it run there.
	 */
	final Handler handler = new Handler();
	CropView cropView;
	Bitmap bitmap;
	BitmapData bitmapData;
	String dir;
	String fileName;

	/** {width, height} of a slot of BitmapData's native store, null when it is empty. */
	static native int[] slotSize(int id);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		bitmapData = new BitmapData();
		if (extras != null) {
			dir = extras.getString("DIR");
			fileName = extras.getString("KEY_FILE_NAME");
			// Without ISBITMAP, or when slot 1 holds nothing, size stays null and only the file is
			// tried.
			int[] size = extras.getBoolean("ISBITMAP") ? slotSize(1) : null;
			if (size != null) {
				bitmapData.setValues(1, size[0], size[1]);
				bitmap = PDrawingActivity.decodeCanvasBitmap(this, bitmapData);
			}
			// The file is also the fallback when decoding the slot returns null.
			if (bitmap == null && dir != null && fileName != null) {
				bitmap = BitmapFactory.decodeFile(imageFile().getPath());
			}
		}
		// With no image at all the screen closes at once as cancelled, before any view is built.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		cropView = new CropView(this);
		// Weight 1 with height 0 gives the crop view all the height that the button row leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout buttons = new LinearLayout(this);
		root.addView(buttons);
		Button cancel = new Button(this);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button ok = new Button(this);
		ok.setText(R.string.okay);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveCrop();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		setContentView(root);

		// The box starts at the middle 80% of the image.
		int w = bitmap.getWidth();
		// For a 1000×800 image the box starts at (100, 80)–(900, 720), inside the image bounds (0,
		// 0, 1000, 800).
		int h = bitmap.getHeight();
		cropView.box.setup(cropView.getImageMatrix(), new Rect(0, 0, w, h),
				new RectF(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f), false, false);
		cropView.box.setFocus(true);
		cropView.setImageBitmapResetBase(bitmap, true);
	}

	/** DIR/KEY_FILE_NAME, with ".jpg" added when the name has no file of its own. */
	File imageFile() {
		File file = new File(dir, fileName);
		// A name that is not an existing file is taken to lack its ".jpg" ending; that path is
		// returned even when it does not exist either.
		return file.isFile() ? file : new File(dir, fileName + ".jpg");
	}

	/** Cuts the box out of the image on a worker thread, then returns it. */
	final void saveCrop() {
		final Rect r = cropView.box.getCropRect();
		// Clipping to the image keeps createBitmap inside the bitmap. An empty result leaves the
		// screen open with no feedback.
		r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (r.width() <= 0 || r.height() <= 0) {
			return;
		}
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.wait_a_moment), true, false);
		new Thread(new ProgressWorker(this, new Runnable() {
			public void run() {
				Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
				if (dir != null && fileName != null) {
					File file = imageFile();
					String name = file.getName();
					// The name is passed without its ".jpg" ending, so "photo.jpg" becomes
					// "photo".
					UtilBmp.saveJpegToFolder(cropped, dir, name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
				}
				bitmapData.saveBitmap(cropped, 1);
				bitmapData.setValues(1, cropped.getWidth(), cropped.getHeight());
				// The flag is 2 for RGB_565 bitmaps and 4 for any other config.
				bitmapData.setFlag(1, cropped.getConfig() == Bitmap.Config.RGB_565 ? 2 : 4);
				// The result is set and the activity finished on the UI thread, only after the
				// slot has been filled.
				handler.post(new Runnable() {
					public void run() {
						BitmapParcel parcel = new BitmapParcel();
						parcel.data = bitmapData;
						Intent data = new Intent();
						data.putExtra("bitmap", parcel);
						setResult(RESULT_OK, data);
						finish();
					}
				});
			}
		}, dialog, handler)).start();
	}

	/** The image with one crop box, moved from inside and grown by its edges. */
	static class CropView extends ZoomImageView {
		final CropBox box = new CropBox(this);
		/**
		 * Hit result from ACTION_DOWN, reused for every following ACTION_MOVE of the same gesture.
		 */
		int dragHandle;
		float touchX;
		float touchY;

		CropView(Context context) {
			super(context);
		}

		/**
		 * Copies the current image matrix into the box so that, after any zoom, pan or fit change,
		 * it is drawn over the same part of the image, then redraws both.
		 */
		private void syncBox() {
			box.matrix.set(getImageMatrix());
			box.invalidate();
			invalidate();
		}

		@Override
		protected void onZoomChanged(float scale, float originX, float originY) {
			syncBox();
		}

		@Override
		protected void onMatrixReset() {
			syncBox();
		}

		@Override
		protected void onFitChanged() {
			syncBox();
		}

		@Override
		protected void onPanChanged(float dx, float dy) {
			syncBox();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// getAction is not masked, so a second finger's pointer down or up events fall into
			// default and end the drag the same way UP does.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragHandle = box.getHit(event.getX(), event.getY());
				box.setMode(dragHandle == CropBox.HIT_MOVE ? DragMode.Move
						: dragHandle == CropBox.HIT_NONE ? DragMode.None : DragMode.Grow);
				break;
			case MotionEvent.ACTION_MOVE:
				// Deltas are measured from the previous event: a down at (100, 100) and a move to
				// (110, 105) pass (10, 5).
				box.handleMotion(dragHandle, event.getX() - touchX, event.getY() - touchY);
				break;
			default:
				dragHandle = CropBox.HIT_NONE;
				box.setMode(DragMode.None);
				break;
			}
			// Stored after every event, including DOWN, so the first MOVE measures from the touch
			// point.
			touchX = event.getX();
			touchY = event.getY();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			box.draw(canvas);
		}
	}
}
