/*
 * Runs a screen with a side menu whose entries switch between an account panel, an about panel and
 * a WebView that shows remote pages. Every menu tap, the launch intent and the "learn premium"
 * button go through showTab, which hides the local panels, shows the chosen one and either loads a
 * page or blanks the WebView. The account panel drives login and logout through CameraAceApi and
 * shows the premium state read from DefaultPrefs. Server events, activity results and getToast all
 * feed back into updateLoginState and updateSubscriptionText, which redraw the panel from stored
 * state. The title bar also opens a share dialog, settings and the purchase flow.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.photogram.util.NetworkUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutActivity extends PIapBaseActivity {

	/**
	 * Tab indices are the values that showTab switches on and that KEY_LAUNCH_MENU carries in the
	 * launch intent.
	 */
	public static final String TAG = "AboutActivity";
	public static final int TAB_ACCOUNT = 0;
	public static final int TAB_PREMIUM = 1;
	public static final int TAB_ABOUT = 2;
	public static final int TAB_SCENARIO = 3;
	public static final int TAB_HOWTO = 4;
	public static final int TAB_FAQ = 5;

	public static final String KEY_LAUNCH_MENU = "KEY_LAUNCH_MENU";

	private View aboutContent;
	private View accountContent;
	private View webContent;
	AboutMenuAdapter menuAdapter;
	WebView webView;
	ProgressBar progressBar;

	View shareButtonLayout;
	private ImageView logoView;
	AlertDialog shareDialog;

	View loginSwitch;
	private TextView subscriptionUsedView;
	/**
	 * Local mirror of the login switch; it is reset from CameraAceApi.isLoggedIn() whenever
	 * updateLoginState or syncLoginState runs.
	 */
	boolean loggedIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		super.onCreate(savedInstanceState);
		// The setup calls must come before showTab, which uses menuAdapter, both content panels,
		// webContent and webView.
		setContentView(R.layout.about_activity);
		setupTitleBar();
		setupListView();
		setupWebView();
		setupAboutContent();
		setupAccountContent();
		showVersionInfo();

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Bundle.getInt returns 0 for an absent key, so extras without KEY_LAUNCH_MENU also
			// open the account tab.
			showTab(intent.getExtras().getInt(KEY_LAUNCH_MENU));
		} else {
			showTab(TAB_ACCOUNT);
		}

	}

	/** Setting holding the about pages' host. */
	public static final String ABOUT_SERVER_URL_KEY = "KEY_ABOUT_SERVER_URL";

	/**
	 * Builds a remote page address from the stored host, or the built-in default if none is set,
	 * followed by "/app_about/" and the page name; "faq.html" gives host + "/app_about/faq.html".
	 */
	static String aboutPageUrl(String page) {
		return DefaultPrefs.getStringOr(ABOUT_SERVER_URL_KEY, "http://www.photoapp.example") + "/app_about/" + page;
	}

	private void setupListView() {
		menuAdapter = new AboutMenuAdapter(this);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter maps the row position to a tab index, so the menu order can differ
				// from the TAB_ constant order.
				int tab = menuAdapter.getItemValue(position);
				showTab(tab);
			}
		});
	}

	private void setupAboutContent() {
		aboutContent = findViewById(R.id.about_content);
		setupLinks();
	}

	private void setupAccountContent() {
		accountContent = findViewById(R.id.account_content);
		setupLoginSwitch();
		setupSubscriptionUsed();
		setupSubscriptionButton();
		setupLearnPremium();
	}

	private void setupLoginSwitch() {
		loginSwitch = findViewById(R.id.switch_login);
		loginSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped first to reflect the tap. Offline, it is immediately forced
				// back to the real API state and the switch redrawn. Online, the switch's
				// selection is left for updateLoginState to set once the login or logout dialog
				// finishes.
				loggedIn = !loggedIn;
				if (!NetworkUtil.isConnected()) {
					Toast.makeText(AboutActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
					if (!CameraAceApi.isLoggedIn()) {
						loggedIn = false;
						loginSwitch.setSelected(loggedIn);
					} else {
						loggedIn = true;
						loginSwitch.setSelected(loggedIn);
					}
				} else {
					if (loggedIn) {
						if (!CameraAceApi.isLoggedIn()) {
							// Cancelling the login dialog calls updateLoginState, which sets the
							// switch back to off because the user is still logged out.
							PLoginActivity.showLoginDialog(AboutActivity.this, new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									updateLoginState();
								}
							});
						}
					} else {
						if (CameraAceApi.isLoggedIn()) {
							confirmLogout();
						}
					}
				}

			}
		});
	}

	/**
	 * Redraws the switch and the account text from CameraAceApi.isLoggedIn(). If the stored email
	 * is empty, the generic login label is shown after the SNS label.
	 */
	final void updateLoginState() {
		TextView accountInfoView = (TextView) findViewById(R.id.account_info_text_view);
		if (CameraAceApi.isLoggedIn()) {
			loggedIn = true;
			loginSwitch.setSelected(loggedIn);
			String emailAddress = DefaultPrefs.getString("KEY_CANET_EMAIL");
			if (TextUtils.isEmpty(emailAddress)) {
				emailAddress = getResources().getString(R.string.login);
			}
			accountInfoView.setText(PLoginActivity.getSnsLabel() + emailAddress);
		} else {
			loggedIn = false;
			loginSwitch.setSelected(loggedIn);
			accountInfoView.setText(getResources().getString(R.string.setting_page_account));
		}
	}

	@Override
	protected void onEventReceived(int eventType, ApiResponse response) {
		switch (eventType) {
		// Only event type 20 is handled here; every event, handled or not, is still passed on to
		// super.
		case 20:
			handleLoginResponse(response);
			updateLoginState();
			break;
		default:
			break;
		}
		super.onEventReceived(eventType, response);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 10:
			// On success the login state is synced, which may fetch missing account details. Any
			// other result just redraws the switch so it matches the unchanged state.
			if (resultCode == RESULT_OK) {
				syncLoginState();
			} else {
				updateLoginState();
			}
			break;
		case 400:
			if (resultCode == RESULT_OK) {
				// After a successful redeem, the dialog is shown and the premium buttons and text
				// are refreshed to the new state.
				PRedeemActivity.showRedeemDialog(this);
				updateSubscriptionText();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Unlike updateLoginState, this does not redraw the account text. When logged in without a
	 * stored email, it asks the tracker for account info instead.
	 */
	private void syncLoginState() {
		if (!CameraAceApi.isLoggedIn()) {
			loggedIn = false;
			loginSwitch.setSelected(loggedIn);
		} else {
			String email = DefaultPrefs.getString("KEY_CANET_EMAIL");
			if (TextUtils.isEmpty(email)) {
				getTracker().requestAccountInfo();
			}
		}
	}

	private void handleLoginResponse(ApiResponse response) {
		if (response.isError()) {
			// An error response with code 2 means the server wants a fresh login. The SNS
			// session and WebView cookies are cleared before telling the user.
			if (2 == response.code) { // re-login
				PLoginActivity.clearSnsSession();
				CookieSyncManager.createInstance(this);
				CookieManager.getInstance().removeAllCookie();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.re_login_required);
				builder.setNegativeButton(R.string.okay, null);
				CommonUtils.safeDialogShow2(this, builder.create());
			}
		} else {
			// An empty email in a successful response leaves any previously stored address in
			// place.
			if (!TextUtils.isEmpty(response.email)) {
				DefaultPrefs.putString("KEY_CANET_EMAIL", response.email);
			}
		}
	}

	/**
	 * Does nothing when already logged out. Otherwise it sends the logout request with the saved
	 * session id, clears the SNS session and WebView cookies, then redraws the account panel.
	 */
	final void performLogout() {
		if (CameraAceApi.isLoggedIn()) {
			getTracker().requestLogout(CameraAceApi.getSavedSid());
			PLoginActivity.clearSnsSession();
			showShortToast(R.string.logout_completed);
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
			updateLoginState();
		}
	}

	/**
	 * Every way out of the dialog ends in a redraw: OK logs out, while Cancel and dismissing call
	 * updateLoginState so the switch returns to "logged in".
	 */
	final void confirmLogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.msg_logout);
		builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				performLogout();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateLoginState();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				updateLoginState();
			}
		});
		CommonUtils.safeDialogShow2(this, builder.create());
	}

	private void setupSubscriptionUsed() {
		subscriptionUsedView = (TextView) findViewById(R.id.layout_subscription_used);
		updateSubscriptionText();
	}

	private void setupSubscriptionButton() {
		findViewById(R.id.subscription_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On a large display with redeem available, this opens the redeem screen with
				// request code 400, whose result onActivityResult handles. Otherwise it starts the
				// normal purchase flow.
				if (SamsungIapUtil.isLargeDisplay(AboutActivity.this) && SamsungIapUtil.canRedeem()) {
					Intent intent = new Intent(AboutActivity.this, PRedeemActivity.class);
					AboutActivity.this.startActivityForResult(intent, 400);
				} else {
					startSubscription();
				}
			}
		});
		updateSubscriptionButton();
	}
	
	private void updateSubscriptionButton() {
		Button subscriptionButton = (Button)findViewById(R.id.subscription_button);
		// Premium users see no button. Others see a redeem or subscribe label chosen by the same
		// condition as the click handler.
		if (PremiumDialogs.isPremiumUser()) {
			subscriptionButton.setVisibility(View.GONE);
		} else {
			subscriptionButton.setVisibility(View.VISIBLE);
			subscriptionButton.setText(SamsungIapUtil.isLargeDisplay(this) && SamsungIapUtil.canRedeem() ? R.string.redeem_premium : R.string.subscribe_premium);
		}
	}

	private void setupLearnPremium() {
		findViewById(R.id.learn_premium_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTab(TAB_PREMIUM);
			}
		});
	}

	final void startSubscription() {
		if (PremiumDialogs.isPremiumUser()) {
			PremiumDialogs.showAlreadyPremiumDialog(this);
		} else {
			String msg = getString(R.string.msg_subscription);
			// Store type 0 and 1 use different purchase listeners inherited from the base class;
			// any other store type shows no dialog.
			int iStore = MarketUtil.getStoreType(this);
			// store type 1 is Samsung Apps
			if (iStore == 0) {
				PremiumDialogs.showSubscriptionDialog(this, purchaseListener, billingHelper, msg);
			} else if (iStore == 1) {
				PremiumDialogs.showSubscriptionDialog(this, listener, billingHelper, msg);
			}
		}
	}
	
	@Override
	protected void getToast() {
		// The subscription text is refreshed before the base class handles the toast.
		updateSubscriptionText();
		super.getToast();
	}

	private void updateSubscriptionText() {
		updatePremiumButton();
		updateSubscriptionButton();
		// The null check allows this to run before setupSubscriptionUsed has found the view,
		// because getToast and activity results can call it at any time.
		if (subscriptionUsedView != null) {
			String premiumState = DefaultPrefs.getString("KEY_PREMIUM_USER");
			// A missing premium flag counts as "0", the free state. Any other value, not only "2"
			// or "3", shows the premium text.
			if (premiumState == null) {
				premiumState = "0";
			}
			
			if (premiumState.equals("0")) {
				String subscriptionText = getString(R.string.subscription_free);
				subscriptionUsedView.setText(subscriptionText);
			} else {
				String subscriptionText = getString(R.string.premium_cameraacer);
				// For store type 2 only the premium label is shown, without a date range.
				if (MarketUtil.getStoreType(this) != 2) {
					subscriptionText = appendExpiryDate(premiumState, subscriptionText);
				}
				
				subscriptionUsedView.setText(subscriptionText);
			}
		}
	}

	private String appendExpiryDate(String premiumState, String subscriptionText) {
		try {
			long expiredDate = DefaultPrefs.getLong("KEY_PREMIUM_EXPIRED_DATE");
			// A stored expiry of zero or less leaves the text unchanged.
			if (expiredDate > 0) {
				Calendar expireCalendar = Calendar.getInstance();
				Calendar startCalendar = Calendar.getInstance();
				startCalendar.setTimeInMillis(expiredDate);
				
				// The fallback subscription length is 12 months for state "2", 6 for "3" and 1 for
				// any other premium state. It is used only when no purchase time is stored.
				// Example: state "3" with expiry in month M and no purchase time gives a start in
				// month M−6.
				int duration = -1;
				if (premiumState.equals("2")) {
					duration = -12;
				} else if (premiumState.equals("3")) {
					duration = -6;
				}
				
				long lastPurchasedTime = DefaultPrefs.getLong("KEY_LAST_PREMIUM_PURCHASED_DATE");
				if (lastPurchasedTime > 0) {
					startCalendar.setTimeInMillis(lastPurchasedTime);
				} else {
					startCalendar.add(Calendar.MONTH, duration);
				}
				Date startDate = startCalendar.getTime();
				
				expireCalendar.setTimeInMillis(expiredDate);
				Date expireDate = expireCalendar.getTime();
				
				// Uses the device's chosen date format if set, otherwise the locale's medium
				// format. The result is appended on a new line as "start ~ expiry".
				String dateFormatString = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
				DateFormat sdfNow = null;
				if (TextUtils.isEmpty(dateFormatString)) {
					sdfNow = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
				} else {
					sdfNow = new SimpleDateFormat(dateFormatString, Locale.getDefault());
				}
				subscriptionText += " \n" + sdfNow.format(startDate) + " ~ " + sdfNow.format(expireDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subscriptionText;
	}

	/**
	 * Public entry point to showTab for callers outside this class.
	 */
	public void selectTab(int tab) {
		showTab(tab);
	}

	private void showTab(int tab) {
		menuAdapter.setSelectedItem(tab);

		// Both local panels are hidden first, so only the case below can make one visible. An
		// unknown index leaves all three panels hidden but still logs the event with an empty map.
		aboutContent.setVisibility(View.GONE);
		accountContent.setVisibility(View.GONE);

		String url = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		switch (tab) {
		case TAB_ACCOUNT:
			accountContent.setVisibility(View.VISIBLE);
			// The login state is synced and then redrawn each time the account tab opens, so
			// changes made elsewhere show up.
			syncLoginState();
			updateLoginState();
			paramMap.put("Tracking_Info", "About_Account");
			break;
		case TAB_PREMIUM:
			url = aboutPageUrl("premium.html");
			paramMap.put("Tracking_Info", "About_Premium");
			break;
		case TAB_ABOUT:
			aboutContent.setVisibility(View.VISIBLE);
			paramMap.put("Tracking_Info", "About_About");
			break;
		case TAB_SCENARIO:
			url = aboutPageUrl("scenario.html");
			paramMap.put("Tracking_Info", "About_Scenario");
			break;
		case TAB_HOWTO:
			url = aboutPageUrl("howto.html");
			paramMap.put("Tracking_Info", "About_Howto");
			break;
		case TAB_FAQ:
			url = aboutPageUrl("faq.html");
			paramMap.put("Tracking_Info", "About_FAQ");
			break;
		default:
			break;
		}
		FlurryAgent.logEvent("Feature_Action", paramMap);
		if (url == null) {
			webContent.setVisibility(View.GONE);
			// Tabs without a URL blank the WebView so the previous page stops loading and does not
			// linger behind the local panel.
			webView.loadUrl("about:blank");
		} else {
			webContent.setVisibility(View.VISIBLE);
			// The blank page is loaded first so the old page's content disappears while the new
			// URL loads.
			webView.loadUrl("about:blank");
			webView.loadUrl(url);
		}
	}

	private void setupWebView() {
		webContent = findViewById(R.id.web_content);
		progressBar = (ProgressBar) findViewById(R.id.progress_view);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.web_view);
		// Clearing the cache at setup makes each page load fetch the remote pages again.
		webView.clearCache(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				// At full progress, the bar is hidden after 300 ms so the completed state is
				// briefly visible. onPageFinished and onReceivedError also hide it.
				if (newProgress >= 100) {
					webView.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (progressBar != null)
								progressBar.setVisibility(View.INVISIBLE);
						}
					}, 300);
				}
			}

		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				progressBar.setVisibility(View.INVISIBLE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	@Override
	protected void onResume() {
		// Re-enables the share button after returning, for example from the share target; a picked
		// share item only dismisses the dialog and does not clear the mark.
		CommonUtils.setViewMarked(shareButtonLayout, false);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// A session resumed within 30000 ms (30 seconds) of onStop continues the same analytics
		// session instead of starting a new one.
		FlurryAgent.setContinueSessionMillis(30000);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private void setupTitleBar() {
		findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setupPremiumButton();
		setupSettingsLayout();
		setupShareButton();
	}

	private void setupPremiumButton() {
		findViewById(R.id.premium_button_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SamsungIapUtil.isLargeDisplay(AboutActivity.this) && SamsungIapUtil.canRedeem()) {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("Tracking_Info", "Redeem");
					FlurryAgent.logEvent("Subscribe_Action", paramMap);
					
					Intent intent = new Intent(AboutActivity.this, PRedeemActivity.class);
					AboutActivity.this.startActivityForResult(intent, 400);
				} else {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("Tracking_Info", "Track_Subscribe");
					FlurryAgent.logEvent("Subscribe_Action", paramMap);
					
					startSubscription();
				}
			}
		});
		updatePremiumButton();
	}

	private void updatePremiumButton() {
		View premiumButton = findViewById(R.id.premium_button_layout);
		// The button is disabled for premium users. Its label reads "redeem" on a large display
		// when redeem is available, or when a redeem-based premium user who has already redeemed
		// has expired.
		premiumButton.setEnabled(!PremiumDialogs.isPremiumUser());

		TextView textView = (TextView) findViewById(R.id.premium_button_text);
		String subscribeString = getString(R.string.subscribe);
		
		boolean isUsedRedeem = DefaultPrefs.getBoolean("KEY_REDEEM_USED");
		boolean isRedeemUser = SamsungIapUtil.isRedeemPremium();
		
		textView.setText((SamsungIapUtil.isLargeDisplay(this) && (SamsungIapUtil.canRedeem() || (isRedeemUser && isUsedRedeem && SamsungIapUtil.isPremiumExpired()))) ? getString(R.string.redeem) : subscribeString);
	}

	private void setupSettingsLayout() {
		findViewById(R.id.setting_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("Tracking_Info", "SettingCount");
				FlurryAgent.logEvent("Feature_Action", paramMap);
				
				Intent intent = new Intent(AboutActivity.this, PSettingsActivity.class);
				AboutActivity.this.startActivity(intent);
			}
		});
	}

	private void setupShareButton() {
		shareButtonLayout = findViewById(R.id.share_app_button_layout);
		shareButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mark works as a one-shot guard against repeated taps opening several
				// dialogs. It is cleared when the dialog is cancelled or the activity resumes.
				if (!CommonUtils.isViewMarked(shareButtonLayout)) {
					CommonUtils.setViewMarked(shareButtonLayout, true);

					int iStore = MarketUtil.getStoreType(AboutActivity.this);
					// The share text is the localized message plus a store link chosen by store
					// type; unknown types keep the default link.
					String storeUrl = "http://play.google.com/store/apps/details?id=com.alvoro.cameraace";
					// store type 2 is T store, 1 is Samsung Apps
					if (iStore == 2) {
						storeUrl = "http://tsto.re/0000384713";
					} else if (iStore == 1) {
						storeUrl = "http://www.samsungapps.com/appquery/appDetail.as?appId=com.alvoro.cameraace";
					}
					showShareDialog(getString(R.string.share_app_string) + "\n" + storeUrl, "text/plain");
				}
			}
		});
	}

	/**
	 * Shows the versionName of the fixed package name. On any lookup failure it only logs and
	 * leaves the version view unchanged.
	 */
	private void showVersionInfo() {
		PackageManager packageManager = getPackageManager();
		if (packageManager == null) {
			Log.d(TAG, "printVersionInfo(), PackageManager is null");
			return;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo("com.alvoro.cameraace", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "printVersionInfo(), Package name not found. So, UI will try to install engine service.");
		} catch (Exception e) {
			Log.d(TAG, "printVersionInfo(), Package name not found with unknown exception. So, UI will try to install engine service.");
			e.printStackTrace();
		}

		if (packageInfo == null) {
			Log.d(TAG, "printVersionInfo(),, packageInfo is null");
			return;
		}

		TextView textView = (TextView) findViewById(R.id.version);
		textView.setText(packageInfo.versionName);
	}

	// links carry their full target in the scheme, so the matched text is not appended
	private android.text.util.Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {

		@Override
		public String transformUrl(Matcher match, String url) {
			return "";
		}
	};

	private void setupLinks() {
		// Each localized label is compiled as a regular expression, so regex metacharacters in a
		// translation would change what is matched.
		Pattern termsPattern = Pattern.compile(getString(R.string.signup_terms_of_use), Pattern.CASE_INSENSITIVE);
		String termsUrl = getString(R.string.signup_terms_of_use_url);
		TextView linkView = (TextView) findViewById(R.id.signup_terms_of_use);
		Linkify.addLinks(linkView, termsPattern, termsUrl, null, transformFilter);
		linkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the terms link copies the stored new-announcement version into the
				// current-announcement version.
				DefaultPrefs.putInt("KEY_CURRENT_ANNOUNCEMENT_VERSION", DefaultPrefs.getInt("KEY_NEW_ANNOUNCEMENT_VERSION"));
			}
		});

		Pattern facebookPattern = Pattern.compile(getString(R.string.about_page_lb_facebook), Pattern.CASE_INSENSITIVE);
		String facebookUrl = getString(R.string.about_page_facebook_url);
		linkView = (TextView) findViewById(R.id.about_page_facebook);
		Linkify.addLinks(linkView, facebookPattern, facebookUrl, null, transformFilter);

		Pattern youtubePattern = Pattern.compile(getString(R.string.about_scenario), Pattern.CASE_INSENSITIVE);
		String youtubeUrl = "url_support://tutorial";
		final TextView experienceLinkView = (TextView) findViewById(R.id.experience_link);
		// Both the scenario and tips labels are linked within the same text view, each with its
		// own url_support target.
		Linkify.addLinks(experienceLinkView, youtubePattern, youtubeUrl, null, transformFilter);

		Pattern tipsPattern = Pattern.compile(getString(R.string.about_tips), Pattern.CASE_INSENSITIVE);
		String tipsUrl = "url_support://tips";
		Linkify.addLinks(experienceLinkView, tipsPattern, tipsUrl, null, transformFilter);

		Pattern emailPattern = Pattern.compile(getString(R.string.about_page_lb_email_pre), Pattern.CASE_INSENSITIVE);
		String emailUrl = "mailto:" + getString(R.string.about_page_val_email);
		Linkify.addLinks((TextView) findViewById(R.id.about_page_contact_info), emailPattern, emailUrl, null,
				transformFilter);

		linkView = (TextView) findViewById(R.id.about_page_terms_privacy_license);

		Pattern termsTextPattern = Pattern.compile(getString(R.string.about_page_lb_terms_info),
				Pattern.CASE_INSENSITIVE);
		String termTextUrl = "url_support://terms";
		Linkify.addLinks(linkView, termsTextPattern, termTextUrl, null, transformFilter);

		Pattern privacyPattern = Pattern.compile(getString(R.string.about_page_lb_privacy_info),
				Pattern.CASE_INSENSITIVE);
		String privacyUrl = "url_support://privacy";
		Linkify.addLinks(linkView, privacyPattern, privacyUrl, null, transformFilter);

		Pattern licensePattern = Pattern.compile(getString(R.string.about_page_lb_license_info),
				Pattern.CASE_INSENSITIVE);
		String licenseUrl = "url_support://license";
		Linkify.addLinks(linkView, licensePattern, licenseUrl, null, transformFilter);
	}

	public void showShareDialog(final String text, final String mimeType) {
		// Builds a list of targets that handle ACTION_SEND with the given MIME type and shows it
		// in a dialog; shareDialog keeps a reference so a selection can dismiss it.
		final ShareAdapter adapter = new ShareAdapter(this, Intent.ACTION_SEND, mimeType, false); 
		ListView list = new ListView(getBaseContext());
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShareItem item = (ShareItem) adapter.getItem(position);
				// Rows with type 0 do nothing when tapped. Other rows send the text directly to
				// that row's package and activity, then dismiss the dialog.
				if (item.type != 0) {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("Tracking_Info", "RecommendCount");
					FlurryAgent.logEvent("Feature_Action", paramMap);
					Intent intent = new Intent(adapter.getAction());
					intent.setType(adapter.getMimeType());
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_cameraace));
					intent.putExtra(Intent.EXTRA_TEXT, text);
					intent.setClassName(item.packageName, item.activityName);
					startActivity(intent);
					CommonUtils.safeDialogDismiss(AboutActivity.this, shareDialog);
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.share_cameraace);
		builder.setView(list);
		shareDialog = builder.create();
		shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling clears the guard mark set by the share button so it can be tapped
				// again.
				CommonUtils.setViewMarked(shareButtonLayout, false);
			}
		});
		CommonUtils.safeDialogShow2(this, shareDialog);
	}

}
