package com.alvoro.photogram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.alvoro.cameraace.R;
import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.util.DefaultPrefs;

/**
 * Runs the Google sign-in, then sends the account name to TokenFetchTask. The result is RESULT_OK
 * only when the SNS reply carries a non-empty sid.
 */
public class PGoogleLoginActivity extends BaseActivity2 implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ResultCallback {
	public static final String LOG_TAG = "PGoogleAccountActivity";

	/* Request code used to invoke sign in user interactions. */
	private static final int REQUEST_CONSENT = 2;

	/* Client used to interact with Google APIs. */
	private GoogleApiClient googleApiClient;

	/* A flag indicating that a PendingIntent is in progress and prevents
     * us from starting further intents.
     */
	private boolean isResolvingError;

	/* Stores the connection result from onConnectionFailed callbacks so that we can
     * resolve it later.
     */
	private ConnectionResult connectionResult;

	private static final int REQUEST_RESOLVE_ERROR = 401;
	private static final int DIALOG_PLAY_SERVICES_ERROR = 1;

	/* Should we automatically resolve ConnectionResults when possible? */
	boolean shouldResolve;

	boolean isUserSynced = false;
	boolean isLoginComplete = false;
	String personName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(LOG_TAG);
		getProgressHelper().setTitle(R.string.login);

		googleApiClient = new GoogleApiClient.Builder(this)
				.a(Plus.c)
				.a(Plus.d)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.c();
		googleApiClient.b();

		startLoginProcess();
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onActivityResult(int request, int result, Intent data)
	{
		Log.d(LOG_TAG, "onActivityResult request = " + request + " resultCode = " + result);
		// Both request codes get the same handling. Clearing isResolvingError lets
		// onConnectionFailed store new results again.
		if ((request == REQUEST_RESOLVE_ERROR) || (request == REQUEST_CONSENT)) {
			isResolvingError = false;
			// Turning off shouldResolve stops onConnectionFailed from starting another resolution
			// screen while the activity finishes.
			if (result == RESULT_CANCELED) {
				shouldResolve = false;
				if (googleApiClient.f()) {
					// User refused the request, sign out.
					Plus.h.b(googleApiClient);
					googleApiClient.d();
					googleApiClient.b();
				}

				finishWithResult(RESULT_CANCELED);
			} else if (result == RESULT_OK) {
				if (!googleApiClient.f() && !googleApiClient.g()) {
					// try API client connection
					googleApiClient.b();
				} else if (isUserSynced &&
						!TextUtils.isEmpty(personName)) {
					// Send the account name to the SNS login server.
					(new TokenFetchTask(this)).execute(personName);
				}
			}
		}

		super.onActivityResult(request, result, data);
	}

	/*
     * Called when the activity starts.
     */
	@Override
	public void onStart() {
		super.onStart();
		if (googleApiClient != null) {
			Log.d(LOG_TAG, "onStart connect");
			googleApiClient.b();
		}
	}

	@Override
	public void onStop() {
		if (googleApiClient != null) {
			googleApiClient.d();
		}
		super.onStop();
	}

