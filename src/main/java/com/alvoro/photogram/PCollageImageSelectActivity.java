/*
 * Lets the user pick up to six photos from a folder grid, shows them in a Gallery strip as they
 * are chosen, and then opens PCollageActivity with their paths. When any path contains "https:",
 * the photos are first downloaded on a background thread into the download folder, and the local
 * paths take their place. The group and theme extras of the launching intent are passed along, and
 * the back key leads to MainActivity.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.GridAdapter.SelectedPhotoItem;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FileOpResult;
import com.alvoro.photogram.util.PPhotoInfo;

import java.util.ArrayList;

public class PCollageImageSelectActivity extends FolderGridActivity {

	private static final String TAG9 = "PCollageImageSelectActivity";

	private final int maxSelectCount = 6;
	private Gallery gallery;
	SelectedPhotoAdapter adapter;

	/* (non-Javadoc)
	 * @see com.alvoro.photogram.FolderGridActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG9);
		setContentView(R.layout.collage_image_select_activity);
		super.onCreate(savedInstanceState);
		
		setUpBackButton();
		setUpFolderList();
	}

	@Override
	protected void refreshUi() {

	}

	@Override
	protected void setUpTitleAndSelection() {
		setSelectionEnabled(true);
	}

	private void setUpBackButton() {
		final FrameLayout doneButton = (FrameLayout) findViewById(R.id.done_button);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark stops a second tap from launching twice. It is not cleared, even when
				// the download path is taken.
				if (!CommonUtils.isViewMarked(doneButton)) {
					CommonUtils.setViewMarked(doneButton, true);
					ArrayList<String> stringArrayList = new ArrayList<String>();

					for (int i = 0; i < gridAdapter.getSelectedItems().size(); i++) {
						SelectedPhotoItem photoItem = gridAdapter.getSelectedItems().get(i);
						// One remote path hands the whole selection to setUpViews, which keeps the
						// local paths and downloads the rest, so nothing gathered here is used in
						// that case.
						if (photoItem.path.contains("https:")) {
							setUpViews();
							return;
						} else {
							stringArrayList.add(photoItem.path);
						}
					}

					launchCollageActivity(stringArrayList);
				}
			}
		});
	}
	
	public void setUpViews() {
		getProgressHelper().show(R.string.downloading);
		
		new Thread(new Runnable() {
			@Override
			public void run() {

				boolean failed = false;
				String baseDirPath = AppPaths.downloadFolder + "/";

				ArrayList<String> stringArrayList = new ArrayList<String>();
				for(int i = 0 ; i < gridAdapter.getSelectedItems().size() ; i++ ) {
					SelectedPhotoItem photoItem = gridAdapter.getSelectedItems().get(i);
					// Local paths are kept as they are, in selection order.
					if (!photoItem.path.contains("https:")) {
						stringArrayList.add(photoItem.path);
						continue;
					}
					PPhotoInfo photoInfoStore = new PPhotoInfo();
					// Saved as downloadFolder/<last path segment of the URL>; that path is added
					// to the list when the download succeeds.
					String fileName = CommonUtils.getLastPathSegment(photoItem.path);
					int result;
					result = CommonUtils.downloadPhoto(photoItem.photoInfo.bucketId, baseDirPath, fileName, photoInfoStore, 
							0, false).getStatus();
					// A copy error counts as a failed download. That photo is dropped and the
					// others still go to the collage.
					if(FileOpResult.STATUS_COPY_ERROR == result) {
						failed = true;
						continue;
					}
					else {
						stringArrayList.add(baseDirPath + fileName);
					}
				}
				
				// The toast is posted to the UI thread, while dismiss and the launch run on this
				// background thread.
				if (failed) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showShortToast(R.string.toast_download_failed);
						}
					});
				}
				getProgressHelper().dismiss();
				// Launches even if every download failed, with whatever paths remain;
				// PCollageActivity loads nothing from an empty list.
				launchCollageActivity(stringArrayList);
			}
		}).start();
	}
	

	public void launchCollageActivity(ArrayList<String> stringArrayList) {
		Intent intent = new Intent(PCollageImageSelectActivity.this, PCollageActivity.class);
		intent.putStringArrayListExtra("KEY_COLLAGE_PHOTO_LIST", stringArrayList);
		// The launching intent must carry extras; the two ints default to 0 when they are missing.
		int currentGroup = getIntent().getExtras().getInt("KEY_CURRENT_GROUP");
		int currentGroupTheme = getIntent().getExtras().getInt("KEY_CURRENT_GROUP_THEME");
		intent.putExtra("KEY_CURRENT_GROUP_THEME", currentGroupTheme);
		intent.putExtra("KEY_CURRENT_GROUP", currentGroup);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back asks for no confirmation and returns to MainActivity through setUpScaleDetector.
		setUpScaleDetector();
	}

	@Override
	protected void onPhotoSelected(AdapterView<?> parent, View v, int position,
			long id, FileEntry fileEntry, SelectedPhotoItem selectedPhotoItem) {

		int maxSelectCount = 6;
		// At six selections, further taps only show a toast that names the limit.
		if (gridAdapter.getSelectedItems().size() >= maxSelectCount) {
			showShortToast(getString(R.string.toast_select_max_count_photo,
					maxSelectCount));
		} else {
			gridAdapter.getSelectedItems().add(selectedPhotoItem);
			adapter.notifyDataSetChanged();
			// Selects the item near the middle of the selected list, for example index 1 for 4
			// photos or index 2 for 6.
			gallery.setSelection(gridAdapter.getSelectedItems().size() / 2 - 1);
		}
	}

	private void setUpScaleDetector() {
		Intent mIntent = new Intent(PCollageImageSelectActivity.this,
				MainActivity.class);
		mIntent.putExtra("KEY_NO_SPLASH_ANIMATION", true);
		startActivity(mIntent);
		finish();
	}

	private void setUpFolderList() {
		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new SelectedPhotoAdapter(this, this);
		gallery.setAdapter(adapter);
	}

}
