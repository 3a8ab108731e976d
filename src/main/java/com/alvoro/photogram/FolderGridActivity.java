/*
 * Shows device photo folders, a suggestion folder and Facebook albums as a folder list beside a
 * sticky-header grid, and copies, moves, deletes or applies a theme to the photos the user
 * selects. reloadGrid builds one group per folder and one cursor per folder, joins the cursors in
 * a FolderCursorWrapper and hands both to GridAdapter. Folder taps and grid header changes keep
 * the two views pointing at the same folder, and the headerSelecting flag stops them feeding back
 * into each other during a programmatic scroll. File work runs on background threads that report
 * progress through the progress helper and finish on the UI thread in onFileActionFinished, which
 * clears the selection and reloads the grid.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.GridAdapter.SelectedPhotoItem;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.photogram.imagecache.compat.ScrollTouchListener;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FacebookLoginHelper;
import com.alvoro.photogram.util.FacebookResultListener;
import com.alvoro.photogram.util.FileOpResult;
import com.alvoro.photogram.util.FolderCursorWrapper;
import com.alvoro.photogram.util.FolderInfo;
import com.alvoro.photogram.util.FolderType;
import com.alvoro.photogram.util.PPhotoInfo;
import com.alvoro.photogram.util.UtilBmp;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base screen with a folder list and a sticky-header photo grid. Subclasses supply refreshUi,
 * setUpTitleAndSelection and onPhotoSelected and decide what a photo tap means.
 */
public abstract class FolderGridActivity extends BaseActivity2 {

	/**
	 * One image loader is shared by the folder list and grid adapters; scroll, pause and resume
	 * callbacks turn its pause and early-exit flags on and off.
	 */
	protected ImageWorker imageLoader;
	protected FolderSelectionAdapter folderAdapter;
	public GridAdapter gridAdapter;

	public static final String TAG8 = "GridActivity";

	ListView folderList;
	StickyGridHeadersGridView gridView;

	/**
	 * True for 500 ms after scrollToPosition moves the grid, so that the header-change callback in
	 * setUpGridView does not overwrite the folder selection.
	 */
	boolean headerSelecting;
	/**
	 * Set while startFileAction's worker thread runs; onResume skips reloadGrid while it is true.
	 */
	boolean fileActionRunning;
	/**
	 * When true, a long press does not switch the grid into selection mode.
	 */
	boolean selectionEnabled;
	
	/**
	 * Sent back in onBackPressed so the caller learns whether files changed, even though the
	 * result code is RESULT_CANCELED.
	 */
	protected boolean contentsModified;
	protected boolean suggestionThemeCreated;

	FacebookLoginHelper socialHelper;

	/**
	 * Read from the launching intent and turned into a folder list position through
	 * GroupThemes.getGlobalIndex.
	 */
	protected int currentGroupTheme = 0;
	protected int currentGroup = 0;

	/**
	 * Destination path of the last copy or move, read later by scrollToCurrentFolder and then
	 * reset to an empty string.
	 */
	String selectedFolderPath;

	private String suggestionFolderPath;
	/**
	 * Recent-image cursor that the suggestion dialog walks to build the suggestion items.
	 */
	Cursor suggestionCursor;

	// /////////////////////////////////////////////////////////////////////////////////
	// Activity lifecycle
	// /////////////////////////////////////////////////////////////////////////////////

	protected abstract void refreshUi();

	protected abstract void setUpTitleAndSelection();

	public void onPhotoClick(AdapterView<?> parent, View v, int position, long id) {
		String filepath = gridAdapter.getFilePath(position);
		int parentPosition = gridAdapter.getHeaderPosition(position);
		FileEntry parentEntry = gridAdapter.getGroup(parentPosition);
		// gridAdapter.getCursor() returns the FolderCursorWrapper from reloadGrid, so the grid
		// position indexes all folders' rows in one run.
		PPhotoInfo selectedPhotoInfo = PPhotoInfo.fromCursor(gridAdapter.getCursor(), position);

		// make SelectedPhotoItem
		SelectedPhotoItem selectedItem = new SelectedPhotoItem(parentEntry.mimeType, filepath, selectedPhotoInfo);
		onPhotoSelected(parent, v, position, id, parentEntry, selectedItem);

		// The subclass may have changed the selection in onPhotoSelected, so the grid is redrawn
		// and the title refreshed afterwards.
		gridAdapter.notifyDataSetChanged();

		refreshUi();
	}

	/**
	 * The adapter argument is not used; the change is always applied to gridAdapter.
	 */
	protected void setItemSelected(Adapter adapter, int position, boolean isSelected) {
		if (isSelected) {
			gridAdapter.selectItem(position);
		} else {
			gridAdapter.deselectItem(position);
		}

		gridAdapter.notifyDataSetChanged();
	}