	/**
	 * Visit Google login process.
	 */
	protected void startLoginProcess()
	{
		if (googleApiClient != null) {
			Log.d(LOG_TAG, "clientLoginProcess googles");
			// Check for the Google Play services APK on the device (0 means available).
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != 0) {
				showDialog(DIALOG_PLAY_SERVICES_ERROR);
			} else {
				// Resolve a pending connection error after a short delay.
				final Handler handler = new Handler();
				// shouldResolve is set only here. Until then onConnectionFailed just stores its
				// result, and this delayed call resolves whatever was stored after 250 ms.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						shouldResolve = true;
						resolveConnectionError();
					}
				}, 250);

			}

		}
	}

	/**
	 * Starts the resolution of the ConnectionResult from the failed connect() call.
	 */

	final void resolveConnectionError()
	{
		// With no stored failure this does nothing. A later onConnectionFailed, seeing
		// shouldResolve true, calls back in.
		if (connectionResult != null && connectionResult.a()) {
			try {

				// Once onConnected has set isLoginComplete, no resolution screen is launched.
				if (isFinishing() || isLoginComplete) {
					Log.d(LOG_TAG, "isFinishing = " + isFinishing() +
							" isLoginComplete = " + isLoginComplete);
					return;
				}
				Log.d(LOG_TAG, "clientLoginProcess startResolutionForResult");
				// Set before launching, so failures reported while the screen is up are ignored.
				// onActivityResult and the catch blocks clear it.
				isResolvingError = true;
				connectionResult.startResolutionForResult(PGoogleLoginActivity.this, REQUEST_RESOLVE_ERROR);

				Log.d(LOG_TAG, "clientLoginProcess startResolutionForResult mConnectionResult = " + connectionResult);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				isResolvingError = false;
				googleApiClient.b();
			} catch (NullPointerException e) {
				e.printStackTrace();
				isResolvingError = false;
				googleApiClient.b();
			} catch (Exception e) {
				e.printStackTrace();
				isResolvingError = false;
				finishWithResult(RESULT_CANCELED);
			} finally {
				getProgressHelper().dismiss();
			}
		}
	}

	protected void finishWithResult(int result)
	{
		setResult(result);
		finish();
	}

	/* onConnected is called when our Activity successfully connects to Google
	 * Play services.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// Reaching onConnected means we consider the user signed in.
		shouldResolve = false;
		// Stops any later resolveConnectionError from launching a resolution.
		isLoginComplete = true;

		personName = Plus.h.c(googleApiClient);
		if (personName == null) {
			// Keeps personName non-empty, so the resend check in onActivityResult can pass.
			personName = "unknown person";
		}
		Log.d(LOG_TAG, "log in complete + " + personName);

		// Sends once per activity instance, even if onConnected runs again after a reconnect.
		if (!isUserSynced) {
			isUserSynced = true;
			// Send the account name to the SNS login server.
			(new TokenFetchTask(this)).execute(personName);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.d(LOG_TAG, "loading---------------");
		googleApiClient.b();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(LOG_TAG, "onConnectionFailed---------------" + connectionResult);

		// A resolution is already in progress.
		if (isResolvingError) {
			return;
		}
		// Store the result so that it can be resolved later.
		this.connectionResult = connectionResult;

		if (shouldResolve) {
			resolveConnectionError();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_PLAY_SERVICES_ERROR:
				int readytype = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
				// Play services may have become available since startLoginProcess checked; no
				// dialog is shown then.
				if (readytype == 0) {
					return null;
				}
				if (GooglePlayServicesUtil.isUserRecoverableError(readytype)) {
					// 2 equals REQUEST_CONSENT, so this dialog's result is handled by the
					// REQUEST_CONSENT branch of onActivityResult.
					int requestCode = 2;
					dialog = GooglePlayServicesUtil.getErrorDialog(readytype, this, requestCode);
				} else {
					dialog = new AlertDialog.Builder(this)
							.setMessage(R.string.plus_generic_error)
							.setCancelable(true)
							.create();
				}
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	/**
	 * Passes the SNS login result (event 130) to onCANetLoginResult.
	 */
	@Override
	protected void onEventReceived(int type, ApiResponse result)
	{
		switch (type) {
			case 130: {
				onCANetLoginResult(result);
				break;
			}
		}
		super.onEventReceived(type, result);
	}

	@Override
	public void onCANetLoginResult(ApiResponse result)
	{
		getProgressHelper().dismiss();
		if (result.isError()) {
			// Remove all previous sessions and cookies.
			PLoginActivity.clearSnsSession();
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();

			showShortToast(R.string.login_failed);
			finishWithResult(RESULT_CANCELED);
		} else {
			// Response body should have the SID of SNS user.
			String sid = result.sid;

			// A null or empty sid counts as a failed login. Unlike the error branch, this leaves
			// the previous session and cookies as they are.
			if (TextUtils.isEmpty(sid)) {
				showShortToast(R.string.login_failed);
				finishWithResult(RESULT_CANCELED);
			} else {
				// Login is ok. Remove previous session.
				PLoginActivity.clearSnsSession();
				// Save the current SID.
				DefaultPrefs.putString("KEY_CANET_SID", sid);
				// SNS is Google
				DefaultPrefs.putInt("KEY_CANET_SNS", 10004);
				// Mark all slideshow expiration dates for update.
				DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", true);

				showShortToast(R.string.login_completed);
				finishWithResult(RESULT_OK);
			}
		}
	}
}
