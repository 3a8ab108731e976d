/*
 * Runs the photo-organizing screen on top of FolderGridActivity's folder list and photo grid. A
 * toolbar offers refresh, copy, move, delete, share and theme actions. Every action except refresh
 * first goes through scrollToCurrentFolder, so a first tap only turns on selection mode and later
 * taps act on the selected photos. Each button is marked when used, and further taps are ignored
 * until refreshUi clears all marks. Tapping a photo outside selection mode returns its path as the
 * activity result, downloading it first when the item has an fbName.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FolderInfo;
import com.alvoro.photogram.util.PPhotoInfo;

import java.io.File;
import java.util.ArrayList;

public class POrganizeActivity extends FolderGridActivity {
    public static final String TAG11 = "POrganizeActivity";
    public static final String EXTRA_SELECTED_FILE_PATH = "EXTRA_SELECTED_FILE_PATH";
    public static final String EXTRA_DISABLE_MULTIPLE_SELECTION = "EXTRA_DISABLE_MULTIPE_SELECTION";

    private View refreshButtonLayout;
    /**
     * Toolbar buttons kept as fields so refreshUi can clear their marks together; while a button
     * is marked, its click handler returns at once.
     */
    View copyButtonLayout;
    View moveButtonLayout;
    /**
     * Most recent share dialog, kept so the background share thread can dismiss it once the share
     * starts or a download fails.
     */
    AlertDialog shareDialog;
    View themeButtonLayout;
    View deleteButtonLayout;
    View shareButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG11);
        setContentView(R.layout.organize_activity);
        setUpViews();
        super.onCreate(savedInstanceState);
        // The main thread may block on the downloadPhoto call in selectPhotoAndFinish, and a
        // permit-all policy keeps StrictMode from flagging it.
        if (Build.VERSION.SDK_INT > 11) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build());
        }

        if(getIntent().hasExtra(EXTRA_DISABLE_MULTIPLE_SELECTION) && getIntent().getBooleanExtra(EXTRA_DISABLE_MULTIPLE_SELECTION, false)){
            setSelectionEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode; a second one leaves the activity.
        if(gridAdapter.isSelectionMode()){
            setSelectionMode(false);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setUpTitleAndSelection() {
        setTitleText(getString(R.string.title_organize_photo));
    }

    /**
     * Each helper finds and wires one toolbar button, and the names do not match the buttons:
     * setUpBackButton wires refresh, setUpScaleDetector copy, setUpFolderList move,
     * showSuggestionThemeDialog delete, reloadGrid share, and setUpGridView theme.
     */
    private void setUpViews() {
        setUpBackButton();
        setUpScaleDetector();
        setUpFolderList();
        showSuggestionThemeDialog();
        reloadGrid();
        setUpGridView();
    }

    private void setUpBackButton() {
        refreshButtonLayout = findViewById(R.id.refresh_button_layout);
        refreshButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current folder with the force flag true, choosing the loader by
                // folder type; a folder that is neither local nor an album of that kind makes the
                // tap do nothing.
                int pos = folderAdapter.getSelectedPosition();
                FolderInfo info = folderAdapter.getFolder(pos);
                if (info != null) {
                    if (info.isLocalFolder()) {
                        loadFolder(true);
                    } else if (info.isFbAlbum()) {
                        loadFbAlbum(true);
                    }
                }
            }
        });
    }


    private void setUpScaleDetector() {
        copyButtonLayout = findViewById(R.id.copy_button_layout);
        copyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap here either only starts selection mode or only shows the empty-selection
                // toast; the picker opens only when photos are selected.
                if (scrollToCurrentFolder()) return;
                if (CommonUtils.isViewMarked(copyButtonLayout))
                    return;
                // The mark stays set until refreshUi clears it, so repeated taps while the picker
                // is starting open it only once.
                CommonUtils.setViewMarked(copyButtonLayout, true);
                Intent intent = new Intent(POrganizeActivity.this, PFolderPickerActivity.class);
                // The picker gets 100 here, 101 for move and 102 for theme; the copy result comes
                // back under request code 103.
                intent.putExtra("EXTRA_TITLE", 100);
                intent.putExtra("KEY_TITLE_BUTTON_STATUS", AddDialogType.SHOW_FOLDER_ADD);
                startActivityForResult(intent, 103);
            }
        });
    }

    private void setUpFolderList() {
        moveButtonLayout = findViewById(R.id.move_button_layout);
        moveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollToCurrentFolder()) return;
                // If any selected item is an SNS image, move is refused with a toast and the
                // button is left unmarked, so the user can change the selection and try again.
                if (gridAdapter.hasSnsImage()) {
                    showShortToast(R.string.toast_caution_sns_image);
                } else {
                    if (CommonUtils.isViewMarked(moveButtonLayout))
                        return;
                    CommonUtils.setViewMarked(moveButtonLayout, true);
                    Intent intent = new Intent(POrganizeActivity.this, PFolderPickerActivity.class);
                    intent.putExtra("EXTRA_TITLE", 101);
                    intent.putExtra("KEY_TITLE_BUTTON_STATUS", AddDialogType.SHOW_FOLDER_ADD);
                    startActivityForResult(intent, 104);
                }
            }
        });
    }

    private void showSuggestionThemeDialog() {
        deleteButtonLayout = findViewById(R.id.delete_button_layout);
        deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollToCurrentFolder()) return;
                // Delete has the same SNS-image check as move, made before the button is marked.
                if (gridAdapter.hasSnsImage()) {
                    showShortToast(R.string.toast_caution_sns_image);
                    return;
                }

                if (CommonUtils.isViewMarked(deleteButtonLayout))
                    return;
                CommonUtils.setViewMarked(deleteButtonLayout, true);

                AlertDialog.Builder alert = new AlertDialog.Builder(POrganizeActivity.this);
                alert.setTitle(R.string.delete_dialog_title);
                alert.setIcon(android.R.drawable.ic_dialog_alert);

                // The count is put into the plural message, for example 3 selected gives
                // msg_delete_multiple with 3; exactly one selected uses msg_delete_single instead.
                String message = getString(R.string.msg_delete_multiple, gridAdapter.getSelectedItems().size());
                alert.setMessage(1 == gridAdapter.getSelectedItems().size() ? getString(R.string.msg_delete_single) : message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel and dismissal both call refreshUi to clear the marks; the
                                // confirm path does not clear them here.
                                refreshUi();
                            }
                        })
                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (gridAdapter != null && gridAdapter.getSelectedItems() != null) {
                                    if (gridAdapter.getSelectedItems().size() > 0) {
                                        final int amount = gridAdapter.getSelectedItems().size();
                                        // The progress display is set up with the total count
                                        // before the worker starts; deleteSelectedPhotos then runs
                                        // off the main thread, and contentsModified is set from
                                        // that thread.
                                        getProgressHelper().showProgress(R.string.processing, amount, true);
                                        Thread thUpload = new Thread(new Runnable() {
                                            public void run() {
                                                contentsModified = true;
                                                deleteSelectedPhotos();
                                            }
                                        });
                                        thUpload.start();
                                    }
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                refreshUi();
                            }
                        });
                AlertDialog dialog = alert.create();
                CommonUtils.safeDialogShow2(POrganizeActivity.this, dialog);
            }
        });
    }

    private void reloadGrid() {
        shareButtonLayout = findViewById(R.id.share_button_layout);
        shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollToCurrentFolder()) return;
                if (CommonUtils.isViewMarked(shareButtonLayout))
                    return;
                CommonUtils.setViewMarked(shareButtonLayout, true);

                // uris and shareItems are filled in the same order, so index i refers to the same
                // photo in both; showShareDialog relies on this when it replaces URIs for remote
                // items.
                ArrayList<Uri> uris = new ArrayList<Uri>();
                ArrayList<GridAdapter.SelectedPhotoItem> shareItems = new ArrayList<GridAdapter.SelectedPhotoItem>();
                for (int i = 0; i < gridAdapter.getSelectedItems().size(); i++) {
                    String filePath = ((GridAdapter.SelectedPhotoItem)gridAdapter.getSelectedItems().get(i)).path;
                    uris.add(Uri.fromFile(new File(filePath)));
                    shareItems.add(gridAdapter.getSelectedItems().get(i));
                }
                showShareDialog(uris, shareItems);
            }
        });
    }

    private void setUpGridView() {
        themeButtonLayout = findViewById(R.id.theme_button_layout);
        themeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollToCurrentFolder()) return;
                if (CommonUtils.isViewMarked(themeButtonLayout))
                    return;
                CommonUtils.setViewMarked(themeButtonLayout, true);
                Intent intent = new Intent(POrganizeActivity.this, PFolderPickerActivity.class);
                intent.putExtra("EXTRA_TITLE", 102);
                // The picker is limited to theme folders and told which activity called it through
                // TAG11; the result returns under request code 102.
                intent.putExtra("EXTRA_ONLY_SHOW_THEME_FOLDERS", true);
                intent.putExtra("KEY_TITLE_BUTTON_STATUS", AddDialogType.SHOW_THEME_ADD);
                intent.putExtra("EXTRA_FROM_WHICH_ACTIVITY", POrganizeActivity.TAG11);
                startActivityForResult(intent, 102);
            }
        });
    }

    /**
     * Turns on selection mode if it is off, or shows a toast if nothing is selected.
     *
     * @return true if the requested action must not go on.
     */
    final boolean scrollToCurrentFolder() {
        // Returns true in two cases: outside selection mode it turns that mode on, so the tap only
        // starts selecting; in selection mode with nothing selected it shows a toast. Only a
        // non-empty selection gives false and lets the action go on.
        boolean isUnselectable = false;
        if (!gridAdapter.isSelectionMode()) {
            setSelectionMode(true);
            isUnselectable = true;
        }else if (gridAdapter.getSelectedItems().isEmpty()) {
            showShortToast(R.string.there_is_no_photos);
            isUnselectable = true;
        }
        return isUnselectable;
    }


    @Override
    protected void onPhotoSelected(AdapterView<?> parent, View v, int position, long id, FileEntry entry, GridAdapter.SelectedPhotoItem item) {
        // In selection mode a tap toggles the photo in or out of the selection by path; entries
        // flagged unselectable ignore taps.
        if (gridAdapter.isSelectionMode()) {
            if (!entry.unselectable) {
                // -1 from indexOfPath means the path is not yet selected, so the item is added;
                // any other index removes that item.
                int index = gridAdapter.indexOfPath(item.path);
                if (index != -1) {
                    gridAdapter.getSelectedItems().remove(index);
                } else {
                    gridAdapter.getSelectedItems().add(item);
                }
            }

        } else {
            selectPhotoAndFinish(parent, v, position, id, item);
        }
    }

    private void selectPhotoAndFinish(AdapterView<?> parent, View v, int position, long id, GridAdapter.SelectedPhotoItem item) {
        // The item joins the selection even though the activity finishes right after.
        gridAdapter.getSelectedItems().add(item);
        // A non-empty fbName marks a remote photo, which is downloaded into DOWNLOAD_DIR under the
        // name from getLastPathSegment; when bucketId is empty, the item's path is passed as the
        // source folder instead.
        if (!TextUtils.isEmpty(item.fbName)) {
            String fType = CommonUtils.getLastPathSegment(item.path);
            String fParentFolder = item.photoInfo.bucketId;
            if (TextUtils.isEmpty(fParentFolder)) {
                fParentFolder = item.path;
            }
            String fSaveFolder = AppPaths.DOWNLOAD_DIR + "/";

            // A failed download is logged, and if no file is left under DOWNLOAD_DIR the result
            // is RESULT_CANCELED.
            try {
                CommonUtils.downloadPhoto(fParentFolder, fSaveFolder, fType, new PPhotoInfo(), 0, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Success is judged by whether the target file exists, not by the exception, so a copy
            // left by an earlier download also counts as success.
            if (!new File(fSaveFolder + fType).exists()) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_FILE_PATH, fSaveFolder + fType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_FILE_PATH, item.path);
            // Only the local branch reports suggestionThemeCreated; the remote branch returns just
            // the downloaded path.
            intent.putExtra("EXTRA_RESULT_IS_CREATED_SUGGESTIONTHEME", suggestionThemeCreated);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void refreshUi() {
        // Clears all six marks so every button takes taps again.
        CommonUtils.setViewMarked(refreshButtonLayout, false);
        CommonUtils.setViewMarked(copyButtonLayout, false);
        CommonUtils.setViewMarked(moveButtonLayout, false);
        CommonUtils.setViewMarked(deleteButtonLayout, false);
        CommonUtils.setViewMarked(shareButtonLayout, false);
        CommonUtils.setViewMarked(themeButtonLayout, false);
        updateRefreshButton();
    }

    private void updateRefreshButton() {
        int pos = folderAdapter.getSelectedPosition();
        FolderInfo info = folderAdapter.getFolder(pos);
        if (info != null) {
            // The refresh button is enabled only for local folders and albums that the refresh
            // handler can reload; when no folder is found, its state is left as it was.
            boolean enabled = info.isLocalFolder() || info.isFbAlbum();
            refreshButtonLayout.setEnabled(enabled);
        }
    }


    public void showShareDialog(final ArrayList<Uri> uris, final ArrayList<GridAdapter.SelectedPhotoItem> selectedItems) {
        // Zero or one URI uses ACTION_SEND; two or more use ACTION_SEND_MULTIPLE, and the same
        // test later decides whether one stream or a list is attached.
        String action = uris.size() <= 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE;
        final ShareAdapter shareAdapter = new ShareAdapter(this, action, "image/*", false);
        ListView shareListView = new ListView(getBaseContext());
        shareListView.setCacheColorHint(Color.TRANSPARENT);
        shareListView.setAdapter(shareAdapter);
        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ShareItem item = (ShareItem) shareAdapter.getItem(position);
                // Clicking an entry whose type is 0 does nothing.
                if (item.type != 0) {
                    // Remote photos are downloaded off the main thread; the share starts back on
                    // it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int size = selectedItems.size();
                            for(int i = 0; i < size; i++) {
                                GridAdapter.SelectedPhotoItem tempItem = selectedItems.get(i);
                                // remote items are shared from a local copy
                                if(tempItem.fbName != null) {
                                    String fType = CommonUtils.getLastPathSegment(tempItem.path);
                                    String fParentFolder = tempItem.photoInfo.bucketId;
                                    if (TextUtils.isEmpty(fParentFolder)) {
                                        fParentFolder = tempItem.path;
                                    }
                                    String fSaveFolder = AppPaths.DOWNLOAD_DIR + "/";
                                    File newFile = new File(fSaveFolder + fType);
                                    // A file already in DOWNLOAD_DIR is reused and not downloaded
                                    // again.
                                    if(!newFile.exists()){
                                        try {
                                            CommonUtils.downloadPhoto(fParentFolder, fSaveFolder, fType, new PPhotoInfo(), 0, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // If any remote photo cannot be fetched, the dialog is closed
                                    // and nothing is shared, even when other items are ready.
                                    if(!newFile.exists()){
                                        CommonUtils.safeDialogDismiss(POrganizeActivity.this, shareDialog);
                                        return;
                                    }

                                    String filePath = fSaveFolder + fType;
                                    Uri uri = Uri.fromFile(new File(filePath));
                                    // Replaces the entry at the same index, which relies on uris
                                    // and selectedItems being built in step.
                                    uris.set(i, uri);
                                }
                            }
                            final Intent intent = new Intent(shareAdapter.getAction());
                            intent.setType(shareAdapter.getMimeType());
                            if (uris.size() <= 1) {
                                // The share button only gets here with a non-empty selection, so
                                // there is at least one URI to read.
                                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                            } else {
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            }
                            // The subject names the current folder when one is found; otherwise
                            // only the text extra is set.
                            final int pos = folderAdapter.getSelectedPosition();
                            FolderInfo info = folderAdapter.getFolder(pos);
                            if (info != null) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject, info.name));
                            }
                            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                            // The intent targets the exact package and activity of the chosen
                            // entry rather than offering a system chooser.
                            intent.setClassName(item.packageName, item.activityName);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The activity is started and the dialog dismissed on the main
                                    // thread, after all downloads on the worker thread have
                                    // finished; request code 101 marks the share.
                                    startActivityForResult(intent, 101);
                                    CommonUtils.safeDialogDismiss(POrganizeActivity.this, shareDialog);
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.share_image);
        b.setView(shareListView);
        shareDialog = b.create();
        CommonUtils.safeDialogShow2(this, shareDialog);

        // The share button is unmarked as soon as the dialog is shown, unlike the other buttons,
        // which wait for refreshUi.
        CommonUtils.setViewMarked(shareButtonLayout, false);
    }
}