	protected abstract void onPhotoSelected(AdapterView<?> parent, View v, int position, long id, FileEntry parentEntry, SelectedPhotoItem selectedItem);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// clear the cached Facebook photos once a day
		long lastUpdate = DefaultPrefs.getLong("KEY_LAST_UPDATE_FB_FOLDER");
		long currentTimeMilis = System.currentTimeMillis();
		// AlarmManager.INTERVAL_DAY is 86,400,000 ms, so a stored time 90,000,000 ms old triggers
		// the clear. The new time is stored before the files are deleted.
		if (AlarmManager.INTERVAL_DAY <= currentTimeMilis - lastUpdate) {
			DefaultPrefs.putLong("KEY_LAST_UPDATE_FB_FOLDER", currentTimeMilis);
			UtilBmp.deleteAllFilesInFolder2(AppPaths.FB_FOLDER);
			Log.v(TAG8, "deleteAllFilesInFolder(), " + AppPaths.FB_FOLDER);
		}

		socialHelper = new FacebookLoginHelper(this);
		if (socialHelper != null) {
			socialHelper.onCreate(savedInstanceState);
		}

		// The loader must exist before setUpViews, because both adapters receive it there.
		imageLoader = new ImageWorker(this, 0, 0, false);

		setUpViews();
		// Runs after setUpViews because it needs gridView and gridAdapter. Its touch listener is
		// set last, so it is the one the grid keeps.
		setUpScaleDetector();

		// Tells the folder adapter whether to show the suggestion entry before a start position is
		// worked out from it.
		if (getIntent().hasExtra(SHOW_SUGGESTION_THEME_EXTRA)) {
			boolean show = getIntent().getBooleanExtra(SHOW_SUGGESTION_THEME_EXTRA, false);
			folderAdapter.setShowSuggestions(show);

		}

		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			// Bundle.getInt returns 0 for a missing key, so without these extras the first group
			// of the first theme is used.
			currentGroupTheme = i.getExtras().getInt("KEY_CURRENT_GROUP_THEME");
			currentGroup = i.getExtras().getInt("KEY_CURRENT_GROUP");

			int position = GroupThemes.getGlobalIndex(currentGroupTheme, currentGroup);
			// When the suggestion entry is shown and recent images exist, the list has one more
			// entry, so the index moves down by one.
			if (folderAdapter.getShowSuggestions()) {
				if (FolderSelectionAdapter.hasRecentImages(this)) {
					position += 1;
					showLongToast(R.string.suggestion_check);
				}
			}

