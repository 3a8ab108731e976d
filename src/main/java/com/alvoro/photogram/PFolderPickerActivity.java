/*
 * Lets the user pick a destination folder and returns its path and list position to the caller
 * through the activity result. Intent extras set which folders are hidden or shown, the title
 * wording and which add button appears. FolderSelectionAdapter lists the folders and shares the
 * ImageWorker that loads their thumbnails. Choosing an item returns at once. The add button either
 * creates a folder under the app directory and reloads the list, or opens theme settings and turns
 * the theme page it returns into a global index. In theme mode a guide screen is launched first
 * unless its preference flag is set.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FolderInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PFolderPickerActivity extends BaseActivity2 {

	public final static String FOLDER_PICKER_TAG = "PFolderPickerActivity"; 

	public final static String EXCLUDE_FOLDERS_EXTRA = "EXTRA_EXCLUDE_FOLDERS";  
	public final static String EXCLUDE_THEME_FOLDERS_EXTRA = "EXTRA_EXCLUDE_THEME_FOLDERS";
	public final static String ONLY_SHOW_THEME_FOLDERS_EXTRA = "EXTRA_ONLY_SHOW_THEME_FOLDERS";
	public final static String SELECTED_FOLDER_PATH_EXTRA = "EXTRA_SELECTED_FOLDER_PATH";  
	public final static String SELECTED_FOLDER_POSITION_EXTRA = "EXTRA_SELECTED_FOLDER_POSITION";
	public final static String TITLE_EXTRA = "EXTRA_TITLE"; 
	public final static String FROM_ACTIVITY_EXTRA = "EXTRA_FROM_WHICH_ACTIVITY";
	
	public final static String TITLE_BUTTON_STATUS_KEY = "KEY_TITLE_BUTTON_STATUS";
	
	public final static int TITLE_MODE_COPY = 100; 
	public final static int TITLE_MODE_MOVE = 101; 
	public final static int TITLE_MODE_THEME = 102; 
	
	public static int ORDINAL_0 = 0;
	public static int ORDINAL_1 = 1;
	public static int ORDINAL_2 = 2;
	public static int ORDINAL_3 = 3;
	public static int ORDINAL_4 = 4;

	/**
	 * Created in onCreate and shared with the adapter. Its pause and exit-early flags follow
	 * onPause and onResume, and its cache is cleared in onDestroy.
	 */
	protected ImageWorker thumbnailLoader;
	protected FolderSelectionAdapter folderAdapter;
	
	private String[] excludedFolders;
	private boolean excludeThemeFolders;
	protected boolean onlyShowThemeFolders;
	private int titleMode;
	private AddDialogType titleButtonStatus;
	private String fromActivity = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag(FOLDER_PICKER_TAG);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_list_activity);		
		Intent intent = getIntent();
		
		if(intent != null) {
			// Every extra is optional: missing booleans become false, a missing title mode becomes
			// -1, which matches no title case, and fromActivity may stay null.
			excludedFolders = intent.getStringArrayExtra(EXCLUDE_FOLDERS_EXTRA);
			excludeThemeFolders = intent.getBooleanExtra(EXCLUDE_THEME_FOLDERS_EXTRA, false); 
			onlyShowThemeFolders = intent.getBooleanExtra(ONLY_SHOW_THEME_FOLDERS_EXTRA, false); 
			titleMode = intent.getIntExtra(TITLE_EXTRA, -1);
			titleButtonStatus = (AddDialogType) intent.getSerializableExtra(PFolderPickerActivity.TITLE_BUTTON_STATUS_KEY);
			fromActivity = intent.getStringExtra(PFolderPickerActivity.FROM_ACTIVITY_EXTRA);
			// The status must not be null, because setupAddButton switches on it and a switch on a
			// null enum throws NullPointerException.
			if(titleButtonStatus == null) {
				titleButtonStatus = AddDialogType.NONE;
			}
		}

		thumbnailLoader = new ImageWorker(this, 0, 0, false);
		
		setupTitleBar();
		setupFolderList();
		
		showGuideIfNeeded();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Work is unpaused while tasks are told to exit early, so no loader task is left waiting
		// on a pause while the activity is hidden.
		thumbnailLoader.setPauseWork(false);
		thumbnailLoader.setExitTasksEarly(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		thumbnailLoader.setExitTasksEarly(false);		
	}
	
	@Override
	protected void onDestroy() {
		thumbnailLoader.clearCache();
	    super.onDestroy();
	}
	 
	@Override
	protected void onStart() {
		super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000);
        FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
        FlurryAgent.onEndSession(this);
	}
	
	private void setupTitleBar() {
		TextView titleText = (TextView)findViewById(R.id.title_bar_text);
		String title = getString(R.string.title_folder_picker);
		
		// TITLE_MODE_COPY and TITLE_MODE_MOVE append a suffix to the default title,
		// TITLE_MODE_THEME replaces it, and any other value keeps the default.
		switch(titleMode) {
			case TITLE_MODE_COPY :
				title += " " + getString(R.string.to_copy);
				break;
			case TITLE_MODE_MOVE :
				title += " " + getString(R.string.to_move);
				break;
			case TITLE_MODE_THEME :
				title = getString(R.string.title_folder_picker_for_theme);
				break;
		}
		titleText.setText(title);
		
		View titleBackButton = findViewById(R.id.title_bar_back);
		titleBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setupAddButton();
	}
	
	final void logThemeCreation() {
		// Logs only for the theme add button with a non-empty caller name, and isEmpty also covers
		// a null fromActivity. A caller other than the two names below still logs the event, with
		// an empty map.
		if(titleButtonStatus != null && titleButtonStatus.equals(AddDialogType.SHOW_THEME_ADD) && !TextUtils.isEmpty(fromActivity)) {
			Map<String, String> themeInfo = new HashMap<String, String>();		
			if(fromActivity.equals("POrganizeActivity")) {
				themeInfo.put("Theme_Info", "New_Theme_Create_From_Organize");
			} else if(fromActivity.equals("MainActivity")) {
				themeInfo.put("Theme_Info", "New_Theme_Create_From_Gallery");
			}
			FlurryAgent.logEvent("Theme_Action", themeInfo);
		}
	}
	
	private void setupAddButton() {
		final View titleAddImage = findViewById(R.id.title_add_button_image);
		final TextView addButtonText = (TextView)findViewById(R.id.title_add_button_text);
		final View addButton = findViewById(R.id.title_add_button);
		// The listener depends on onlyShowThemeFolders, while the visibility and label below
		// depend on titleButtonStatus; the two are set independently.
		if(true == onlyShowThemeFolders) {
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logThemeCreation();
					Intent intent = new Intent(PFolderPickerActivity.this, PThemeSettingsActivity.class);
					// Request code 9 is matched in onActivityResult, which returns the created
					// theme page to this screen's caller.
					startActivityForResult(intent, 9);
				}
			});
		} else {
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCreateFolderDialog();
				}
			});
		}
		
		Log.d("PBaseActivity", "mTitleButtonStatus = " + titleButtonStatus);
		
		switch(titleButtonStatus) {
			case SHOW_FOLDER_ADD:
				addButton.setVisibility(View.VISIBLE);
				addButtonText.setText(R.string.add_folder);
				break;
			case SHOW_THEME_ADD:
				titleAddImage.setBackgroundResource(R.drawable.res_create_theme_bt);
				addButton.setVisibility(View.VISIBLE);
				addButtonText.setText(R.string.new_theme);
				break;
			case NONE:				
				// The text is hidden along with the button.
				addButton.setVisibility(View.GONE);
				addButtonText.setVisibility(View.GONE);
				break;
		}
	}
	
	private void setupFolderList() {
		ListView list = (ListView) findViewById(R.id.folder_list_view);
		// The list is filled before the adapter is attached, and the same adapter is reloaded
		// after a folder is created.
		folderAdapter = new FolderSelectionAdapter(this, thumbnailLoader, 1, excludedFolders, onlyShowThemeFolders, excludeThemeFolders);
		folderAdapter.reloadFolders();
		list.setAdapter(folderAdapter);
		list.setDivider(getResources().getDrawable(R.drawable.horizon_line));
		list.setDividerHeight(4);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				FolderInfo info = folderAdapter.getFolder(pos); 
				// Null items and items marked excluded ignore taps and keep the picker open.
				if((info) != null && !info.excluded) { 
					String folderPath = info.path;
					if (folderPath != null) {
						// Callers always get a path ending in a slash: "/sdcard/Pics" becomes
						// "/sdcard/Pics/", while "/sdcard/Pics/" is left as is.
						if ('/' != folderPath.charAt(folderPath.length() -1)) {
							folderPath = folderPath + "/";
						}
						Intent intent = new Intent(); 
						intent.putExtra(SELECTED_FOLDER_PATH_EXTRA, folderPath);
						intent.putExtra(SELECTED_FOLDER_POSITION_EXTRA, pos);
						setResult(RESULT_OK, intent);
						finish();
					}
				} 
			}
		});
	}
	
	private void showGuideIfNeeded() {
		// Runs only in theme mode and only while the flag read here is false. The same key name is
		// handed to the guide screen.
		if(onlyShowThemeFolders && !DefaultPrefs.getBoolean("KEY_DO_NOT_SHOW_GUIDE_THEME")) {
			Intent intent = new Intent(this, PGuideLineActivity.class);
			intent.putExtra("KEY_GUIDE_SHOW_CHECK_PREFS", "KEY_DO_NOT_SHOW_GUIDE_THEME");
			intent.putExtra("KEY_GUIDE_MESSAGE", getString(R.string.msg_guide_theme));
			startActivity(intent);
		}
	}
	
	final void showCreateFolderDialog() {
		final EditText text = new EditText(this);
		text.setImeOptions(EditorInfo.IME_ACTION_DONE);
		text.setSingleLine();
		// Names are capped at 255 characters and kept to a single line.
		text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.create_folder);
		text.setSelectAllOnFocus(true);
		builder.setView(text);
		builder.setNeutralButton(R.string.okay, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Surrounding spaces are trimmed, so a name made only of spaces is treated as
				// empty.
				String folderName = text.getText().toString().trim();
				if (folderName == null || 0 == folderName.length()) {
					Toast.makeText(PFolderPickerActivity.this, R.string.name_empty, Toast.LENGTH_LONG).show();
				} else {
					// The folder is made directly under AppPaths.CAMERA_ACE_DIR. An existing file
					// or folder of that name is reported rather than replaced, and the list is
					// reloaded only after mkdirs is called.
					File folder = new File(AppPaths.CAMERA_ACE_DIR + "/" + folderName);
					if(folder.exists()) {
						Toast.makeText(PFolderPickerActivity.this, R.string.already_exist, Toast.LENGTH_LONG).show();
					} else {
						folder.mkdirs();
						Toast.makeText(PFolderPickerActivity.this, R.string.created, Toast.LENGTH_LONG).show();
						folderAdapter.reloadFolders();
					}
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		
		CommonUtils.safeDialogShow2(this, builder.create());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode) {
			case 9:
				if(resultCode == RESULT_OK) {
					// The returned name is looked up in GroupThemes as a page, and its (x, y)
					// location becomes the global index returned as the position.
					String pageName = data.getStringExtra("EXTRA_FOLDER_PATH");
					Point2 point = GroupThemes.findPageByName(pageName);
					int position = GroupThemes.getGlobalIndex(point.x, point.y);
					
				    Intent intent = new Intent(); 
					// Unlike a list pick, the path extra here carries the page name as returned,
					// with no trailing slash added.
					intent.putExtra(SELECTED_FOLDER_PATH_EXTRA, pageName);
					intent.putExtra(SELECTED_FOLDER_POSITION_EXTRA, position);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
		}		
		
		// The base handler still runs for every request code, including 9.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
