/*
 * Shows the signed-in user's slideshows as a list and lets them be selected and deleted. It also
 * reports back when the slideshow passed in by the caller has been removed. onCreate restores
 * state and binds the views, then either shows the login dialog or calls loadSlideshows. That call
 * may first send an extended expiration date for all slideshows before it requests a sync. Server
 * replies come in through onEventReceived, which routes them by message code to handlers that
 * rebuild or trim the adapter and then refresh the title. These handlers share selectionMode, the
 * adapter's selected positions, selectedPosition and serverTime.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.imagecache.ImageWorker;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base activity for the progress helper, the tracker that sends requests, toasts and
 * the onEventReceived callback that delivers replies.
 */
public class PSlideshowManagementActivity extends PIapBaseActivity {
    public static final String TAG17 = "PSlideshowManagementActivity";
    ListView folderListView;
    FrameLayout deleteButtonLayout;
    Button selectAllButton;
    SlideshowFolderAdapter adapter;
    ImageWorker syncManager;
    SlideshowShare stateHelper;
    /**
     * Taken from the "time" field of the last list reply; resolveShareStatus compares expiry
     * against it, so it must be set before folders are parsed.
     */
    long serverTime;
    /**
     * While true, the delete button asks for confirmation instead of entering selection mode, the
     * back key leaves the mode instead of closing, and the title shows the selection count.
     */
    boolean selectionMode = false;
    /**
     * Index read by onItemRemoved and onShareToggled to decide which folder to change.
     */
    int selectedPosition;
    public static final String EXTRA_SLIDESHOW_DELETED = "EXTRA_IS_SHARED_SLIDESHOW_DELETED";
    /**
     * Folder id handed in by the caller; when a deleted folder has this id, the result extra
     * EXTRA_SLIDESHOW_DELETED is set to true.
     */
    private String sharedSlideshowId;
    /**
     * Makes the subscription-info upload run at most once per activity instance, on the first
     * successful list load.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        setLogTag(TAG17);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.slidemanager_list_activity);

        Map<String, String> eventlog = new HashMap<String, String>();
        eventlog.put("Tracking_Info", "Slideshow_Share_Manager");
        FlurryAgent.logEvent("Feature_Action", eventlog);

        Intent data = getIntent();
        if (data != null) {
            sharedSlideshowId = data.getStringExtra("KEY_SHARED_SLIDE_SHOW_ID");
        }

        stateHelper = new SlideshowShare(this);
        // State must be restored before bindViews, because bindViews calls updateTitle, which
        // reads selectionMode.
        stateHelper.restoreState(savedInstanceState);
        bindViews();

        syncManager = new ImageWorker(this, 0, 0, false);
        // When logged out, no list is requested here; cancelling the login dialog ends the screen
        // with RESULT_CANCELED.
        if (!CameraAceApi.isLoggedIn())
        {
            PLoginActivity.showLoginDialog(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PSlideshowManagementActivity.this.setResult(RESULT_CANCELED);
                    PSlideshowManagementActivity.this.finish();
                }
            });
        } else {
            loadSlideshows();

            eventlog.clear();
            eventlog.put("Tracking_Info", "Slideshow_Share_Manager_List");
            FlurryAgent.logEvent("Feature_Action", eventlog);
        }
    }

    @Override
    protected void onDestroy() {
        syncManager.clearCache();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        syncManager.setExitTasksEarly(false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clears the pause flag and sets the early-exit flag on the image worker while hidden;
        // onResume clears early-exit again.
        syncManager.setPauseWork(false);
        syncManager.setExitTasksEarly(true);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves that mode; toggleSelectionMode flips the flag, so
        // this call turns it off.
        if (true == selectionMode)
            this.toggleSelectionMode(-1);
        else
            this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code 10: success reloads the list, and any other result closes this screen
            // as cancelled.
            case 10:
                if (resultCode == RESULT_OK)
                {
                    loadSlideshows();

                }
                else
                {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;

            case 802:
                // Request code 802 reloads whenever the user is now premium, whatever the result
                // code, since the premium limit in the title changes.
                if (PremiumDialogs.isPremiumUser())
                {
                    loadSlideshows();
                }
                break;

            case 400:
                if (resultCode == RESULT_OK)
                {
                    // Request code 400 on success shows the redeem dialog and reloads the list.
                    PRedeemActivity.showRedeemDialog(this);
                    loadSlideshows();
                }
                break;
        }
        // The base activity sees every result, including codes not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also called again by toggleSelectionMode when leaving selection mode, which re-attaches the
     * same listeners and refreshes the title.
     */
    private void bindViews() {
        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteButtonLayout = (FrameLayout) findViewById(R.id.delete_button_layout);
        deleteButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside selection mode, the first tap only enters the mode; a tap while in the
                // mode opens the delete confirmation.
                if (true == selectionMode)
                {
                    if (adapter != null && adapter.getSelectedCount() > 0) {
                        AlertDialog.Builder deleteConfirmDialogBuilder = new AlertDialog.Builder(
                                PSlideshowManagementActivity.this);
                        deleteConfirmDialogBuilder.setTitle(R.string.delete);
                        deleteConfirmDialogBuilder.setMessage(R.string.dialog_message_slide_delete);
                        deleteConfirmDialogBuilder.setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        getProgressHelper().show(R.string.loading);
                                        // Positions are read when Yes is pressed, not when the
                                        // dialog opens, so any selection change made in between is
                                        // included.
                                        SparseBooleanArray positions = adapter.getSelectedPositions();

                                        // Serialize the selected items with Gson
                                        com.google.gson.Gson gson =
                                                new com.google.gson.GsonBuilder()
                                                        .disableHtmlEscaping()
                                                        .create();
                                        deleteData data = new deleteData();
                                        SlideshowFolder folder;
                                        // Builds a payload shaped like
                                        // {"data":[{"ssfolderId":...,"ssid":...}]} from the
                                        // selected rows only; the reply is handled by
                                        // onBatchDeleted.
                                        for (int i = 0; i < adapter.getCount(); i++)
                                        {
                                            if (positions.get(i))
                                            {
                                                folder = adapter.getFolder(i);
                                                data.data.add(new SlideDeleteObject(
                                                        folder.id,
                                                        folder.ssid));
                                            }
                                        }
                                        getTracker().deleteSlideshows(
                                                gson.toJsonTree(data).toString());

                                    }

                                });

