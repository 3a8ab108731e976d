/*
 * Shows a promotional pop-up whose content tap opens the subscription dialog, logging both the
 * show and the tap to Flurry. A purchase made from that dialog reports to billingListener, which
 * passes a successful purchase to PremiumDialogs and then to the inherited success handling. The
 * static isEventStarted can be called without an instance.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.billing.BillingResult;
import com.alvoro.photogram.billing.Purchase;
import com.alvoro.photogram.billing.PurchaseFinishedListener;
import com.alvoro.photogram.util.DefaultPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PEventPopUpActivity extends PIapBaseActivity {
	public static final String EVENT_POPUP_TAG = "PEventPopUpActivity"; 
	
	public static final String HOLIDAY_EVENT_EXTRA = "EXTRA_HOLYDAY_EVENT";
	public static final int REQUEST_CODE_EVENT = 1000;
	
	private View contentsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the tag is already in place while the base class's onCreate
		// runs.
		setLogTag(EVENT_POPUP_TAG);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		// Without a launching intent, no layout or listeners are set up. The show event lives in
		// onCreate, so it is logged again whenever the activity is recreated.
		if(intent != null) {
			setContentView(R.layout.event_popup_layout);
			
		    setupCloseButton();
		    setupContentClick();
		    setupDoNotShowCheckBox();
		    Map<String, String> feature_action = new HashMap<String, String>();
		    feature_action.put("Tracking_Info", "FreeTrialPopUpShow");
		    FlurryAgent.logEvent("Feature_Action", feature_action);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        // Each onStart opens a Flurry session that onStop ends, and a restart within 30000 ms
        // continues the same session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000);
        FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
        FlurryAgent.onEndSession(this);
	}
	
	private void setupDoNotShowCheckBox() {
		LinearLayout doNotShowLayout = (LinearLayout)findViewById(R.id.check_box_layout);
		final CheckBox checkBox = (CheckBox)findViewById(R.id.do_not_show_check);
		// Tapping the row flips the box, and the change listener then saves the new value, so row
		// taps and direct taps are stored the same way.
		doNotShowLayout.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View view) { 
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_FREE_TRIAL_EVENT", isChecked);
			}

		});
	}
	
	private void setupCloseButton() {
		View closeButton = findViewById(R.id.button_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setupContentClick() {
		contentsView = findViewById(R.id.holiday_event_contents);
		contentsView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Map<String, String> feature_action = new HashMap<String, String>();
				feature_action.put("Tracking_Info", "GrabItNow");
				FlurryAgent.logEvent("Feature_Action", feature_action);
				String message = getString(R.string.msg_subscription);
				// The listener and the inherited billingHelper are handed over so that a purchase
				// started from the dialog reports back to this activity.
				PremiumDialogs.showSubscriptionDialog(PEventPopUpActivity.this, billingListener, billingHelper, message);
			}
		});
	}
	
	PurchaseFinishedListener billingListener = new PurchaseFinishedListener() { 
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase info) {
			if (billingHelper == null) { 
				return;
			} 

			if (result.isFailure()) {
				Log.d(EVENT_POPUP_TAG, getString(R.string.dialog_title_error) + ": " + result);
			} else {
				// A failure while handling the purchase is only printed, so onPurchaseSuccess2
				// still runs for every non-failed result.
				try {
					PremiumDialogs.handlePurchaseResult(info);
				} catch(Exception e) {
					e.printStackTrace();
				}
				onPurchaseSuccess2();
			}
		}
	}; 
	
	@Override
	protected void getToast() {
		// A caller that started this screen for a result receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
		super.getToast();
	}
	
	// True until 4 January 2015, 00:00.
	public static boolean isEventStarted() {
		boolean result = false;
		Calendar calendarNow = Calendar.getInstance();
		Calendar calendarStart = Calendar.getInstance();
		// Calendar months are zero-based, so 0 is the first month. The result becomes true only
		// while this start instant is not before the current time.
		calendarStart.set(2015, 0, 4, 0, 0, 0);
		
        try {
        	if (!calendarStart.before(calendarNow)) {
				result = true;
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return result;
		
	}
}
