/*
 * Shows the device's photos in a grid and lets the user select several to move to another folder
 * or delete. initGrid queries the image store and a background thread fills photoItems through
 * loadThumbnails, which stops when the activity finishes, the cursor closes, or loadCancelled or
 * loadPaused is set. mode switches between normal and select; back in select mode clears every
 * selection instead of leaving. A move finishes in onActivityResult, which starts MoveFilesThread,
 * while deleteSelectedThumbnails removes the selected files; both end by posting a runnable to the
 * UI thread. refresh rescans, clears the list and reloads it from a fresh cursor.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.FileInfo;
import com.alvoro.photogram.util.FileUtil;
import com.alvoro.photogram.util.PhotoItem;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;

public class PPhotoManagerActivity extends BaseActivity {
	public static final String EXTRA_SELECTED_FILE_PATH = "EXTRA_SELECTED_FILE_PATH";
	/** 이미지 정보나 구성이 바뀌었나? */
	public static final String EXTRA_IS_CONTENTS_MODIFIED = "EXTRA_IS_CONTENTS_MODIFIED";
	
	private static final String TAG = "PPhotoManagerActivity";
	/**
	 * Rows between progress posts, giving posts at rows 0, 20, 40 and so on.
	 */
	private final int progressInterval = 20;

	private GridView gridView;
	private TextView selectionGuideText;
	
	private final int normalMode = 0;
	private final int selectMode = 1;
	
	/**
	 * loadCancelled and loadPaused are read by loadThumbnails at its start and before each row;
	 * either one stops the load.
	 */
	boolean loadCancelled = false;
	boolean loadPaused = false;
	boolean loaded = false;
	boolean refreshPending = false;
	/**
	 * Returned to the caller as EXTRA_IS_CONTENTS_MODIFIED when the screen is left by back in
	 * normal mode.
	 */
	boolean contentsModified = false;
	
	int mode = normalMode;
	
	LinearLayout organizeContainer;
	LinearLayout organizeContainer2;
	Button moveButton;
	Button deleteButton;
	
	ArrayList photoItems;
	PhotoGridAdapter adapter;
	Cursor cursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_manager_activity);
		
		photoItems = new ArrayList();
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// The progress dialog shown during a move is dismissed before the cursor is closed and the
		// items released.
		getProgressHelper().dismiss();
		
		FileUtil.closeCursor(cursor);
		FileUtil.recycleItems(photoItems);
		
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
		FlurryAgent.setContinueSessionMillis(30 * 1000);
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onBackPressed() {
		// In select mode, back only leaves select mode: it hides both organize bars, restores the
		// title and clears every item's selection without finishing.
		if (mode == selectMode) {
			mode = normalMode;
			organizeContainer.setVisibility(View.GONE);
			organizeContainer2.setVisibility(View.INVISIBLE);
			TextView titleText = ((TextView)findViewById(R.id.title_bar_text)); 
			titleText.setText(R.string.title_choose_a_photo);
			// Locks the same monitor that loadThumbnails holds while appending, so the loader
			// cannot add items mid-loop; a ConcurrentModificationException is only printed.
			synchronized (photoItems) {
				try {
					PhotoItem item;
					
					for (int i = 0; i < photoItems.size(); i++) {
						item = (PhotoItem)photoItems.get(i);
						if (item.selected) {
							item.setSelected(false);
						}
					}
				} catch (ConcurrentModificationException ex) {
					ex.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
		}
		else {
			// In normal mode the screen finishes with RESULT_CANCELED but still reports
			// contentsModified, so the caller can tell whether files changed.
			Intent result = new Intent();
			result.putExtra(EXTRA_IS_CONTENTS_MODIFIED, contentsModified);
			setResult(RESULT_CANCELED, result);
			finish();

			super.onBackPressed();
		}
	}
	
	/**
	 * 파일을 move할 대상 폴더 선택 화면에서 돌아오면 실제 파일 move를 수행합니다.
	 * 취소 버튼을 눌렀을 때에는 Move 버튼을 다시 활성화합니다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 6 is handled: OK starts the move off the UI thread behind a progress
		// dialog, and any other result re-enables moveButton.
		case 6:
			if (resultCode == RESULT_OK) {
				getProgressHelper().show(R.string.processing);
				String destFolderPath = data.getStringExtra("EXTRA_SELECTED_FOLDER_PATH");
				Thread workThread = new Thread(new MoveFilesThread(this, destFolderPath));
				workThread.start();
			} else {
				moveButton.setEnabled(true);
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 체크된 썸네일에 대응하는 파일을 대상폴더로 move시킵니다.
	 * @param destFolderPath
	 */
	private void moveSelectedFiles(String destFolderPath) {		
		// The same checks repeat for each item, so a finishing activity or a closed cursor stops
		// the move part-way without posting MoveDoneRunnable.
		if (isFinishing()) return;
		if (cursor == null || cursor.isClosed()) return;
		if (photoItems == null) return;
		
		int size = photoItems.size();
		for (int i = 0; i < size; i++) {
			if (isFinishing()) return;
			if (cursor == null || cursor.isClosed()) return;
			if (photoItems == null) return;
			
			if (((PhotoItem)photoItems.get(i)).selected) {
				String path = ((PhotoItem)photoItems.get(i)).path;
				int index = ((PhotoItem)photoItems.get(i)).index;
				FileInfo fileInfo = new FileInfo();
				// The item's stored cursor index is mapped through FileUtil.toCursorPosition
				// before positioning the cursor.
				int columnIndex = FileUtil.toCursorPosition(index);
				// A cursor closed since loading is queried again so the file's name and dates can
				// still be read.
				if (cursor == null || cursor.isClosed()) {
					cursor = MediaQuery.queryImages();
				}
				// If the row cannot be reached, fileInfo keeps its default fields and the move
				// proceeds with them.
				if (cursor != null && cursor.moveToPosition(columnIndex)) {
					String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
					long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
					// DATE_ADDED and DATE_MODIFIED are in seconds, so they are multiplied by 1000
					// for Date, e.g. 1,000,000,000 s becomes 1,000,000,000,000 ms.
					Date addedDate = new Date(dateAdded * 1000);
					String addDateText = addedDate.toLocaleString();
					long modifiedAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
					Date modifiedDate = new Date(modifiedAdded * 1000);
					String modifiedDateText = modifiedDate.toLocaleString();
					
					fileInfo.name = name;
					fileInfo.dateAdded = addDateText;
					fileInfo.dateModified = modifiedDateText;
				}
				
				try {
					String toast = getString(R.string.toast_file_move_error);
					// No separator is inserted between folder and name, so destFolderPath is
					// expected to end with one.
					String result = FileUtil.moveFile(path, destFolderPath + fileInfo.name, fileInfo);
					
					Log.d(TAG, result);
				} catch (Exception e) {
					// A failed move is only printed; the loop continues with the next selected
					// item.
					e.printStackTrace();
				}
			}
		}
		
		runOnUiThread(new MoveDoneRunnable(this));
	}
	
	private void initViews() {
		initTitleBar();
		initGrid();
		initButtons();
	}
	
	private void initTitleBar() {
		TextView titleText = ((TextView)findViewById(R.id.title_bar_text)); 
		titleText.setText(R.string.title_choose_a_photo);
		View backButton = findViewById(R.id.title_bar_back);
		getViewHelper().applyLabel(backButton, R.string.back);
		backButton.setOnClickListener(new ManagerBackClickListener(this));
	}
	
	private void initGrid(){

		//이미지를 불러옵니다.
		cursor = MediaQuery.queryImages();
		
		if (cursor != null) {
			new Thread(new LoadPhotosThread(this)).start();
			adapter = new PhotoGridAdapter(this);
			gridView = (GridView) findViewById(R.id.grid_view);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new ManagerGridItemClickListener(this));
			gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
		}
	}
	
	final void loadThumbnails() {
		// Set before any early return, so it marks that loading was attempted, not that it
		// finished.
		loaded = true;
		
		if (isFinishing()) {
			return;
		}
		
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		
		if (loadCancelled || loadPaused) {
			
			return;
		}
		
		// The cursor is read without a lock; each row rechecks finishing, cursor state and both
		// flags before moving to it.
		int columnIndexId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
		int columnIndexPath = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		int cursorCnt = cursor.getCount();

		for (int cursorIndex = 0; cursorIndex < cursorCnt; cursorIndex++) {
			if (isFinishing()) {
				
				return;
			}
			
			if (cursor == null || cursor.isClosed()) {
				
				return;
			}
			
			if (loadCancelled || loadPaused) {
				
				return;
			}
			
			cursor.moveToPosition(cursorIndex);

			String path = cursor.getString(columnIndexPath);
			// A row without a path gets no item and also skips the progress check below.
			if (path == null) {
				continue;
			}
			int id = cursor.getInt(columnIndexId);
			final int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
			Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id, kind, null);
			// onBackPressed and countSelected read the list on the UI thread under the same lock.
			synchronized (photoItems) {
				if (bmp == null) {
					photoItems.add(new PhotoItem(path, cursorIndex, null, false));
				}
				else {
					bmp = UtilBmp.adjustThumbnail(path, bmp);
					photoItems.add(new PhotoItem(path, cursorIndex, bmp, false));
				}
			}
			
			// Posts at rows 0, 20, 40 and so on, only for rows that reached this point.
			if ((cursorIndex % progressInterval) == 0) {
				runOnUiThread(new PhotoProgressRunnable(this));
			}
		}
		
		// Posted only when every row was processed, not after an early return.
		runOnUiThread(new PhotosDoneRunnable(this));
	}
	
	private void initButtons() {
		organizeContainer = (LinearLayout)findViewById(R.id.organize_container);
		organizeContainer2 = (LinearLayout)findViewById(R.id.organize_container2);
		
		moveButton = (Button)findViewById(R.id.move_button);
		getViewHelper().applyLabel(moveButton, R.string.move);
		moveButton.setOnClickListener(new MoveClickListener(this));

		deleteButton = (Button)findViewById(R.id.delete_button);
		getViewHelper().applyLabel(deleteButton, R.string.delete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		selectionGuideText = (TextView)findViewById(R.id.selection_guide_text); 
		// Called after both buttons are found, because updateSelectionGuide enables or disables
		// them.
		updateSelectionGuide();
	}
	
	/**
	 * 체크된 이미지를 실제로 삭제합니다.
	 */
	final void deleteSelectedThumbnails() {
		if (isFinishing()) return;
		if (photoItems == null) return;
		
		int size = photoItems.size();
		for (int i = 0; i < size; i++) {
			if (isFinishing()) return;
			if (photoItems == null) return;
			
			if (((PhotoItem)photoItems.get(i)).selected) {
				String path = ((PhotoItem)photoItems.get(i)).path;
				// Null or empty paths are skipped; every other selected file is deleted and its
				// media store entry removed.
				if (path != null && path.length() > 0) {
					UtilBmp.deleteImageFile(path);
					UtilBmp.removeFromMediaStore(path);
				}
			}
		}

		// Posted only when the loop completes, not when the activity began finishing.
		runOnUiThread(new DeleteDoneRunnable(this));
	}
	
	final void refresh(String destFolderPath) {
		// A non-empty destination folder is passed to scanFolder before the requery, so moved
		// files can show up in it.
		if (destFolderPath != null && destFolderPath.length() > 0) {
			scanFolder(destFolderPath);	
		}
		
		// Clearing the list before updateSelectionGuide makes the count 0, which disables both
		// buttons until items are reselected.
		photoItems.clear();
		getProgressHelper().dismiss();
		
		updateSelectionGuide();
		
		// With no adapter, because the first query returned null, nothing is requeried and the
		// grid stays empty.
		if (adapter != null) {
			Log.d(TAG, "recreate cursor");
			
			// A new cursor is queried and ReloadThread reloads the items from it off the UI
			// thread.
			cursor = MediaQuery.queryImages();
			Thread workThread = new Thread(new ReloadThread(this));
			workThread.start();
		}
	}
	
	final int countSelected() {
		// A null list counts as zero selected.
		if (photoItems != null) {
			int count = 0;
			synchronized (photoItems) {
				for (int i = 0; i < photoItems.size(); i++) {
					if (((PhotoItem)photoItems.get(i)).selected) {
						count++;
					}
				}
			}
			return count;
		}
		return 0;
	}
	
	/**
	 * 선택된 이미지 개수에 따라 안내문구를 변경합니다.
	 */
	final void updateSelectionGuide() {
		int count = countSelected();
		String selectionGuide = getString(R.string.selection_guide, count);
		selectionGuideText.setText(selectionGuide);
		// Both buttons follow the count, e.g. 0 disables move and delete, 2 enables both.
		if (count > 0) {
			moveButton.setEnabled(true);
			deleteButton.setEnabled(true);
		} else {
			moveButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}
}
