/*
 * Screen for creating or editing one slide theme inside a theme group. When the launching intent
 * has no theme index, the screen switches to create mode and opens the name chooser at once.
 * getSettings lazily loads the settings object that every listener and dialog edits. Pickers for
 * the icon, groups and folder report back through onActivityResult, and each list dialog keeps a
 * pending choice in its adapter until OK stores it. Settings are saved on pause and after each
 * picker result, while back either restores the copy loaded at start or discards the new theme.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.appwidget.WidgetProvider;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.music.MusicSelectDialog;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DisplayOptions;
import com.alvoro.photogram.util.GearThemeSync;
import com.alvoro.photogram.util.ThemeIcons;

import java.io.File;

public class PThemeSettingsActivity extends BaseActivity2 {
	
	public static final String TAG = "PThemeSettingsActivity";
	
	public static final String GROUP_THEME_INDEX_KEY = "EXTRA_GROUP_THEME_INDEX";
	public static final String THEME_INDEX_KEY = "EXTRA_THEME_INDEX";	
	public static final String RESULT_IS_DELETED_KEY = "EXTRA_RESULT_IS_DELETED";
	public static final String RESULT_IS_CREATED_KEY = "EXTRA_RESULT_IS_CREATED";
	public static final String RESULT_IS_CHANGE_PATH_KEY = "EXTRA_RESULT_IS_CHANGE_PATH";
	public static final String FOLDER_PATH_KEY = "EXTRA_FOLDER_PATH";
	
	/**
	 * Request codes shared with the list and icon listeners. onActivityResult switches on them, so
	 * the values must stay distinct.
	 */
	public static final int REQUEST_PICK_GROUPS = 10;
	public static final int REQUEST_PICK_EXCLUDED_GROUPS = 20;
	public static final int REQUEST_PICK_CAMERA_ICON = 30;
	public static final int REQUEST_PICK_FOLDER = 40;
	
	/**
	 * Group and slot indexes from the launching intent, with -1 meaning absent. A missing slot
	 * index selects create mode.
	 */
	int groupThemeIndex;	
	int themeIndex;
	boolean isCreateMode;
	
	private View doneButton;
	private ThemeSettingsAdapter folderAdapter;
	
	/**
	 * These fields are package-visible because the listener classes read and replace them
	 * directly.
	 */
	CollectionManager themeGroup;
	SlideSettings theme;
	MusicSelectDialog musicSelector;
	
	/**
	 * A second loaded copy of the settings, made in edit mode only. onBackPressed saves it back to
	 * undo the session's edits.
	 */
	private SlideSettings backupTheme;
	
	/**
	 * Returns the cached settings and loads them on the first call. In create mode it builds a new
	 * group and collection. In edit mode it loads slot themeIndex of group groupThemeIndex twice,
	 * once as the working copy and once as the backup. A failure is only printed, so the result
	 * may be null, and a null theme makes the next call try again.
	 */
	final SlideSettings getSettings() {
		if (theme != null) {
			return theme;
		}
		
		if (isCreateMode) {
			themeGroup = GroupThemes.createTheme().getPages();
		} else {
			themeGroup = GroupThemes.getThemePages(groupThemeIndex);
		}
		
		Log.d("PBaseActivity", "mGroupThemeIndex = " + groupThemeIndex);
		
		if (isCreateMode) {
			theme = themeGroup.createCollection();
		} else {
			try {
				theme = themeGroup.getCollection(themeIndex);
				theme.loadSettings();
				backupTheme = themeGroup.getCollection(themeIndex);
				backupTheme.loadSettings();
			} catch (Exception e) {
				e.printStackTrace();				
			}
		}
		
		return theme;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.theme_settings_activity);
		
		// Both values default to -1 when the caller leaves them out.
		groupThemeIndex = getIntent().getIntExtra(GROUP_THEME_INDEX_KEY, -1);
		themeIndex = getIntent().getIntExtra(THEME_INDEX_KEY, -1);
		
		getIntent().putExtra(RESULT_IS_CHANGE_PATH_KEY, false);
		
		// With no slot index, the name chooser opens before the views are wired, so the user picks
		// a name first.
		if (-1 == themeIndex) {
			isCreateMode = true;
			showCreateThemeDialog();
		}		
		
		// The title bar is set up before the list so the done button exists for updateDoneButton.
		// The list setup adds the delete button only in edit mode.
		setupTitleBar();		
		setupCameraIcon();
		setupFolderList();
	}
	
	/**
	 * Reloads the settings from storage before redrawing, so values saved by onPause, for example
	 * before a picker opened, are shown again.
	 */
	@Override
	protected void onResume() {
		if (musicSelector != null) {
			musicSelector.refresh();
		}
		if (theme != null) {
			theme.loadSettings();
		}
		refreshViews();
		super.onResume();
	}
	
	/**
	 * Saves the working settings each time the screen leaves the foreground. Widgets are notified
	 * here only in edit mode; in create mode the done handler sends that broadcast.
	 */
	@Override
	protected void onPause() {
		if (musicSelector != null) {
			musicSelector.stop();
		}
		
		if (theme != null) {
			theme.saveSetting(-1);			
			if(!isCreateMode){
				WidgetProvider.sendUpdateBroadcast();
			}
		}
		
		super.onPause();
	}
	
	/**
	 * Themes are exported on every destroy, whether the theme was saved, deleted or abandoned, and
	 * the music player is released.
	 */
	@Override
	protected void onDestroy() {
		GearThemeSync.exportThemes(this);		
		if (musicSelector != null) {
			musicSelector.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Starts an analytics session for each visible period, paired with onEndSession in onStop. The
	 * 30000 ms setting lets a quick return continue the same session.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000L);
		FlurryAgent.onPageView();
	}
    
    @Override
    protected void onStop() {
        super.onStop();        
        FlurryAgent.onEndSession(this);
    }

	/**
	 * Back discards the session's edits. In edit mode, the backup loaded by getSettings replaces
	 * the working copy and is saved over it. In create mode, the temporary group and settings are
	 * cleared and dropped, so nothing of the new theme is kept.
	 */
	@Override
	public void onBackPressed() {
		
		if(!isCreateMode){
			
			// restore the settings loaded on start
			if (backupTheme != null) {
				theme = backupTheme;
				theme.saveSetting(-1);
			}
			WidgetProvider.sendUpdateBroadcast();
		}
		else{
		
			if (themeGroup != null) {
				themeGroup.clearCollections();
				themeGroup = null;
			}
			if (theme != null) {
				theme.clearSettings();
				theme = null;
			}
		}		
		super.onBackPressed();
	}

	/**
	 * Applies a picker result to the settings and ignores results that are not RESULT_OK. After
	 * any request, the settings are saved and the views refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_PICK_GROUPS: {
				if (resultCode == RESULT_OK) {
					getSettings().setFilterIds(data.getIntegerArrayListExtra("EXTRA_RETURN_ARRAYLIST"));
				}
				break;
			}
			case REQUEST_PICK_EXCLUDED_GROUPS: {
				if (resultCode == RESULT_OK) {
					getSettings().setFrameIds(data.getIntegerArrayListExtra("EXTRA_RETURN_ARRAYLIST"));
				}
				break;
			}
			case REQUEST_PICK_CAMERA_ICON: {
				if (resultCode == RESULT_OK) {
					// A missing index defaults to 0, and ThemeIcons.toIconIndex maps the picker
					// position to the stored icon index.
					int selectedIndex = data.getIntExtra("EXTRA_SELECTED_ITEM_INDEX", 0);
					selectedIndex = ThemeIcons.toIconIndex(selectedIndex);
					getSettings().setIconIndex(selectedIndex);
				}
				break;
			}
			case REQUEST_PICK_FOLDER: {
				if (resultCode == RESULT_OK) {
					// A new folder may complete the name-and-path pair that the done button needs.
					String selectedPath = data.getStringExtra("EXTRA_SELECTED_FOLDER_PATH");
					getSettings().setThemePath(selectedPath);
					
					updateDoneButton();
					
					// The returned intent is reused as this activity's own result, marked as a
					// path change, so the caller receives it even when the user leaves with back,
					// until a later setResult replaces it.
					data.putExtra(RESULT_IS_CHANGE_PATH_KEY, true);
					setResult(RESULT_OK, data);
				}
				break;
			}
			
			default: break;
		}
		
		if (theme != null) {
			theme.saveSettings();
		}
		refreshViews();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The title text depends on create mode, so this must run after onCreate has decided the mode.
	 */
	private void setupTitleBar() {
		TextView textView = (TextView) findViewById(R.id.title_bar_text);
		if (isCreateMode) {
			textView.setText(R.string.title_create_theme);
		} else {
			textView.setText(R.string.title_theme_settings);
		}
		
		findViewById(R.id.title_bar_back).setOnClickListener(new PThemeSettingsActivity$1(this));
		
		doneButton = findViewById(R.id.title_done_button);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(new PThemeSettingsActivity$9(this));
		
		updateDoneButton();
	}
	
	/**
	 * The done button is enabled only when both a name and a folder path are set. Calls made
	 * before setupTitleBar has found the button do nothing.
	 */
	final void updateDoneButton() {
		if (doneButton == null) {
			return;
		}
		
		if (getSettings().getThemeName() == null
				|| getSettings().getThemePath() == null) {
			doneButton.setEnabled(false);
		} else {
			doneButton.setEnabled(true);
		}
	}
	
	private void setupCameraIcon() {
		findViewById(R.id.camera_icon_view).setOnClickListener(new PThemeSettingsActivity$10(this));
	}
	
	/**
	 * The icon view's background is the colour resource taken from the current settings.
	 */
	private void updateCameraIcon() {
		View cameraIconView = findViewById(R.id.camera_icon_view);
		cameraIconView.setBackgroundResource(getSettings().getIconColor());
	}
	
	/**
	 * The delete button is shown only in edit mode, so a theme being created can't be deleted.
	 */
	private void setupFolderList() {
		ListView folderListView = (ListView) findViewById(R.id.folder_list_view);
		
		if (false == isCreateMode) {			
			setupDeleteButton();
		}
		
		folderAdapter = new ThemeSettingsAdapter(this);
		folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(new PThemeSettingsActivity$11(this));
	}

	private void setupDeleteButton() {		
		// create delete theme button
		
		View deleteButton = findViewById(R.id.delete_button_layout);
		deleteButton.setVisibility(View.VISIBLE);
		
		deleteButton.setOnClickListener(new PThemeSettingsActivity$12(this));		
	}

	/**
	 * Builds a folder path under the theme root and appends the first free number when the folder
	 * exists. For example, with folders Trip and Trip1 present, the name Trip returns the root
	 * plus /Trip2, since the number is added with no separator. A null name returns null.
	 */
	final String createFolderPath(String name) {
		String path = null;
		
		if (name != null) {
			path = AppPaths.themeRootDir + "/" + name;
			File f = new File(path);
			
			// if folder is already exists, add number
			if (f.exists() == true) {
				for (int i = 1; i < Integer.MAX_VALUE; i++) {
					f = new File(path + i);
					if (f.exists() == false) {
						return path + i;
					}
				}
			}
		}
		
		return path;
	}
	
	/**
	 * The dialog is created before its list so the row listener can hold it and dismiss it after a
	 * pick.
	 */
	final void showCreateThemeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_choose_theme_name);        
        
        final AlertDialog dialog = builder.create();
        
        final String groupNames[] = getResources().getStringArray(R.array.candidate_theme_name_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_textview, groupNames);
        ListView lv = new ListView(this);
        lv.setAdapter(adapter);
        // A zero cache colour hint keeps the list background transparent while scrolling.
        lv.setCacheColorHint(0);
        lv.setOnItemClickListener(new PThemeSettingsActivity$13(this, groupNames, dialog));

        dialog.setView(lv);
    	CommonUtils.safeDialogShow2(this, dialog);
	}

	/**
	 * The box is prefilled with the current name and limited to 255 characters. The editor
	 * listener restores the original name on empty input, and OK applies a changed name.
	 */
	final void showRenameDialog() {
		final String originalName = getSettings().getThemeName();
        final EditText editText = new EditText(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();
        editText.setText(originalName);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255)});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.change_collection_topic);
		editText.setSelectAllOnFocus(true);
        editText.setOnEditorActionListener(new PThemeSettingsActivity$14(this, originalName));
		
		builder.setView(editText);
		
		builder.setPositiveButton(R.string.okay, new PThemeSettingsActivity$15(this, editText, originalName));
		builder.setNegativeButton(R.string.cancel, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}
	
	/**
	 * The current style is converted to a row position for scrolling and is also stored as the
	 * adapter's selection, so the mark starts on it. Taps change only the adapter.
	 */
	final void showSlideStyleDialog() {
		int slideStyle = getSettings().getSlideStyle();
		
		final ChoiceListAdapter adapter = new ChoiceListAdapter(this);
		ListView lv = new ListView(this);
		lv.setAdapter(adapter);
		lv.setCacheColorHint(0);
		
		int slideOpitonStyle = slideStyle;
		int selectionIndex = DisplayOptions.toPosition(slideOpitonStyle);
		lv.setSelection(selectionIndex);
		adapter.setSelectedValue(slideOpitonStyle);
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.dialog_title_slide_style);
	    builder.setView(lv);
	    lv.setOnItemClickListener(new PThemeSettingsActivity$16(this, adapter));
	    builder.setPositiveButton(R.string.okay, new PThemeSettingsActivity$2(this, adapter));
	    builder.setNegativeButton(R.string.cancel, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}
	
	/**
	 * The stored interval maps to a list position, which is both scrolled to and marked as
	 * selected in the adapter.
	 */
	final void showSlideIntervalDialog() {
		final IntervalAdapter adapter = new IntervalAdapter(this);
		ListView lv = new ListView(this);
		
		lv.setAdapter(adapter);
		lv.setCacheColorHint(0);
		int position = adapter.toPosition(getSettings().getSlideInterval());
		lv.setSelection(position);
		adapter.setSelectedPosition(position);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_slide_interval);
		lv.setOnItemClickListener(new PThemeSettingsActivity$3(this, adapter));
		builder.setView(lv).setPositiveButton(R.string.okay, new PThemeSettingsActivity$4(this, adapter))
				.setNegativeButton(R.string.cancel, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}

	/**
	 * The initial scroll position assumes row 1 is backward and row 0 is forward, while the
	 * adapter keeps the flag itself.
	 */
	final void showDirectionDialog() {
		final DirectionAdapter adapter = new DirectionAdapter(this);
		ListView lv = new ListView(this);
		lv.setAdapter(adapter);
		lv.setCacheColorHint(0);
		boolean backward = getSettings().isSlideReverse();
		lv.setSelection(backward ? 1 : 0);
		adapter.setBackward(backward);
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.direction);
	    lv.setOnItemClickListener(new PThemeSettingsActivity$5(this, adapter));
	    builder.setView(lv).setPositiveButton(R.string.okay, new PThemeSettingsActivity$6(this, adapter))
	    		.setNegativeButton(R.string.cancel, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}

	/**
	 * The selection is set by end-condition name first, and the adapter then reports that entry's
	 * index for scrolling.
	 */
	final void showEndConditionDialog() {
		final SlideEndAdapter adapter = new SlideEndAdapter(this, this);
		ListView lv = new ListView(this);
		lv.setAdapter(adapter);
		lv.setCacheColorHint(0);
		adapter.setSelectedType(getSettings().getEndCondition());
		lv.setSelection(adapter.selectedIndex());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_slide_end_condition);
		lv.setOnItemClickListener(new PThemeSettingsActivity$7(this, adapter));
		
		builder.setView(lv).setPositiveButton(R.string.okay, new PThemeSettingsActivity$8(this, adapter))
				.setNegativeButton(R.string.cancel, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}
	
	/**
	 * Redraws the list rows from the adapter and then the camera icon. updateCameraIcon calls
	 * getSettings, so this may load the settings on first use.
	 */
	final void refreshViews() {
		
		if (folderAdapter != null) {
			folderAdapter.notifyDataSetChanged();
		}
		
		updateCameraIcon();
	}
}
