/*
 * Redeems a gift premium through an API call, either straight away or from a description screen
 * with its own redeem button, depending on an intent flag. redeem checks connectivity, shows a
 * progress dialog and starts the request. The reply comes back through onEventReceived, which
 * saves the server time, activates the redeemed premium and finishes with RESULT_OK. On a network
 * failure a toast is shown, and the screen closes only when there is no description screen to
 * retry from.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.api.ApiCaller;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class PRedeemActivity extends BaseActivity2
{
    public static final String TAG = "PRedeemActivity";
    private View redeemButton;
    public static final String EXTRA_SHOW_DESCRIPTION_DIALOG = "EXTRA_SHOW_DESCRIPTION_DIALOG";
    /**
     * Request code used with startActivityForResult; PPurchaseActivity matches it to show the gift
     * dialog on success.
     */
    public static final int REQUEST_REDEEM = 400;
    /**
     * Decides both which layout is used and whether a network error closes the screen.
     */
    private boolean showDescription = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLogTag("PRedeemActivity");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With a null intent nothing is set up and no request starts.
        if(intent != null)
        {
            showDescription = intent.getBooleanExtra(EXTRA_SHOW_DESCRIPTION_DIALOG, false);
            if(showDescription)
            {
                setContentView(R.layout.gift_description_activity);
                applyDescriptionMargins();
                setupCloseButton();
                setupRedeemButton();
            }
            else
            {
                // No layout is set in this mode; the request starts at once, and the screen closes
                // if there is no connection.
                redeem();
            }
        }
    }

    @Override
    protected void onEventReceived(int type, ApiResponse response)
    {
        switch (type)
        {
            // For event type 100, a positive time field counts as success; a null response or a
            // time of zero or less falls through to the network error.
            case 100:
            {
                getProgressHelper().dismiss();
                long serverDate = 0;
                if(response != null)
                    serverDate = response.time;
                if(serverDate > 0)
                {
                    // Saves the server time under KEY_SAVED_SERVER_DATE, then activates premium
                    // and reports RESULT_OK to the caller.
                    DefaultPrefs.putLong("KEY_SAVED_SERVER_DATE", serverDate);
                    SamsungIapUtil.activateRedeemPremium();
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    showNetworkError();
                }
                break;
            }
        }
        super.onEventReceived(type, response);
    }

    private void setupCloseButton()
    {
        final PRedeemActivity activity = this;
        View button = findViewById(R.id.button_close);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.finish();
            }
        });
    }

    private void setupRedeemButton()
    {
        final PRedeemActivity activity = this;
        redeemButton = findViewById(R.id.button_Redeem);
        redeemButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.redeem();
            }
        });
    }

    /**
     * For a 720x1280 display, x = 144 and y = 128, giving side margins of 72 and top and bottom
     * margins of 128.
     */
    private void applyDescriptionMargins()
    {
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        int x = (int)(w * 0.2f);
        int y = (int)(h * 0.1f);

        LinearLayout container = (LinearLayout)findViewById(R.id.container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
        params.setMargins(x/2, y, x/2, y);
    }

    public void redeem()
    {
        if(NetworkUtil.isConnected())
        {
            ProgressHelper service = getProgressHelper();
            // The progress dialog stays until onEventReceived dismisses it.
            service.show(R.string.processing);

            ApiCaller queue = getTracker();
            queue.requestAll();
        }
        else
        {
            showNetworkError();
        }
    }

    private void showNetworkError()
    {
        showShortToast(R.string.error_network);
        // On the description screen the user stays and can retry; in direct mode the screen
        // closes.
        if(!showDescription)
            finish();
    }

    /**
     * Called from other activities, such as PPurchaseActivity after RESULT_OK; it logs a redeem
     * event, then shows the redeem_dialog layout with an OK button that only dismisses.
     */
    public static void showRedeemDialog(final Activity activity)
    {
        Map<String,String> param = new HashMap<String,String>();
        param.put("Tracking_Info", "Redeem");
        FlurryAgent.logEvent("Feature_Action", param);
        LinearLayout dlgView = (LinearLayout)View.inflate(activity, R.layout.redeem_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dlgView);
        builder.setNegativeButton(R.string.okay, null);
        AlertDialog alertDialog = builder.create();
        CommonUtils.safeDialogShow2(activity, alertDialog);
    }
}
