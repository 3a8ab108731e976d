/*
 * Shows the photos of one group in a grid next to a list of all groups. onCreate takes the group
 * index from "KEY_CURRENT_GROUP" and looks the group up in PhotoGroupFactory. setupViews then
 * builds the title bar, the layouts, the folder list and the grid, which is backed by the group's
 * cursor, and switches between the grid and a no-photos notice. Pause and resume toggle the
 * adapters' background work flags, while destroy clears the image cache, closes the cursor and
 * releases both adapters. Back returns RESULT_CANCELED with the contentsModified flag, and start
 * and stop open and close a Flurry session.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CursorUtils;
import com.alvoro.photogram.view.compat.ScrollTouchListener;

public class PGalleryActivity extends BaseActivity {
	private static final String TAG = "PGalleryActivity";
	
	GridView gridView;
	ListView folderListView;
	Cursor cursor;
	
	PhotoGridAdapter photoAdapter;
	FolderListAdapter folderAdapter;
	
	TextView folderGuideText;
	
	private LinearLayout gridLayout;
	private LinearLayout noPhotosLayout;
	
	private PhotoGroup group;
	
	/**
	 * Sent back to the caller by onBackPressed under EXTRA_IS_CONTENTS_MODIFIED.
	 */
	boolean contentsModified = false;
	/**
	 * Stays 0 when the intent has no extras, and getInt also gives 0 for a missing key, so the
	 * first group is the default.
	 */
	private int currentGroupIndex = 0;
	
	public static final String EXTRA_SELECTED_FILE_PATH = "EXTRA_SELECTED_FILE_PATH";
	public static final String EXTRA_IS_CONTENTS_MODIFIED = "EXTRA_IS_CONTENTS_MODIFIED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);
		
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				currentGroupIndex = intent.getExtras().getInt("KEY_CURRENT_GROUP");
			}
		}
		
		group = PhotoGroupFactory.getGroup(currentGroupIndex);
		
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the cached images, the grid cursor and both adapters; CursorUtils.close gets
		// the cursor even when setupGrid never assigned one.
		getImageCache().clear();
		CursorUtils.close(cursor);
		
		if (photoAdapter != null) {
			photoAdapter.release();
		}
		
		if (folderAdapter != null) {
			folderAdapter.release();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (photoAdapter != null) {
			// Pausing clears the pause-work flag and asks running tasks to exit early; onResume
			// only clears the exit-early flag again.
			photoAdapter.setPauseWork(false);
			photoAdapter.setExitTasksEarly(true);
		}
		
		if (folderAdapter != null) {
			folderAdapter.setPauseWork(false);
			folderAdapter.setExitTasksEarly(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (photoAdapter != null) {
			photoAdapter.setExitTasksEarly(false);
		}
		
		if (folderAdapter != null) {
			folderAdapter.setExitTasksEarly(false);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(PGalleryActivity.this, "YOUR_FLURRY_API_KEY");
		// Keeps the session alive across a return within 1000 * 30 = 30000 ms.
		FlurryAgent.setContinueSessionMillis(1000 * 30);	// 30 seconds
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(PGalleryActivity.this);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_CONTENTS_MODIFIED, contentsModified);
		
		// The result is always RESULT_CANCELED; the caller learns about changes only from the
		// extra.
		setResult(RESULT_CANCELED, intent);
		finish();
		
		super.onBackPressed();
	}
	
	
	
	
	
	//
	//	초기화
	//
	
	private void setupViews() {
		setupTitleBar();	// title bar - back arrow
		setupLayouts();		// linear layout
		setupFolderList();	// folder listview
		setupGrid();		// grid view
		
		// Must run after setupGrid, because it reads the cursor that setupGrid assigns.
		updateVisibility();
	}
	
	// 상단 타이틀바
	private void setupTitleBar() {
		TextView titleTextView = (TextView) findViewById(R.id.title_bar_text);
		titleTextView.setText(R.string.title_choose_a_photo);

		View titleBack = findViewById(R.id.title_bar_back);
		getLabelHelper().setLabel(titleBack, R.string.back);
		titleBack.setOnClickListener(new TitleBackListener(this));		
	}
	
	// 그리드뷰와 사진 없음 표시를 담고있는 레이아웃
	private void setupLayouts() {
		gridLayout = (LinearLayout) findViewById(R.id.gridview_layout);
		noPhotosLayout = (LinearLayout) findViewById(R.id.no_photos_layout);
	}
	
	final void updateVisibility() {
		// With no group, or a query that returned null, the layouts keep whatever visibility the
		// layout file gives them.
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		
	    // An empty cursor hides the grid and shows the no-photos layout; any rows do the reverse.
	    if (cursor.getCount() <= 0) {
	    	gridLayout.setVisibility(View.GONE);
	    	noPhotosLayout.setVisibility(View.VISIBLE);
	    	
	    } else {
	    	gridLayout.setVisibility(View.VISIBLE);
	    	noPhotosLayout.setVisibility(View.GONE);
	    }
	}
	
	// 그룹 목록을 보여줄 리스트뷰
	private void setupFolderList() {
		folderGuideText = (TextView) findViewById(R.id.folder_guide_text);
		
		if (group != null) {
			folderGuideText.setText(group.getGuideText());
		}
		
		folderListView = (ListView) findViewById(R.id.folder_list_view);
		folderAdapter = new FolderListAdapter(this, 0, null, false, false);
		
	    folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(new FolderItemClickListener(this));
		// The list scroll position and the adapter's highlighted row both point at the group being
		// shown.
		folderListView.setSelection(currentGroupIndex);
	    folderAdapter.setSelectedPosition(currentGroupIndex);
	}
	
	
    // 갤러리 바인딩을 위한 커서와 그리드뷰 초기화
	private void setupGrid() {
		// A null group leaves cursor, photoAdapter and gridView unset, and the null checks in the
		// lifecycle methods cover that case.
		if (group != null) {
			this.cursor = group.queryCursor();
		}
		
		if (cursor != null) {
			photoAdapter = new PhotoGridAdapter(this, cursor);
			
			gridView = (GridView) findViewById(R.id.grid_view);
			gridView.setAdapter(photoAdapter);
			gridView.setOnItemClickListener(new PhotoItemClickListener(this));
			
	
		    PhotoGridScrollListener scrollListener = new PhotoGridScrollListener(this);
		    
		    // Below API level 11 the scroll listener is driven through a touch-listener wrapper;
		    // from level 11 on it is attached as the grid's scroll listener.
		    if (Build.VERSION.SDK_INT < 11) {
		    	gridView.setOnTouchListener(new ScrollTouchListener(scrollListener));
		    	
		    } else {
			    gridView.setOnScrollListener(scrollListener);
		    }
		}
	}
}