                        deleteConfirmDialogBuilder.setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }

                                });

                        deleteConfirmDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog confirmDialog = deleteConfirmDialogBuilder
                                .create();
                        // With nothing selected, a toast is shown instead of the dialog.
                        CommonUtils.safeDialogShow2(
                                PSlideshowManagementActivity.this, confirmDialog);
                    } else
                        showShortToast(R.string.there_is_no_slideshow);
                }
                else
                {
                    toggleSelectionMode(-1);
                }
            }
        });

        selectAllButton = (Button) findViewById(R.id.selectall_button);
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (true == selectionMode)
                {
                    // If every row is already selected, the button clears them all; otherwise it
                    // clears first and then toggles each row, because toggling a row that is
                    // already selected would deselect it.
                    if (adapter.getCount() == adapter.getSelectedCount())
                    {
                        adapter.clearSelection();
                    }
                    else
                    {
                        adapter.clearSelection();

                        for(int i = 0; i < adapter.getCount(); i++)
                        {
                            adapter.toggleSelection(i);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        updateTitle();
    }

    /**
     * The cap shown is only a label: 100 for premium users and 10 otherwise, so a free user with 3
     * slideshows sees "( 3 / 10 )".
     */
    final void updateTitle() {
        int maxCount;

        maxCount = (true == PremiumDialogs.isPremiumUser()) ? 100 : 10;

        TextView titleView = (TextView) this.findViewById(R.id.title_bar_text);
        Button selectAllButton = (Button) this.findViewById(R.id.selectall_button);

        String title = getString(R.string.slideshow_management);

        // Selection mode assumes the adapter exists, as toggleSelectionMode is reached only once a
        // list is shown.
        if (true == selectionMode)
        {
            title = getString(R.string.selection_guide, adapter.getSelectedCount());
            selectAllButton.setVisibility(View.VISIBLE);
        }
        else
        {
            if (adapter != null)
            {
                title = getString(R.string.slideshow_management) + " ( " + adapter.getCount() + " / " + maxCount + " )";
            }
            selectAllButton.setVisibility(View.GONE);
        }

        // Before the first list arrives the adapter is null, so the delete button stays hidden; it
        // also hides once the list becomes empty.
        if(adapter != null && adapter.getCount() != 0)
            deleteButtonLayout.setVisibility(View.VISIBLE);
        else
            deleteButtonLayout.setVisibility(View.GONE);

        titleView.setText(title);
    }

    /**
     * Replaces the adapter entirely on each load, which drops any earlier selection.
     */
    private void setupList(List<SlideshowFolder> slideshowFolders) {
        adapter = new SlideshowFolderAdapter(this, this,
                R.layout.slidemanager_list_item, slideshowFolders);
        folderListView.setAdapter(adapter);

        Drawable divider = getResources().getDrawable(R.drawable.horizon_line);
        folderListView.setDivider(divider);
        folderListView.setDividerHeight(4);
    }

    /**
     * Turning the mode off clears the selection and re-runs bindViews (which refreshes the title);
     * turning it on logs an analytics event and refreshes the title.
     */
    void toggleSelectionMode( int position) {
        selectionMode = !selectionMode;

        if (false == selectionMode)
        {
            adapter.clearSelection();
            bindViews();
        }
        else
        {
            Map<String, String> eventlog = new HashMap<String, String>();
            eventlog.put("Tracking_Info", "Share_Manager_Enter_Delete_Mode");
            FlurryAgent.logEvent("Feature_Action", eventlog);

            updateTitle();
        }

        adapter.notifyDataSetChanged();
    }

    private void loadSlideshows()
    {
        // When the expiration update is sent, the sync is deferred: onExpirationUpdated clears the
        // pending flag on success and calls back here, and the second pass then requests the sync.
        if (true == tryUpdateAllSlideshowExpiration2(this, true)) {
            getProgressHelper().show(R.string.loading);
        } else {
            getProgressHelper().show(R.string.loading);
            getTracker().requestSync();
        }
    }

    private void updateSubscriptionInfo()
    {
        getProgressHelper().show(R.string.loading);
        // The stored status decides the length: "2" gives 12 months, "3" gives 6 months and any
        // other value gives 1 month.
        String premiumStatus = DefaultPrefs.getString("KEY_PREMIUM_USER");
        JSONObject params = new JSONObject();
        try {
            if (!PremiumDialogs.isPremiumUser()) {
                // Non-premium user
                params.put("subscriptionDate", "");
                params.put("subscriptionDuration", "");
                params.put("subscriptionType", "");
            } else {

                // The calendar starts at the premium expiry date; with no recorded purchase date
                // it steps back by the plan length, so an expiry of 1 March on status "2" gives 1
                // March of the previous year.
                long subscriptionTime = DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE");

                // Premium user
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(subscriptionTime);
                int monthDuration = -1;
                if (premiumStatus.equals("2"))
                    monthDuration = -12; // One year
                else if (premiumStatus.equals("3"))
                    monthDuration = -6;

                long lastPurchasedDate = DefaultPrefs.getLong("KEY_LAST_PREMIUM_PURCHASED_DATE");
                if (lastPurchasedDate > 0)
                    calendar.setTimeInMillis(lastPurchasedDate);
                else
                    calendar.add(Calendar.MONTH, monthDuration);

                params.put("subscriptionDate", calendar.getTimeInMillis());
                // Months are counted as 30 days: 12 months gives 31,104,000,000 ms, 6 gives
                // 15,552,000,000 and 1 gives 2,592,000,000.
                params.put("subscriptionDuration", monthDuration * -1 * 30 * 24 * 3600000L);
                // The type string depends on the install source and, outside the Play store, on
                // whether status "3" came from a redeemed gift.
                if (MarketUtil.isGooglePlayStore(this)) {
                    params.put("subscriptionType", "Google");
                } else {
                    if (premiumStatus.equals("3"))
                        params.put("subscriptionType", "Samsung gift redeem");
                    else
                        params.put("subscriptionType", "Samsung");
                }
            }

            getTracker().updateUserInfo(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<SlideshowFolder> parseSlideshows(ApiResponse slideResponse) {
        List<SlideshowFolder> slideshowFolders = new ArrayList<SlideshowFolder>();
        JSONObject jsonSlideshows = slideResponse.getJson();

        // Stored before the loop because resolveShareStatus reads serverTime for each folder.
        serverTime = JsonUtil.getLong2(jsonSlideshows, "time");

        try {
            JSONArray jsonSlidesShowArray;
            jsonSlidesShowArray = jsonSlideshows.getJSONArray("slideshows");

            // An empty array hides the list, shows the no-item text and returns an empty list.
            if (jsonSlidesShowArray.length() == 0) {
                folderListView.setVisibility(View.GONE);
                TextView txtMsg = (TextView)findViewById(R.id.text_noitem);
                txtMsg.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < jsonSlidesShowArray.length(); i++)
                {
                    SlideshowFolder folder = new SlideshowFolder(this);
                    // Each entry has its own try, so one malformed entry is skipped without losing
                    // the others; a non-numeric createTime also fails here, in Long.parseLong.
                    try {
                        JSONObject jsonFolder = jsonSlidesShowArray
                                .getJSONObject(i);
                        folder.id = jsonFolder.getString("ssfolderId");
                        folder.theme = jsonFolder.isNull("name") ? "No Name" : jsonFolder
                                .getString("name");

                        folder.createdTime = jsonFolder.getString("createTime");
                        folder.ssid = jsonFolder.getString("ssid");
                        folder.thumbnailUrl = JsonUtil.getString2(jsonFolder,
                                "thumb_url");
                        folder.sharedUrl = JsonUtil.getString2(jsonFolder,
                                "ssUrl");
                        // Without a "duration" field the folder gets 90 days, 7,776,000,000 ms, as
                        // a decimal string.
                        folder.expirationPeriod = JsonUtil.getStringOrDefault(jsonFolder,
                                "duration", String.valueOf(90L * 24L * 3600000L)); // 90 days in milli second
                        folder.viewCount = JsonUtil.getString2(jsonFolder,
                                "ssview");
                        String share = JsonUtil.getStringOrDefault(jsonFolder,
                                "share", "true");

                        folder.shared = resolveShareStatus(folder.createdTime, folder.expirationPeriod, share);

                        // Formats the millisecond createTime in the device locale, for example
                        // "2020-01-31 09:05:00".
                        folder.dateText = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", getResources().getConfiguration().locale)
                                .format(Long.parseLong(folder.createdTime));

                        slideshowFolders.add(folder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Sorts newest first: with times 100 and 200, 200.compareTo(100) is positive, so
                // the 100 folder moves after the 200 one.
                Collections.sort(slideshowFolders, new Comparator(){
                    int compareFolders(SlideshowFolder first, SlideshowFolder second)
                    {
                        Long sub = Long.parseLong(first.createdTime);
                        Long secondSub = Long.parseLong(second.createdTime);

                        // Newest first
                        return secondSub.compareTo(sub);
                    }

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareFolders((SlideshowFolder)lhs, (SlideshowFolder)rhs);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return slideshowFolders;
    }

    /**
     * Returns "false" once server time passes createTime plus duration; for example, createTime
     * 1000, duration 500 and server time 1600 give "false". Otherwise it returns the server's own
     * value.
     */
    public String resolveShareStatus(String createTime, String duration, String serverShareStatus) {
        long expirationDate = Long.parseLong(createTime) + Long.parseLong(duration);
        long time = serverTime;

        String strShare;
        if (time > expirationDate)
            strShare = "false";
        else
            strShare = serverShareStatus;

        return strShare;
    }

    @Override
    protected void onEventReceived(int message, ApiResponse response) {
        switch (message) {
            case 80:
                onSlideshowsLoaded(response);
                break;

            case 110:
                onShareToggled(response);
                break;

            case 120:
                onExpirationUpdated(response);
                break;

            case 150:
                onProfileUpdated(response);
                break;

            case 50:
                onItemRemoved(response);
                break;

            case 40:
                onBatchDeleted(response);
                break;

            default:
                break;
        }
        // The base class also sees every message, including the ones handled above.
        super.onEventReceived(message, response);
    }

    private void onSlideshowsLoaded(ApiResponse result) {
        getProgressHelper().dismiss();
        // A failed load shows a network error and closes the screen, as there is nothing to
        // manage.
        if (result.isError()) {
            showShortToast(R.string.error_network);
            finish();
            return;
        }

        // The list view is looked up here rather than in bindViews, so it stays null until the
        // first successful load.
        folderListView = (ListView) findViewById(R.id.folder_list_view);

        setupList(parseSlideshows(result));
        adapter.notifyDataSetChanged();

        updateTitle();

        if (true == firstLoad) {
            // 재접속할때 업데이트 한다.
            long lastTime = DefaultPrefs.getLong("KEY_LAST_UPDATE_USER_PROFILE");
            // The profile is re-sent only if more than 30 days, 2,592,000,000 ms, have passed
            // since the last recorded upload; onProfileUpdated records that time.
            if (new Date().getTime() > lastTime + (30 * 24 * 3600000L)) {
                updateSubscriptionInfo();
            }
            firstLoad = false;
        }
    }

    private void onItemRemoved(ApiResponse response) {
        getProgressHelper().dismiss();
        if( true == response.isError() ) {
            showShortToast(R.string.error_network);
        } else {
            // Must run before removeFolderAt, since it reads the folder still at that position.
            clearSharedIfDeleted(selectedPosition);
            adapter.removeFolderAt(selectedPosition);
            adapter.notifyDataSetChanged();
            updateTitle();

            if( 0 == adapter.getCount()) {
                folderListView.setVisibility(View.GONE);
                TextView txtMsg = (TextView)findViewById(R.id.text_noitem);
                txtMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onBatchDeleted(ApiResponse response) {
        getProgressHelper().dismiss();
        if( true == response.isError() ) {
            showShortToast(R.string.error_network);
        } else {
            if(adapter != null) {
                if(adapter.getSelectedCount() > 0) {
                    SparseBooleanArray positions = adapter.getSelectedPositions();
                    // Walks from the end so removing a row does not shift rows not yet visited;
                    // with rows 1 and 3 selected, removing 3 first leaves 1 at its index.
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        if (positions.get(i)) {
                            clearSharedIfDeleted(i);
                            adapter.removeFolderAt(i);
                        }
                    }
                    // The selection is cleared after removal because the stored positions no
                    // longer match the shortened list.
                    adapter.clearSelection();
                }

                adapter.notifyDataSetChanged();
            }

            if( 0 == adapter.getCount()) {
                folderListView.setVisibility(View.GONE);
                TextView txtMsg = (TextView)findViewById(R.id.text_noitem);
                txtMsg.setVisibility(View.VISIBLE);
            }

            // Leaves selection mode, as flipping the flag assumes it is on after a confirmed
            // delete.
            toggleSelectionMode(-1);
        }
    }

    /**
     * Compares the folder id at the given position with the id from the launching intent; on a
     * match it sets RESULT_OK with EXTRA_SLIDESHOW_DELETED true. Any exception, such as a bad
     * position, is only logged.
     */
    private void clearSharedIfDeleted(int position)
    {
        if (sharedSlideshowId != null) {
            try {
                SlideshowFolder folder = adapter.getFolder(position);
                String ssfolderId = folder.id;
                if (!TextUtils.isEmpty(ssfolderId)) {
                    if (ssfolderId.compareTo(sharedSlideshowId) == 0) {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_SLIDESHOW_DELETED, true);
                        setResult(RESULT_OK, data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onShareToggled(ApiResponse response)
    {
        getProgressHelper().dismiss();
        if( true == response.isError() ) {
            showShortToast(R.string.error_network);
        } else {
            // Flips the stored string; any value other than "true" parses as false, so it becomes
            // "true".
            boolean share = Boolean.valueOf(adapter.getFolder(selectedPosition).shared);
            adapter.getFolder(selectedPosition).shared = String.valueOf(!share);
            adapter.notifyDataSetChanged();
        }
    }

    private void onExpirationUpdated(ApiResponse response) {
        // 완료된 것으로 표시한다.
        if (true == response.isError()) {
            // 실패하면 NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION의 값을 변경하지 않고, 다시 시작한다.
            // 다음번 실행때에 실패하면 몇번이고 할것이다.
            getTracker().requestSync();
        } else {
            // 성공시 업데이트가 완료된것으로 표시하고, 재로딩한다.
            DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", false);
            loadSlideshows();
        }
    }

    /**
     * The upload time is stored only for premium users, so the 30-day check in onSlideshowsLoaded
     * lets others send again on a later first load.
     */
    private void onProfileUpdated(ApiResponse response) {
        getProgressHelper().dismiss();
        if( true == response.isError() ) {
            showShortToast(R.string.error_network);
        } else {
            if (true == PremiumDialogs.isPremiumUser()) {
                DefaultPrefs.putLong("KEY_LAST_UPDATE_USER_PROFILE", new Date().getTime());
            }
        }
    }

    /**
     * Static so any BaseActivity2 can use it; it returns true only when the expiration request was
     * actually sent, and the caller then waits for its reply instead of syncing.
     */
    public static boolean tryUpdateAllSlideshowExpiration2(BaseActivity2 activity, boolean showLoading) {
        boolean ret = false;

        // The pending flag is cleared without sending for non-premium users and for premium users
        // with no stored expiry date.
        if (DefaultPrefs.getBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION")) {
            if (!PremiumDialogs.isPremiumUser()) {
                // 프리미엄 사용자가 아니면 테스크를 해제한다.
                DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", false);
            } else {
                long premiumExpired = DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE");
                if (0 >= premiumExpired) {
                    // 유료사용자 종료날짜가 없다. 이것이 버그인가?
                    DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", false);
                } else {
                    // 만료일을 알고 있는 유료 사용자이다. 클라우드에 등록된 모든 시간의 만료일 업데이트를 한다.
                    // 먼저 디스크 구독 정보를 업데이트하고,
                    if (showLoading) {
                        activity.getProgressHelper().show(R.string.loading);
                    }

                    // 레거시 만료일은 3달(90일)로 한다.
                    premiumExpired = premiumExpired + 90 * 24 * 3600000L;

                    Log.v(TAG17, "tryUpdateAllSlideshowExpiration(), " + new Date(premiumExpired));

                    // Note: keep this status which is true.
                    // callback is performed later and if it fails, saving NEED_UPDATE should be true.
                    DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);
                    // 블럭날짜를 변경해 달라고 시킨다.
                    activity.getTracker().setAllSlideshowExpirationDate(premiumExpired);

                    ret = true;
                }
            }
        }
        return ret;
    }

    @Override
    protected void getToast()
    {
        // Reloads the list before handing the event to the base class.
        loadSlideshows();
        super.getToast();
    }

    /**
     * Gson turns the field names into JSON keys, so renaming them changes the delete payload.
     */
    public class SlideDeleteObject {
        public String ssfolderId;
        public String ssid;

        public SlideDeleteObject(String ssfolderId, String ssid) {
            this.ssfolderId = ssfolderId;
            this.ssid = ssid;
        }
    }

    /**
     * Its single list is serialized under the key "data"; it starts empty, so no selected rows
     * gives {"data":[]}.
     */
    public class deleteData {
        public ArrayList<SlideDeleteObject> data;

        public deleteData() {
            this.data = new ArrayList<SlideDeleteObject>();
        }
    }
}
