/*
 * Shows a store page for one downloadable pack, chosen by the pack id in the launching intent, and
 * offers close, download-or-buy and go-premium actions. onCreate fills the layout from MarketLinks
 * resource ids and wires the three buttons. For premium users, the download path fetches the pack
 * zip into the package download folder with a FileDownloadTask, while a Handler polls that task
 * every 100 ms to drive the progress dialog; when the task finishes, the handler renames the file
 * and broadcasts to the camera app. Non-premium users are sent to the store instead, and the
 * premium button hides itself whenever a later check finds the user premium.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FileDownloadTask;
import com.alvoro.photogram.util.MarketLinks;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.photogram.util.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PPurchaseActivity extends PIapBaseActivity
{
    public static final String TAG = "PPurchaseActivity";
    /**
     * Intent extra holding the pack id; when it is missing, -1 is passed on to MarketUtil and
     * MarketLinks unchanged.
     */
    public static final String EXTRA_PKG_ID_KEY = "EXTRA_PKG_ID";
    /** Setting holding the pack host's base URL. */
    public static final String PACK_SERVER_URL_KEY = "KEY_PACK_SERVER_URL";
    /**
     * Read once in onCreate; every store URL, resource lookup and downloaded file name is derived
     * from this id.
     */
    int packageId;
    /**
     * Set by startDownload and read by the polling handler on each message, so the handler must
     * not run before a download has started.
     */
    FileDownloadTask downloadTask;
    /**
     * Built by createProgressHandler; startDownload posts to it without a null check, so it has to
     * exist first.
     */
    Handler handler;
    private View premiumButton;
    /**
     * Shared by every instance of the screen: raised in onCreate and set back to zero in
     * onDestroy, so that a later launch can open again.
     */
    private static int activeInstances = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setLogTag("PPurchaseActivity");
        super.onCreate(savedInstanceState);
        // Only one purchase screen may be open at a time
        if(activeInstances > 0)
        {
            // A duplicate closes at once and skips all setup, so none of its views, buttons or
            // fields are initialized.
            finish();
            return;
        }
        activeInstances ++;
        setContentView(R.layout.purchase_activity);
        overridePendingTransition(R.anim.top_in_animation, 0);
        Intent callerIntent = getIntent();
        // Falls back to -1 when the caller passes no id.
        packageId = callerIntent.getIntExtra(EXTRA_PKG_ID_KEY, -1);
        int storeType = MarketUtil.getStoreType(this);
        // The analytics event value is the store URL for this pack under the device's current
        // store type.
        String url = MarketUtil.getMarketUrl(storeType, packageId);
        Map<String,String> param = new HashMap<String,String>();
        param.put("Launch_Purchase_Dialog", url);
        FlurryAgent.logEvent("Purchase_Action", param);
        // Sizing, binding and button setup all look views up by id, so they must follow
        // setContentView.
        applyContainerMargins();
        bindPackageInfo();
        setupCloseButton();
        setupDownloadButton();
        setupPremiumButton();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // A restart within 30 seconds continues the same analytics session instead of opening a
        // new one.
        FlurryAgent.setContinueSessionMillis(30 * 1000);
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy()
    {
        activeInstances = 0;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case PRedeemActivity.REQUEST_REDEEM:
            {
                // RESULT_OK from the redeem screen is only set after the redeemed premium was
                // activated, so the gift dialog is shown and premium status is checked again.
                if(resultCode == RESULT_OK)
                {
                    PRedeemActivity.showRedeemDialog(this);
                    if (PremiumDialogs.isPremiumUser() && premiumButton != null)
                    {
                        premiumButton.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Request code 802 only re-checks premium status; its result code is ignored.
            case 802:
            {
                if (PremiumDialogs.isPremiumUser() && premiumButton != null)
                {
                    premiumButton.setVisibility(View.GONE);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // closeActivity already finishes with the slide-out animation; the super call then runs
        // the default back handling.
        closeActivity();
        super.onBackPressed();
    }

    /**
     * Derives the container margins from the screen size: on a 720x1280 display, x = 67 and y =
     * 136, so the side margins are x2 = 33, with no top margin and 136 at the bottom.
     */
    private void applyContainerMargins()
    {
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        int x = (int)(w * 0.09375f);
        int y = (int)(h * 0.10694444f);
        int x2 = (int)(x / 2.0f);

        LinearLayout container = (LinearLayout)findViewById(R.id.container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
        // The params object is changed in place during onCreate, before the first layout pass, so
        // the new margins are used when the container is first measured.
        params.setMargins(x2, 0, x2, y);
    }

    private void bindPackageInfo()
    {
        // The array holds, in order, the title, icon, description and main image resource ids; a
        // null result leaves the layout's own content in place.
        int[] pkgInfo = MarketLinks.getPackageResIds(packageId);
        if(pkgInfo != null)
        {
            int titleResId = pkgInfo[0];
            int iconResId = pkgInfo[1];
            int descriptionResId = pkgInfo[2];
            int mainImgResId = pkgInfo[3];

            TextView title = (TextView)findViewById(R.id.title_view);
            title.setText(titleResId);

            ImageView icon = (ImageView)findViewById(R.id.icon_view);
            icon.setImageResource(iconResId);

            TextView text = (TextView)findViewById(R.id.text_view);
            text.setText(descriptionResId);

            ImageView mainImage = (ImageView)findViewById(R.id.main_image_view);
            mainImage.setImageResource(mainImgResId);
        }
    }

    private void setupCloseButton()
    {
        final PPurchaseActivity activity = this;
        View button = findViewById(R.id.button_close);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.closeActivity();
            }
        });
    }

    final void closeActivity()
    {
        finish();
        // overridePendingTransition must follow finish to replace the exit animation of this
        // close.
        overridePendingTransition(0,R.anim.top_out_animation);
    }

    private void setupDownloadButton()
    {
        final PPurchaseActivity activity = this;
        View button = findViewById(R.id.button_download);
        button.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Premium users download the pack directly; everyone else is sent to the store
                // page for it.
                if(PremiumDialogs.isPremiumUser())
                {
                    if(!NetworkUtil.isConnected())
                    {
                        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The name always comes from store type 1's market string, whatever the
                        // device's store, so the server path, the saved zip and the broadcast name
                        // all match.
                        String targetUrl = MarketUtil.getMarketUrl(1, packageId);
                        // Builds <base>/packages/<name>.zip, where the base comes from the
                        // PACK_SERVER_URL_KEY setting or a built-in default.
                        targetUrl = DefaultPrefs.getStringOr(PACK_SERVER_URL_KEY, "https://cdn.example")+"/packages/"+targetUrl+".zip";
                        // The handler is created first because startDownload posts its first poll
                        // to it.
                        createProgressHandler();
                        // The name must be temp.zip, because the handler deletes or renames
                        // exactly that file.
                        startDownload(targetUrl, "temp.zip");
                    }
                }
                else
                {
                    int storeType = MarketUtil.getStoreType(activity);
                    String url = MarketUtil.getMarketUrl(storeType, packageId);
                    Map<String,String> param = new HashMap<String,String>();
                    param.put("Click_Purchase_Download", url);
                    FlurryAgent.logEvent("Purchase_Action", param);
                    MarketUtil.openMarket(activity, storeType, packageId);
                    // The screen closes without the slide-out animation once the store is opened.
                    activity.finish();
                }
            }
        });
    }

    private void setupPremiumButton()
    {
        final PPurchaseActivity activity = this;
        premiumButton = findViewById(R.id.button_preminum);

        // Store type 2 never offers premium, and users who are already premium don't see the
        // button.
        if (MarketUtil.getStoreType(this) == 2 ||
            PremiumDialogs.isPremiumUser())
        {
            premiumButton.setVisibility(View.GONE);
        }
        else
        {
            premiumButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Premium status is checked again at click time, since it can change while the
                    // screen is open.
                    if(PremiumDialogs.isPremiumUser())
                    {
                        PremiumDialogs.showAlreadyPremiumDialog(activity);
                    }
                    else
                    {
                        String message = getString(R.string.msg_subscription);
                        int storeType = MarketUtil.getStoreType(activity);
                        // Store type 0 uses purchaseListener and store type 1 uses listener; any
                        // other store type does nothing on click.
                        if(storeType == 0)
                        {
                            PremiumDialogs.showSubscriptionDialog(activity, purchaseListener, billingHelper, message);
                        }
                        else if(storeType == 1)
                        {
                            // Devices that pass both SamsungIapUtil checks get the redeem screen
                            // instead, and its RESULT_OK is handled in onActivityResult.
                            if(SamsungIapUtil.isLargeDisplay(activity) && SamsungIapUtil.canRedeem())
                            {
                                Intent intent = new Intent(activity, PRedeemActivity.class);
                                intent.putExtra(PRedeemActivity.EXTRA_SHOW_DESCRIPTION_DIALOG, true);
                                activity.startActivityForResult(intent, PRedeemActivity.REQUEST_REDEEM);
                            }
                            else
                            {
                                PremiumDialogs.showSubscriptionDialog(activity, listener, billingHelper, message);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void getToast()
    {
        // Hides the premium button if the user has become premium, then defers to the base
        // implementation.
        if (PremiumDialogs.isPremiumUser() && premiumButton != null)
        {
            premiumButton.setVisibility(View.GONE);
        }
        super.getToast();
    }

    /**
     * Null or empty arguments return without doing anything; createProgressHandler must have run
     * first, since handler is used here without a check.
     */
    public void startDownload(String url, String fileName)
    {
        if (url == null || url.length() == 0)
        {
            return;
        }

        if (fileName == null || fileName.length() == 0)
        {
            return;
        }

        // 파일 다운로드를 받을 디렉토리 update
        File dir = new File(AppPaths.PACKAGE_DOWNLOAD_DIR);
        // The download folder is created on first use.
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        // A leftover file of the same name is removed so the new download starts from empty.
        File toFile = new File(dir, fileName);
        if(toFile.exists())
            toFile.delete();

        // Async Task로 파일 다운로드를 실행
        downloadTask = new FileDownloadTask(url, toFile);
        downloadTask.execute();

        // Queues the first poll, which runs on the main thread after this click callback returns,
        // so the progress dialog below is already showing when it is handled.
        handler.sendEmptyMessage(0);


        ProgressHelper service = getProgressHelper();
        // The maximum of 100 matches the percent value the handler reads from getProgressPercent.
        service.showProgress(R.string.downloading, 100, false);
    }

    /**
     * Each message checks for cancellation first, then for completion; otherwise it updates the
     * percent and posts itself again after 100 ms, so polling only stops on cancel or finish.
     */
    final void createProgressHandler()
    {
        final PPurchaseActivity activity = this;
        // Captured once; it equals the base name given to the finished zip, so the broadcast names
        // the file that was just saved.
        final String packageName = MarketUtil.getMarketUrl(1,packageId);
        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message message)
            {
                // A cancelled task is treated as a network failure: the partial temp.zip is
                // deleted and the screen closes.
                if (activity.downloadTask.isCancelled())
                {
                    activity.getProgressHelper().dismiss();
                    Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();

                    File dir = new File(AppPaths.PACKAGE_DOWNLOAD_DIR);
                    File toFile = new File(dir, "temp.zip");
                    toFile.delete();
                    activity.finish();
                }
                else
                {
                    FileDownloadTask task = activity.downloadTask;
                    AsyncTask.Status status = task.getStatus();
                    // This branch is only reached when the task is not cancelled, so a cancelled
                    // download never gets renamed.
                    if (status == AsyncTask.Status.FINISHED)
                    {
                        activity.getProgressHelper().dismiss();
                        Toast.makeText(activity, R.string.download_complete, Toast.LENGTH_SHORT).show();

                        File dir = new File(AppPaths.PACKAGE_DOWNLOAD_DIR);
                        String fileName = MarketUtil.getMarketUrl(1, activity.packageId);
                        File fromFile = new File(dir, "temp.zip");
                        File toFile = new File(dir, fileName + ".zip");
                        // temp.zip becomes <name>.zip in the same folder, the same name the
                        // download URL used.
                        fromFile.renameTo(toFile);

                        // send broadcast to camera
                        Intent intent = new Intent("alvoro.cameraace.intent.action.pack.download.complete");
                        // The package name goes in the data URI as "package:<name>". The broadcast
                        // is limited to com.alvoro.cameraace.
                        intent.setData(Uri.parse("package:" + packageName));
                        intent.setPackage("com.alvoro.cameraace");
                        activity.sendBroadcast(intent);
                        activity.finish();
                    }
                    else
                    {
                        // At 40 percent, for example, the bar is set to 40 and the next poll
                        // follows 100 ms later.
                        int completeRate = activity.downloadTask.getProgressPercent();
                        activity.getProgressHelper().setProgress(completeRate);
                        activity.handler.sendEmptyMessageDelayed(0, 100);
                    }
                }
                return true;
            }
        });
    }

}
