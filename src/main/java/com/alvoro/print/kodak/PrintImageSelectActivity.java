/*
 * Lets the user pick photos from a folder grid, up to 300 at a time, and hand them to the print
 * cart screen. Each selection change is mirrored into the shared CartStore list, which is saved
 * and restored with the instance state. The print button first downloads any selected remote photo
 * that has no local copy, on a background thread. It then starts PCartActivity with the selection
 * and the cart. The selection that activity returns replaces the grid's selection. A view mark on
 * the print button blocks repeat taps until refreshUi, a cart result or a failed download clears
 * it.
 */
package com.alvoro.print.kodak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.FileEntry;
import com.alvoro.photogram.FolderGridActivity;
import com.alvoro.photogram.GridAdapter;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FileOpResult;
import com.alvoro.photogram.util.PPhotoInfo;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.CartStore;

import java.util.ArrayList;
import java.util.Iterator;

public class PrintImageSelectActivity extends FolderGridActivity {

    private static final String LOG_TAG = "PrintImageSelectActivity";
    private final static int REQUEST_PRINT_CART = 1000;
    /**
     * Highest total selection allowed; onFolderSelected accepts a total equal to it and rejects
     * anything above it.
     */
    private static final int MAX_SELECTION = 300;

    private TextView selectionGuideText;
    private Dialog limitDialog;

    View printButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag(LOG_TAG);

        // The layout and the two views below are set up before super.onCreate, so
        // printButtonLayout and selectionGuideText, which refreshUi uses without null checks,
        // exist before the base class runs.
        setContentView(R.layout.print_image_select_activity);

        if (savedInstanceState != null) {
            // The cart is kept in CartStore rather than in this activity, so after recreation it
            // is put back from the bundle written in onSaveInstanceState.
            ArrayList<CartItem> printCart = savedInstanceState.getParcelableArrayList("KEY_PRINT_CART_LIST");
            CartStore.setItems(printCart);
        }


        setUpScaleDetector();
        selectionGuideText = (TextView) findViewById(R.id.total_selection_guide_text);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("KEY_PRINT_CART_LIST", CartStore.getItems());
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onBackPressed() {
        // Back does not just pop this activity: it starts MainActivity with the splash animation
        // turned off and finishes this screen.
        setUpBackButton();
    }

