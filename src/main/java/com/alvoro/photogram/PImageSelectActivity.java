/*
 * Lets the user pick photos from the device's image store. onCreate builds the title bar, grid,
 * done button and gallery, and initGrid starts a background thread that walks the image cursor in
 * loadThumbnails, appending one PhotoItem per row with a path to photoItems. The cursor is shared
 * between that loader thread and onDestroy, and both touch it only while holding the activity's
 * own lock. Progress and completion are posted back to the UI thread through runnables every
 * twenty rows and at the end. The selection lives in selectedItems, whose size drives the guide
 * text.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.FileUtil;
import com.alvoro.photogram.util.PhotoItem;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;

public class PImageSelectActivity extends BaseActivity {
	private static final String TAG = "PImageSelectActivity";
	/**
	 * Number of rows between progress posts: with 20, the loader posts at rows 0, 20, 40 and so
	 * on.
	 */
	private final int progressInterval = 20;
	private final int gridColumns = 6;
	private GridView gridView;
	private TextView selectionGuideText;
	Gallery gallery;
	
	ArrayList photoItems;
	ArrayList selectedItems;
	ImageSelectAdapter adapter;
	GalleryAdapter galleryAdapter;
	Cursor cursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_select_activity);
		
		// The lists are created before initViews so the loader thread started there has a list to
		// append to.
		selectedItems = new ArrayList();
		photoItems = new ArrayList();
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The loader thread checks isClosed on every row under the same lock, so closing the cursor
		// here stops it at its next row.
		synchronized (this) {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
					cursor = null;
				}
			}
		}
		
		FileUtil.recycleItems(photoItems);
		FileUtil.recycleItems(selectedItems);
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setContinueSessionMillis(1000 * 30);
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onBackPressed() {
		// returnToMain opens MainActivity and finishes this screen before the default back
		// handling runs.
		returnToMain();
		
		super.onBackPressed();
	}
	
	private void initViews() {
		initTitleBar();
		initGrid();
		initDoneButton();
		initGallery();
	}
	
	private void initTitleBar() {
		TextView titleText = ((TextView)findViewById(R.id.title_bar_text)); 
		titleText.setText(R.string.title_select_photo);
		View backButton = findViewById(R.id.title_bar_back);
		getViewHelper().applyLabel(backButton, R.string.back);
		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	private void initGrid(){
		//이미지를 불러옵니다.
		cursor = MediaQuery.queryImages();
		
		// If the query returns null, no loader, adapter or click listener is set up and the grid
		// stays empty.
		if (cursor != null) {
			// The loader starts before the adapter is attached; it reaches the UI only through
			// runOnUiThread, so its posts wait until onCreate has returned.
			new Thread(new LoadThumbnailsThread(this)).start();
			adapter = new ImageSelectAdapter(this);

			gridView = (GridView) findViewById(R.id.grid_view);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new GridItemClickListener(this));
		}
	}
	
	final void loadThumbnails() {
		if (isFinishing()) {
			return;
		}
		
		int columnIndexId, columnIndexPath, cursorCnt;
		// Column indexes and row count are read once under the lock, because onDestroy may close
		// the cursor from the UI thread at any time.
		synchronized (this) {
			if (cursor == null || cursor.isClosed()) {
				return;
			}
			
			columnIndexId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
			columnIndexPath = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			cursorCnt = cursor.getCount();
		}

		for (int cursorIndex = 0; cursorIndex < cursorCnt; cursorIndex++) {
			if (isFinishing()) {
				return;
			}
			
			String path;
			int id;
			// Each row is read under the lock after rechecking the cursor, so a close by onDestroy
			// between rows ends the loop instead of reading a closed cursor.
			synchronized (this) {
				if (cursor == null || cursor.isClosed()) {
					return;
				}
				
				cursor.moveToPosition(cursorIndex);

				path = cursor.getString(columnIndexPath);
				id = cursor.getInt(columnIndexId);
			}
			// Rows without a file path get no item, so list positions can differ from cursor
			// positions; each item records its cursorIndex.
			if (path == null) {
				continue;
			}
			final int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
			// The thumbnail is fetched outside the lock because it needs only the id copied from
			// the row, not the cursor.
			Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id, kind, null);
			// A missing thumbnail still adds an entry, with a null bitmap, so the photo is listed
			// anyway.
			if (bmp == null) {
				photoItems.add(new PhotoItem(path, cursorIndex, null, false));
			}
			else {
				bmp = UtilBmp.adjustThumbnail(path, bmp);
				photoItems.add(new PhotoItem(path, cursorIndex, bmp, false));
			}
			
			// The check is reached only for rows with a path: if row 20 has a null path, no
			// progress post happens until row 40.
			if ((cursorIndex % progressInterval) == 0) {
				runOnUiThread(new ThumbnailProgressRunnable(this));
			}
		}
		
		// Reached only when the loop ends normally, not when it returned because the activity was
		// finishing or the cursor was closed.
		runOnUiThread(new ThumbnailsDoneRunnable(this));
	}
	
	private void initDoneButton() {
		selectionGuideText = (TextView)findViewById(R.id.selection_guide_text); 
		updateSelectionGuide();
		Button doneButton = (Button)findViewById(R.id.done_button);
		getViewHelper().applyLabel(doneButton, R.string.done);
		doneButton.setOnClickListener(new DoneClickListener(this, doneButton));
	}
	
	/**
	 * 선택된 이미지 개수에 따라 안내문구를 변경합니다.
	 */
	final void updateSelectionGuide() {
		// A null list counts as zero, e.g. three selected items format the selection_guide string
		// with 3.
		int count = selectedItems == null ? 0 : selectedItems.size();
		String selectionGuide = getString(R.string.selection_guide, count);
		selectionGuideText.setText(selectionGuide);
	}
	
	private void initGallery(){
		gallery = (Gallery)findViewById(R.id.gallery);
		galleryAdapter = new GalleryAdapter(this, this);
		gallery.setAdapter(galleryAdapter);
	}
	
	/**
	 * Starts MainActivity with KEY_NO_SPLASH_ANIMATION set to true and finishes this screen.
	 */
	final void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("KEY_NO_SPLASH_ANIMATION", true);
		startActivity(intent);
		finish();
	}
}