			// The same index is used for the grid header and the folder row, and the folder list
			// scrolls to it too.
			scrollToPosition(position, position, true);
		}
		setUpTitleAndSelection();

	}

	@Override
	protected void onDestroy() {

		getProgressHelper().dismiss();

		if (socialHelper != null) {
			socialHelper.onDestroy();
		}

		if (gridAdapter != null) {
			// Selected items are cleared here because the selection list lives in the adapter and
			// is not kept across instances.
			gridAdapter.getSelectedItems().clear();
		}
		imageLoader.clearCache();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The grid size is saved on every pause so that setUpGridView can start the next grid at
		// the same zoom.
		DefaultPrefs.putInt("KEY_MAIN_GRID_IMAGE_HEIGHT", gridAdapter.getImageHeight());

		if (socialHelper != null)
			socialHelper.onPause();

		// Pausing is lifted and early exit is switched on so pending image work can stop; onResume
		// switches early exit off again.
		imageLoader.setPauseWork(false);
		imageLoader.setExitTasksEarly(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (socialHelper != null)
			socialHelper.onResume();

		imageLoader.setExitTasksEarly(false);

		// The cursors are rebuilt on each resume so changes made in other screens show up, unless
		// a file action is still running.
		if (!fileActionRunning) {
			reloadGrid();
			if (gridAdapter != null) {
				gridAdapter.refresh();
				gridAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (socialHelper != null)
			socialHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		// Flurry continues the same session if the activity returns within 30,000 ms (30 s).
		FlurryAgent.setContinueSessionMillis(30000);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// UI
	// /////////////////////////////////////////////////////////////////////////////////

	private boolean helpVisible = false;

	@Override
	public void onBackPressed() {

		// The first back press only hides the help overlay; a second press leaves the screen.
		if (helpVisible) {

			ImageView helpView = (ImageView) findViewById(R.id.help_organize);
			if (helpView.getVisibility() == View.VISIBLE) {
				helpView.setVisibility(View.GONE);
				helpVisible = false;
			}

		} else {
			// The flags travel in the result intent of a RESULT_CANCELED result, so the caller
			// must read the extras and not rely on the result code.
			Intent intent = new Intent();
			intent.putExtra(CONTENTS_MODIFIED_EXTRA, contentsModified);
			intent.putExtra(SUGGESTION_THEME_CREATED_EXTRA, suggestionThemeCreated);
			setResult(RESULT_CANCELED, intent);
			super.onBackPressed();
		}
	}

	protected boolean isHelpVisible() {
		return helpVisible;
	}

	protected void setHelpVisible(boolean helpVisible) {
		this.helpVisible = helpVisible;
	}

	private void setUpViews() {

		setUpBackButton();
		setUpFolderList();

		setUpGridView();

		// Runs before setUpTitleAndSelection in onCreate, so subclasses must handle refreshUi
		// being called before their own setup is done.
		refreshUi();
	}

	protected void setTitleText(String text) {
		TextView title = (TextView) findViewById(R.id.title_bar_text);
		if (title != null)
			title.setText(text);
	}

	private void setUpBackButton() {
		findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	ScaleGestureDetector scaleDetector;

	private void setUpScaleDetector() {
		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {

				// The span difference is truncated to whole pixels. For example, a span going from
				// 512.7 to 520.2 gives 7, and changes under one pixel are ignored.
				float diff = detector.getCurrentSpan() - detector.getPreviousSpan();
				int nearest = (int) (diff);
				if (nearest != 0) {
					int newWidth = gridAdapter.scaleColumnWidth(nearest);
					gridView.setColumnWidth(newWidth);
					// After the column width changes, the grid is scrolled back to the position
					// that getKeepPosition returns.
					int position = gridView.getKeepPosition();
					gridView.setSelection(position);
				}
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {

				// The first visible position is read when the pinch starts, before any column
				// width changes.
				int position = gridView.getFirstVisiblePosition();
				gridView.b(position);
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
			}
		});

		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				scaleDetector.onTouchEvent(motionEvent);
				// Returning false leaves the event unconsumed, so the grid still scrolls and
				// handles item clicks while pinches are detected.
				return false;
			}
		});

	}

	protected void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}

	/**
	 * Turning the mode on or off also shows or hides the check boxes and always drops the current
	 * selection.
	 */
	protected void setSelectionMode(boolean selectionMode) {
		gridAdapter.setSelectionMode(selectionMode);
		gridAdapter.setShowCheckBoxes(selectionMode);
		gridAdapter.getSelectedItems().clear();
		gridAdapter.notifyDataSetChanged();
		refreshUi();
	}

	/**
	 * Either index may be -1 to skip that part. shouldSmoothScroll only decides whether the folder
	 * list is scrolled to the row; it does not animate anything.
	 */
	private void scrollToPosition(final int headerPosition, final int position, final boolean shouldSmoothScroll) {
		// Posting to the folder list runs the scroll after pending layout, so it also works when
		// called from onCreate before the views have been measured.
		folderList.post(new Runnable() {
			@Override
			public void run() {

				headerSelecting = true;
				if (-1 != headerPosition) {
					gridView.setSelectionHeader(headerPosition);
				}
				if (-1 != position) {

					folderAdapter.setSelectedPosition(position);
					folderAdapter.notifyDataSetChanged();

					refreshUi();

					if (shouldSmoothScroll) {
						folderList.setSelection(position);
					}
				}

				// Clears the guard 500 ms later, once the grid has settled on the new header.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						headerSelecting = false;
					}
				}, 500);

			}
		});
	}

	// ///////////////////////////////////////////////
	// folder list
	// ///////////////////////////////////////////////

	private void setUpFolderList() {

		folderAdapter = new FolderSelectionAdapter(this, imageLoader, 0, null, false, false);

		folderList = (ListView) findViewById(R.id.folder_list_view);
		folderList.setAdapter(folderAdapter);
		folderList.setDivider(getResources().getDrawable(R.drawable.horizon_line));
		folderList.setDividerHeight(4);

		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFolderSelected(position);
			}
		});

	}

	private void onFolderSelected(int position) {
		if (folderAdapter == null || gridAdapter == null) {
			return;
		}

		FolderInfo folderInfo = folderAdapter.getFolder(position);
		boolean currentlySelected = (position == folderAdapter.getSelectedPosition());

		// Tapping the already selected folder does nothing, except for a Facebook folder (which
		// can expand or collapse) and the suggestion folder (which opens the theme dialog).
		if (currentlySelected && !folderAdapter.isFacebookFolder(position) && !folderInfo.isSuggestion()) {

			return;
		}

		if (currentlySelected && folderInfo.isSuggestion()) {

			showSuggestionThemeDialog();

		} else {
			// Image loading is resumed in case a fling left it paused, before the grid jumps to a
			// new folder.
			imageLoader.setPauseWork(false);

			folderAdapter.setSelectedPosition(position);
			folderAdapter.notifyDataSetChanged();

			refreshUi();

			// A Facebook folder and a selectable folder each go through their own loader. Any
			// other folder only scrolls the grid to its header and leaves the folder list where it
			// is.
			if (folderAdapter.isFacebookFolder(position)) {
				loadFolder(false);
			} else if (folderAdapter.isFolderSelectable(position)) {
				loadFbAlbum(false);
			} else {
				scrollToPosition(position, -1, false);
			}

		}
	}

	private void showSuggestionThemeDialog() {

		// The cursor is queried when the dialog opens and is read only if the user confirms.
		suggestionCursor = FolderSelectionAdapter.queryRecentImages(this);
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
		alertDlg.setMessage(R.string.msg_suggestion_theme_create);
		alertDlg.setNegativeButton(R.string.cancel, null);
		alertDlg.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				ArrayList<SelectedPhotoItem> selected = new ArrayList<SelectedPhotoItem>();
				int count = 0;
				if (suggestionCursor != null) {

					// count is both the grid index and the cursor row passed to
					// PPhotoInfo.fromCursor. It goes up only when moveToNext succeeds, so the loop
					// stops after the cursor's last row.
					while (true) {
						String filepath = gridAdapter.getFilePath(count);
						int parentPosition = gridAdapter.getHeaderPosition(count);
						FileEntry parentEntry = gridAdapter.getGroup(parentPosition);
						PPhotoInfo selectedPhotoInfo = PPhotoInfo.fromCursor(suggestionCursor, count);

						selected.add(new SelectedPhotoItem(parentEntry.mimeType, filepath, selectedPhotoInfo));

						if (suggestionCursor.moveToNext()) {
							count++;
						} else
							break;

					}

				}

				// The suggestion items are stored in the adapter before the theme settings screen
				// starts, because the REQUEST_SUGGESTION_THEME result later copies exactly these
				// items.
				gridAdapter.setSuggestionItems(selected);
				Intent i = new Intent(FolderGridActivity.this, PThemeSettingsActivity.class);
				startActivityForResult(i, REQUEST_SUGGESTION_THEME);
				reloadGrid();

			}
		});

		CommonUtils.safeDialogShow2(this, alertDlg.create());

	}

	protected void loadFolder(boolean shouldSmoothScroll) {

		final int selectedPosition = folderAdapter.getSelectedPosition();
		FolderInfo folderInfo = folderAdapter.getFolder(selectedPosition);

		if (folderInfo != null && folderInfo.isFbRoot()) {

			// When loadAlbums returns false, no request is waited on: the Facebook entry just
			// toggles between expanded and collapsed, and the grid is rebuilt to match.
			if (!socialHelper.loadAlbums(shouldSmoothScroll)) {
				folderAdapter.toggleFacebookExpanded();
				if (folderAdapter.getFacebookExpanded()) {
					folderAdapter.setFacebookData(socialHelper.getUserInfo());
					reloadGrid();
					scrollToPosition(selectedPosition, selectedPosition, true);
				} else {
					folderAdapter.setFacebookData((JSONObject) null);
					reloadGrid();
				}
				return;
			}

			// From here the result comes through the listener set next, which dismisses this
			// progress dialog on both success and failure.
			getProgressHelper().show(R.string.loading);

			socialHelper.setResultListener(new FacebookResultListener() {

				@Override
				public void onSuccess(String message) {
					// The success work touches adapters and views, so it is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getProgressHelper().dismiss();
							folderAdapter.setFacebookData(socialHelper.getUserInfo());
							folderAdapter.setFacebookExpanded(true);
							reloadGrid();
							scrollToPosition(selectedPosition, selectedPosition, true);
						}
					});

				}

				@Override
				public void onFailure() {
					folderAdapter.reloadFolders();
					getProgressHelper().dismiss();
				}
			});
		} else if (folderInfo != null && folderInfo.isLocalFolder()) {
			// Refresh of a local folder: the folder list and the grid are read again.
			reloadGrid();
		}
	}

	protected void loadFbAlbum(boolean shouldSmoothScroll) {
		final int selectedPosition = folderAdapter.getSelectedPosition();
		FolderInfo folderInfo = folderAdapter.getFolder(selectedPosition);

		if (folderInfo != null && folderInfo.isFbAlbum()) {

			// When loadAlbumPhotos returns false, the album's photos are shown at once: the grid
			// is rebuilt and scrolled to the album header.
			if (!socialHelper.loadAlbumPhotos(folderInfo.fbName, shouldSmoothScroll)) {
				reloadGrid();
				scrollToPosition(selectedPosition, -1, false);
				return;
			}

			getProgressHelper().show(R.string.loading);
			socialHelper.setResultListener(new FacebookResultListener() {

				@Override
				public void onSuccess(String message) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getProgressHelper().dismiss();
							reloadGrid();
							scrollToPosition(selectedPosition, -1, false);
						}
					});
				}

				@Override
				public void onFailure() {
					getProgressHelper().dismiss();
				}
			});
		}
	}

	public static final String SHOW_SUGGESTION_THEME_EXTRA = "EXTRA_SHOW_SUGGESTION_THEME";
	public static final String CONTENTS_MODIFIED_EXTRA = "EXTRA_IS_CONTENTS_MODIFIED";
	public static final String SUGGESTION_THEME_CREATED_EXTRA = "EXTRA_RESULT_IS_CREATED_SUGGESTIONTHEME";

	// /////////////////////////////////////////////////////////////////////////////////
	// Thumb nail grid
	// /////////////////////////////////////////////////////////////////////////////////

	private void setUpGridView() {

		gridAdapter = new GridAdapter(this, imageLoader, null, false);

		gridView = (StickyGridHeadersGridView) findViewById(R.id.grid_view);

		gridView.setAdapter(gridAdapter);

		// The value saved in onPause from getImageHeight is read back here as the start width; 0
		// is used when nothing is saved yet.
		int gridWidth = DefaultPrefs.getIntOr("KEY_MAIN_GRID_IMAGE_HEIGHT", 0);

		int pinch_grid_width = gridAdapter.initColumnWidth(gridWidth);
		gridView.setColumnWidth(pinch_grid_width);

		// keeps the folder list in step with the header shown in the grid
		gridView.a(new com.tonicartos.widget.stickygridheaders.i() {

			@Override
			public void a(long headerId, long itemId) {
				// Changes caused by scrollToPosition are ignored while headerSelecting is set.
				// Otherwise the folder row whose index equals itemId becomes selected.
				if (folderList != null && !headerSelecting) {
					folderAdapter.setSelectedPosition((int) itemId);
					folderAdapter.notifyDataSetChanged();

					int first = folderList.getFirstVisiblePosition();
					int last = folderList.getLastVisiblePosition();
					int position = (int) itemId;
					// A row at or above the first visible row is moved to the top.
					if (first >= position) {
						folderList.setSelection(position);
					} else if (last <= position) {
						int height = folderList.getHeight();
						int offset = height - folderAdapter.itemHeight;
						folderList.setSelectionFromTop(position, offset);
					}

					refreshUi();
				}
			}
		});

		// a click on a grid header selects that folder
		gridView.a(new com.tonicartos.widget.stickygridheaders.j() {
			@Override
			public void a(AdapterView<?> parent, View view, long position) {
				onFolderSelected((int) position);

			}
		});

		// Selection changes coming from the adapter, such as check box taps, go through
		// setItemSelected and then refresh the title.
		gridAdapter.setDeckChangeListener(new DeckChangeListener() {
			@Override
			public void onDeckChanged(Adapter deckAdapter, int position, boolean isSelected) {
				setItemSelected(deckAdapter, position, isSelected);
				refreshUi();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPhotoClick(parent, view, position, id);
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press enters selection mode and sends the same photo through
				// onPhotoClick, so it becomes part of the selection. Returning true consumes the
				// press.
				if (!selectionEnabled && !gridAdapter.isSelectionMode()) {
					setSelectionMode(true);
					onPhotoClick(parent, view, position, id);
					return true;
				}
				return false;
			}
		});

		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int totalVisibleItem, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
				// Thumbnail decoding is paused only during a fling and resumes in any other scroll
				// state.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.setPauseWork(true);
				} else {
					imageLoader.setPauseWork(false);
				}
			}
		};

		// Below API 11 the scroll states come from ScrollTouchListener in place of
		// setOnScrollListener.
		if (Build.VERSION.SDK_INT < 11) {
			gridView.setOnTouchListener(new ScrollTouchListener(onScrollListener));
		} else {
			gridView.setOnScrollListener(onScrollListener);
		}

	}

	protected void deleteSelectedPhotos() {

		// Does nothing unless at least one item is selected and the activity is still running.
		if (isFinishing() || gridAdapter == null || gridAdapter.getSelectedItems() == null || gridAdapter.getSelectedItems().size() <= 0)
			return;

		int count = gridAdapter.getSelectedItems().size();

		for (int i = 0; i < count; i++) {
			getProgressHelper().setProgress(i + 1);
			// The same checks are repeated on each pass, because the activity can finish or the
			// adapter can change while the loop runs.
			if (isFinishing() || gridAdapter == null || gridAdapter.getSelectedItems() == null)
				return;

			SelectedPhotoItem selectedItem = (SelectedPhotoItem) gridAdapter.getSelectedItems().get(i);

			String filepath = selectedItem.path;

			if (filepath != null && filepath.length() > 0) {
				UtilBmp.deleteFile(filepath);
				// Removes the file on disk and also its media store entry for the same path.
				UtilBmp.deleteMediaByPath(filepath);
			}

		}

		// The result is posted to the UI thread, so this method can be called from a worker
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onFileActionFinished(getString(R.string.file_delete));
			}
		});
	}

	private void onFileActionFinished(String msg) {

		getProgressHelper().dismiss();

		// A null or empty message shows no toast, which is how REQUEST_CLEAR_TOAST finishes
		// quietly.
		if (!TextUtils.isEmpty(msg)) {
			showLongToast(msg);
		}

		gridAdapter.getSelectedItems().clear();
		refreshUi();

		// setSelectionMode(false) also hides the check boxes and refreshes, so the grid leaves
		// selection mode after each file action.
		setSelectionMode(false);

		reloadGrid();
	}

	private void scrollToCurrentFolder() {

		final int position = folderAdapter.getSelectedPosition();
		folderList.post(new Runnable() {
			@Override
			public void run() {

				// With no pending destination path, the list only scrolls back to the currently
				// selected row.
				if (TextUtils.isEmpty(selectedFolderPath)) {

					folderList.setSelection(position);
				} else {
					// drop the last path segment
					int numSplit = selectedFolderPath.lastIndexOf("/");
					// For example, "/sdcard/DCIM/Trip/" loses everything after its last slash and
					// becomes "/sdcard/DCIM/Trip", which is then looked up as a folder path.
					selectedFolderPath = CommonUtils.substringSafe(selectedFolderPath, 0, numSplit);

					int folderPosition = folderAdapter.selectFolderByPath(selectedFolderPath);
					folderList.setSelection(folderPosition);
					gridView.setSelectionHeader(folderPosition);
					// Reset so that the next call, with no new copy or move, just scrolls to the
					// selected row.
					selectedFolderPath = "";
				}
			}
		});

		folderAdapter.notifyDataSetChanged();
	}

	/**
	 * Both adapters must exist. The folder list is reloaded first, because every grid group is
	 * read from it.
	 */
	private void reloadGrid() {

		if (folderAdapter == null || gridAdapter == null)
			return;

		folderAdapter.reloadFolders();

		ArrayList<Cursor> cursorList = new ArrayList<Cursor>();
		ArrayList<FileEntry> groups = new ArrayList<FileEntry>();

		// Walks the folders in list order, so each group's index matches its folder row. The
		// header callbacks depend on this when they treat ids as folder positions.
		for (int i = 0; i < folderAdapter.getCount(); i++) {
			FolderInfo folder = folderAdapter.getFolder(i);
			if (folder == null)
				continue;

			FileEntry group = new FileEntry();

			FolderType type = folder.getType();
			if (FolderType.FOLDER_NORMAL == type) {
				Cursor cursor = folderAdapter.queryFolderImages(folder.path);
				if (cursor != null) {
					cursorList.add(cursor);
				}
			} else if (FolderType.FOLDER_SUGGESTION == type) {
				cursorList.add(FolderSelectionAdapter.queryRecentImages(this));
				// The suggestion group is marked so the grid adapter can handle it apart from
				// normal folders.
				group.isSuggestion = true;

			} else if (FolderType.FOLDER_FB_ROOT == type || FolderType.FOLDER_FB_ALBUM == type) {
				cursorList.add(socialHelper.getAlbumPhotosCursor(folder.fbName));
			}

			// The fields are filled crosswise as written here. mimeType holds the Facebook name,
			// and onPhotoClick passes it on into SelectedPhotoItem.
			group.title = folder.path;
			group.path = folder.name;
			group.mimeType = folder.fbName;

			groups.add(group);
		}

		Cursor[] allCursors = new Cursor[cursorList.size()];
		cursorList.toArray(allCursors);

		// All folder cursors are joined into one wrapper, so grid positions run through every
		// folder in order.
		FolderCursorWrapper cursorWrapper = new FolderCursorWrapper(allCursors);
		gridAdapter.setGroups(groups);
		gridAdapter.changeCursor(cursorWrapper);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (isFinishing() || gridView == null || gridAdapter == null) {
			return;
		}

		// Before layout the width is 0, so nothing is computed until the grid has been measured.
		// The early returns also skip the super call.
		int width = gridView.getWidth();
		if (width == 0) {
			return;
		}

		int deckSpacing = (int) getResources().getDimensionPixelSize(R.dimen.d3);

		int columns = 14;
		// The width is split into 14 columns with 13 gaps between them. For example, width 1080
		// with 6 px spacing gives (1080 − 78) / 14 = 71 px, and the second width gives (1080 − 6)
		// / 2 = 537 px.
		int gridColumnWidth = (width - deckSpacing * (columns - 1)) / columns;
		int fboColumnWidth = (width - deckSpacing * 1) / 2;

		gridAdapter.setColumnWidths(gridColumnWidth, fboColumnWidth);

		super.onWindowFocusChanged(hasFocus);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// Activity callbacks
	// /////////////////////////////////////////////////////////////////////////////////

	public static final int REQUEST_CLEAR_TOAST = 101;
	public static final int REQUEST_SELECT_FOLDER_POSITION = 102;
	public static final int REQUEST_COPY_PHOTOS = 103;
	public static final int REQUEST_MOVE_PHOTOS = 104;
	public static final int REQUEST_SUGGESTION_THEME = 105;
	public static final int REQUEST_OTHER_ACTION = 106;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {

		switch (requestCode) {
		// Finishes with a null message, so no toast appears.
		case REQUEST_CLEAR_TOAST:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onFileActionFinished(null);
				}
			});
			break;

		case REQUEST_SELECT_FOLDER_POSITION:
			if (resultCode == Activity.RESULT_OK) {

				// The work is posted to run after this callback returns. The position extra
				// defaults to -1, which applyTheme never sees.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						final int index = intent.getIntExtra("EXTRA_SELECTED_FOLDER_POSITION", -1);

						// The theme picker lists the theme pages in order, so its position is a
						// global page index, not a page id.
						Point2 result = index < 0 ? new Point2(-1, -1) : GroupThemes.getPageLocation(index);
						if (-1 == result.y && -1 == result.x) {

							refreshUi();
						} else {

							applyTheme(result.x, result.y);

							refreshUi();
						}

					}
				});

			} else {
				refreshUi();
			}

			break;

		case REQUEST_COPY_PHOTOS:
		case REQUEST_MOVE_PHOTOS:
			if (resultCode == Activity.RESULT_OK) {
				// Stored so that scrollToCurrentFolder can show the destination folder once the
				// copy or move is done.
				selectedFolderPath = intent.getStringExtra("EXTRA_SELECTED_FOLDER_PATH");
				// 0 = copy, 1 = move
				int action = 0;
				if (requestCode == REQUEST_COPY_PHOTOS) {
					action = 0;
				} else if (requestCode == REQUEST_MOVE_PHOTOS) {
					action = 1;
				}

				startFileAction(selectedFolderPath, action, requestCode);
			} else {
				refreshUi();
			}

			break;
		case REQUEST_SUGGESTION_THEME:

			if (resultCode == Activity.RESULT_OK) {
				suggestionFolderPath = intent.getStringExtra("EXTRA_FOLDER_PATH");
				// A trailing slash is added because doFileAction builds each target by appending
				// displayName directly, for example "…/Theme" + "/" + "IMG_1.jpg".
				suggestionFolderPath = suggestionFolderPath + "/";

				// The suggestion items are always copied (action 0), never moved.
				startFileAction(suggestionFolderPath, 0, requestCode);
				Map<String, String> map = new HashMap<String, String>();
				map.put("Tracking_Info", "SUGGESTION");
				FlurryAgent.logEvent("Feature_Action", map);
			} else {
				refreshUi();
			}
			break;

		// Other request codes go to the Facebook helper, which handles its own login results.
		default:
			if (socialHelper != null) {
				socialHelper.onActivityResult(requestCode, resultCode, intent);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void applyTheme(final int groupIndex, final int index) {

		// The count is read on the UI thread before the worker starts. The worker loops over that
		// many items even if the selection changes later.
		final int size = gridAdapter.getSelectedItems().size();
		getProgressHelper().showProgress(R.string.processing, size, true);

		// Runs on a low-priority background thread. Progress is updated for each item, and the
		// finish step is posted back to the UI thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (gridAdapter != null) {
					CollectionManager dg = GroupThemes.getThemePages(groupIndex);
					if (dg != null) {
						SlideSettings pageItem = dg.getCollection(index);
						if (pageItem != null) {
							String destFolder = pageItem.getThemePath();
							for (int i = 0; i < size; i++) {
								getProgressHelper().setProgress(i + 1);

								SelectedPhotoItem selectedItem = null;

								try {
									selectedItem = (SelectedPhotoItem) gridAdapter.getSelectedItems().get(i);
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (selectedItem != null) {

									// A Facebook photo is downloaded into FB_FOLDER from the URL
									// held in bucketId, unless a file with that name is already
									// there. Its path is then changed to the local copy, so the
									// steps below work on a file.
									if (selectedItem.fbName != null) {
										String filename = CommonUtils.getLastPathSegment(selectedItem.path);
										String url = selectedItem.photoInfo.bucketId;

										String filepath = AppPaths.FB_FOLDER + "/";

										if (!new File(filepath + filename).exists()) {

											CommonUtils.downloadPhoto(url, filepath, filename, new PPhotoInfo(), 0, false);
										}
										selectedItem.path = filepath + filename;

									}

									// A filter and a frame are picked at random for each photo, so
									// photos in one batch can look different.
									int filter = pageItem.pickRandomFilter();
									int frame = pageItem.pickRandomFrame();

									// If either pick is non-zero or the page uses a date frame,
									// the photo is processed. Otherwise it is copied as it is into
									// the theme folder under its display name.
									if (SlideSettings.isAnyNonZero(filter, frame, pageItem.isFrameDate())) {

										BatchProcessor.processFileWithOptions(FolderGridActivity.this, groupIndex, index, selectedItem.path, filter, frame, true);

									} else {

										try {
											String ExtStorage = destFolder + selectedItem.photoInfo.displayName;
											CommonUtils.saveCopiedPhoto(selectedItem.path, ExtStorage, selectedItem.photoInfo, 0);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

								}

							}
							// Set before posting the finish step, so a later back press reports
							// the change.
							contentsModified = true;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									onFileActionFinished(getString(R.string.toast_theme));
								}
							});

						}
					}
				}
			}
		};

		Thread thread = new Thread(runnable);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	private void startFileAction(final String destFolder, final int action, final int requestCode) {

		int size = gridAdapter.getSelectedItems().size();
		getProgressHelper().showProgress(R.string.processing, size, true);

		// The destination directory is created on the UI thread before the worker starts copying
		// into it.
		CommonUtils.ensureDirectory(destFolder);
		// The flag is set here, before the thread starts, so an onResume that runs before the
		// worker starts still skips reloadGrid.
		fileActionRunning = true;

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				contentsModified = true;
				if (requestCode == REQUEST_SUGGESTION_THEME) {
					suggestionThemeCreated = true;
				}
				fileActionRunning = true;
				doFileAction(destFolder, action, requestCode);
				fileActionRunning = false;
			}

		});

		thread.start();
	}

	/**
	 * Copies or moves each item named by requestCode into destFolder (action 0 is copy, 1 is
	 * move). It counts failures and then posts a toast and a grid reload to the UI thread. It
	 * returns without doing anything if the activity is finishing or the grid has no open cursor.
	 */
	final void doFileAction(final String destFolder, final int action, final int requestCode) {

		Cursor cursor = gridAdapter.getCursor();

		if (isFinishing() || cursor == null || cursor.isClosed() || gridAdapter.getSelectedItems() == null) {
			return;
		}

		// Copy and move use the selected items; the suggestion theme uses the suggestion items set
		// by the dialog.
		int size = countSelected(requestCode);

		int failCount = 0;
		for (int i = 0; i < size; i++) {
			getProgressHelper().setProgress(i + 1);

			SelectedPhotoItem selectedItem = getSelectedItem(requestCode, i);
			FileOpResult result;
			// An item that is missing or has no photoInfo is logged and skipped.
			if (selectedItem == null || selectedItem.photoInfo == null) {

				Log.e(TAG8, "FileAction error!! selectedItem or photoInfo is null");
				continue;
			}

			try {
				if (!TextUtils.isEmpty(selectedItem.fbName)) {
					String filename = CommonUtils.getLastPathSegment(selectedItem.path);
					// Facebook items are downloaded from bucketId, or from the item's path when
					// bucketId is empty. Local items are copied to destFolder + displayName.
					String url = TextUtils.isEmpty(selectedItem.photoInfo.bucketId) ? selectedItem.path : selectedItem.photoInfo.bucketId;
					result = CommonUtils.downloadPhoto(url, destFolder, filename, selectedItem.photoInfo, action, true);
				} else {

					String ExtStorage = destFolder + selectedItem.photoInfo.displayName;

					result = CommonUtils.saveCopiedPhoto(selectedItem.path, ExtStorage, selectedItem.photoInfo, action);
				}
				int status = result.getStatus();
				// A returned status other than 0, 1 or 2 is counted as a failure.
				if (status != 1 && status != 0 && status != 2) {
					failCount++;
				}

				Log.d(TAG8, "fileAction, result, " + result.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				failCount++;
			}
		}

		final int failCount2 = failCount;
		// For example, with 5 items and 1 failure, successCount is 4, but the failure toast is
		// shown and no count appears in it.
		final int successCount = size - failCount;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// action: 0 = copy, 1 = move, 2 = theme
				String msg = "";
				if (action == 0) {
					if (failCount2 == 0) {
						msg = getString(R.string.toast_copied, successCount);

						// The suggestion creation time is stored only when every copy succeeded.
						if (requestCode == REQUEST_SUGGESTION_THEME) {
							DefaultPrefs.putLong("KEY_LAST_DATE_SUGGESTION_THEME_CREATION", System.currentTimeMillis());
						}
					} else {
						msg = getString(R.string.toast_copy_failed);
					}
				} else if (action == 1) {
					msg = failCount2 == 0 ? getString(R.string.toast_moved, successCount) : getString(R.string.toast_move_failed);
				} else if (action == 2) {
					msg = failCount2 == 0 ? getString(R.string.toast_theme) : getString(R.string.toast_theme_failed);
				}

				onFileActionFinished(msg);
				// Runs after onFileActionFinished has reloaded the folders, so the destination
				// folder can be found by its path.
				scrollToCurrentFolder();
			}
		});

	}

	/**
	 * Request codes other than copy, move and suggestion theme give 0, so doFileAction's loop does
	 * not run.
	 */
	private int countSelected(int requestCode) {

		int count = 0;

		switch (requestCode) {
		case REQUEST_COPY_PHOTOS:
		case REQUEST_MOVE_PHOTOS:
			count = gridAdapter.getSelectedItems().size();
			break;

		case REQUEST_SUGGESTION_THEME:
			count = gridAdapter.getSuggestionItems().size();
			break;
		}

		return count;
	}

	private SelectedPhotoItem getSelectedItem(int requestCode, int index) {

		SelectedPhotoItem selectedItem = null;

		switch (requestCode) {
		case REQUEST_COPY_PHOTOS:
		case REQUEST_MOVE_PHOTOS:

			// An index out of range is caught and returns null, which doFileAction then logs and
			// skips.
			try {
				selectedItem = (SelectedPhotoItem) gridAdapter.getSelectedItems().get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case REQUEST_SUGGESTION_THEME:

			try {
				selectedItem = (SelectedPhotoItem) gridAdapter.getSuggestionItems().get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
		return selectedItem;

	}

}