    private void setUpBackButton() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("KEY_NO_SPLASH_ANIMATION", true);
        startActivity(intent);
        finish();
    }
    @Override
    protected void setUpTitleAndSelection() {
        setTitleText(getString(R.string.title_organize_photo));
        setSelectionMode(true);
    }

    /**
     * Despite its name, this only wires the print button's click handler.
     */
    private void setUpScaleDetector() {
        printButtonLayout = findViewById(R.id.print_button_layout);
        printButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((gridAdapter != null) &&
                        (gridAdapter.getSelectedItems() != null)) {

                    // The mark swallows repeat taps while a download or the cart screen is
                    // pending; it is cleared in refreshUi, onActivityResult and on download
                    // failure.
                    if (!CommonUtils.isViewMarked(printButtonLayout)) {
                        CommonUtils.setViewMarked(printButtonLayout, true);

                        // A single remote photo without a local copy sends the whole selection
                        // through the download path; otherwise the cart opens at once.
                        for (int i = 0; i < gridAdapter.getSelectedItems().size(); ++i) {
                            final GridAdapter.SelectedPhotoItem selectedPhotoItem =
                                    gridAdapter.getSelectedItems().get(i);
                            if (selectedPhotoItem.path.contains("https:")
                                    && selectedPhotoItem.localPath == null) {
                                setUpViews();
                                return;
                            }
                        }
                        setUpFolderList();
                    }

                } else {
                    Log.v(LOG_TAG, "mGridImageAdapter is invalid. click is ignored");
                }
            }
        });
    }

    final void setUpFolderList() {

        Intent intent = new Intent(PrintImageSelectActivity.this,
                PCartActivity.class);
        // Sends the current selection, and the cart when one exists, so the cart screen starts
        // from both lists.
        intent.putParcelableArrayListExtra("KEY_PRINT_PHOTO_LIST", gridAdapter
                .getSelectedItems());
        if(CartStore.getItems() != null){
            intent.putParcelableArrayListExtra("KEY_PRINT_CART_LIST", CartStore.getItems());
        }
        startActivityForResult(intent, REQUEST_PRINT_CART);
    }

    public void setUpViews(){

        getProgressHelper().show(R.string.downloading);
        // Downloads run off the UI thread; the toast is posted back to it with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String path = AppPaths.DOWNLOAD_DIR + "/";

                // Only remote items with no localPath are fetched, so items downloaded before a
                // failure keep their localPath and are skipped on the next tap.
                for(int i = 0; i < gridAdapter.getSelectedItems().size(); ++i) {
                    final GridAdapter.SelectedPhotoItem selectedPhotoItem =
                            gridAdapter.getSelectedItems().get(i);
                    if(selectedPhotoItem.path.contains("https:") && selectedPhotoItem.localPath == null)
                    {
                        PPhotoInfo info = new PPhotoInfo();
                        String fileName =  CommonUtils.getLastPathSegment(selectedPhotoItem.path);
                        // a copy error means the download failed
                        if(FileOpResult.STATUS_COPY_ERROR == CommonUtils.downloadPhoto(selectedPhotoItem.photoInfo.bucketId, path, fileName, info, 0, false).getStatus() ) {
                            getProgressHelper().dismiss();
                            CommonUtils.setViewMarked(printButtonLayout, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showShortToast(R.string.toast_download_failed);
                                }
                            });
                            // Stops at the first failed download, leaving the cart screen
                            // unopened; the cleared mark lets the user tap print again.
                            return;
                        }
                        // The local copy's path is DOWNLOAD_DIR plus "/" plus the last path
                        // segment, and its photo info is rebuilt from that file.
                        selectedPhotoItem.localPath = path+fileName;
                        selectedPhotoItem.photoInfo = PPhotoInfo.fromPath(selectedPhotoItem.localPath);
                    }
                }
                getProgressHelper().dismiss();
                setUpFolderList();


            }
        }).start();

    }


    @Override
    protected void refreshUi() {
        CommonUtils.setViewMarked(printButtonLayout, false);

        int selectionCount = gridAdapter.getSelectedItems().size();

        // The print button is disabled when nothing is selected.
        printButtonLayout.setEnabled(selectionCount > 0);

        String numberText = getString(R.string.selection_guide, selectionCount);
        selectionGuideText.setText("(" + numberText + ")");
    }

    @Override
    protected void onPhotoSelected(AdapterView<?> parent, View view, int position, long id, FileEntry entry, GridAdapter.SelectedPhotoItem selectedPhotoItem) {
        // Selecting an already selected path toggles it off, removing it from the cart and from
        // the selection.
        int index = gridAdapter.indexOfPath(selectedPhotoItem.path);
        if (index != -1) {
            removeFromCart(selectedPhotoItem);
            gridAdapter.getSelectedItems().remove(index);
        } else {
            // The limit is checked on the count after adding; with 300 selected, a new photo gives
            // 301, so the dialog shows and nothing is added.
            if (!onFolderSelected(gridAdapter.getSelectedItems().size() + 1)) {
                addToCart(selectedPhotoItem);
                gridAdapter.getSelectedItems().add(selectedPhotoItem);

            }
        }
    }

    @Override
    protected void setItemSelected(Adapter adapter, int bucketPosition, boolean select) {

        if(select) {
            // Example: 250 selected plus a 60-photo folder gives 310, above 300, so the dialog
            // shows and the method returns before any change or grid refresh.
            int count = gridAdapter.countInFolder(bucketPosition)
                    + gridAdapter.getSelectedItems().size();
            if (count > MAX_SELECTION) {
                onFolderSelected(count);
                return;
            }
            ArrayList<GridAdapter.SelectedPhotoItem> toAdd =
                    gridAdapter.getFolderPhotosToSelect(bucketPosition, true);
            for (int i = 0; i < toAdd.size(); i++) {
                addToCart(toAdd.get(i));
            }
        } else {
            // Deselecting a folder has no limit check.
            ArrayList<GridAdapter.SelectedPhotoItem> toRemove =
                    gridAdapter.getFolderPhotosToDeselect(bucketPosition, true);
            for (int i = 0; i < toRemove.size(); i++) {
                removeFromCart(toRemove.get(i));
            }
        }

        gridAdapter.notifyDataSetChanged();
    }

    private void addToCart(GridAdapter.SelectedPhotoItem photo){
        // When CartStore holds no list, the cart is not updated, but the caller still changes the
        // selection.
        if(CartStore.getItems() != null)
        {
            CartItem item = new CartItem();
            item.photo = photo;
            CartStore.getItems().add(item);
        }
    }

    private void removeFromCart(GridAdapter.SelectedPhotoItem photo)
    {
        if(CartStore.getItems() != null && photo != null) {
            Log.d(LOG_TAG, "NOW size = " + CartStore.getItems().size());
            // An iterator is used so matches can be removed during the loop; every cart entry with
            // an equal path is removed, duplicates included.
            for (Iterator<CartItem> iterator = CartStore.getItems().iterator(); iterator.hasNext();) {
                CartItem item = iterator.next();
                // Remove the current element from the iterator and the list.
                if( item != null
                        && item.photo != null
                        && photo != null
                        && item.photo.path != null
                        && photo.path != null
                        && item.photo.path.compareTo(photo.path) == 0)
                    iterator.remove();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PRINT_CART:
                // On RESULT_OK, the list the cart screen returns becomes the grid's whole
                // selection, so removals made there show up here.
                if (resultCode == RESULT_OK) {
                    if (gridAdapter != null) {
                        ArrayList<GridAdapter.SelectedPhotoItem> selectedphotos = data
                                .getParcelableArrayListExtra("KEY_PRINT_PHOTO_LIST");

                        gridAdapter.setSelectedPhotos(selectedphotos);
                        gridAdapter.notifyDataSetChanged();

                        refreshUi();
                    }
                }
                // The print button's mark is cleared whatever the result, so a cancelled cart
                // screen still re-enables printing.
                CommonUtils.setViewMarked(printButtonLayout, false);
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean onFolderSelected(int total) {
        boolean selectionLimitExceeded = false;
        // Returns true only when total exceeds MAX_SELECTION, and in that case also shows the
        // limit dialog.
        if (total > MAX_SELECTION) {

            selectionLimitExceeded = true;
            showSuggestionThemeDialog();
        }

        return selectionLimitExceeded;
    }

    private void showSuggestionThemeDialog() {
        // The message is filled in with MAX_SELECTION so the text matches the limit.
        String message = getString(R.string.warning_selection_limit_message,
                MAX_SELECTION);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.okay, null);
        limitDialog = builder.create();
        CommonUtils.safeDialogShow2(PrintImageSelectActivity.this, limitDialog);
    }

}
