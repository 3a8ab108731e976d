/*
 * Fetches an OAuth token for an account name off the UI thread and, on success, starts the login
 * on the owning PGoogleLoginActivity. doInBackground hands its arguments to fetchToken, whose
 * token or null reaches onPostExecute and then onTokenReceived on the UI thread. Failures return
 * null, so no login starts: unrecoverable errors finish the activity with RESULT_CANCELED, while a
 * user-recoverable one launches the recovery intent with request code 2.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.alvoro.cameraace.R;

import java.io.IOException;

/**
* An Async task that fetches the token from google servers.
*
*/
class TokenFetchTask extends AsyncTask<String, Void, String> {
    final PGoogleLoginActivity activity;

    TokenFetchTask(PGoogleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchToken(params);
    }

    /**
     * Fetches the OAuth token for the given account name.
     */
    protected String fetchToken(String... params) {
        try {
            // get token
            return GoogleAuthUtil.getToken(activity, params[0], 
            		"oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email");
        } catch (IOException e) {
            Log.e("PGoogleAccountActivity", e.toString());
            
            activity.finishWithResult(Activity.RESULT_CANCELED);
        } catch (UserRecoverableAuthException userRecoverableException) {
            Log.e("PGoogleAccountActivity", userRecoverableException.toString());
            
            // let the user resolve the problem through the given intent
            Intent recover = userRecoverableException.getIntent();
            // The activity receives the outcome of the recovery screen under request code 2.
            activity.startActivityForResult(recover, 2);
        } catch (GoogleAuthException e) {
        	Log.e("PGoogleAccountActivity", e.toString());
            activity.finishWithResult(Activity.RESULT_CANCELED);
        }

        return null;
    }

    /**
     * Executed in the UI thread, after the execution of doInBackground(),
     * with the result of the execution
     * */
    @Override
    protected void onPostExecute(String token) {
        onTokenReceived(token);
    }

    /**
     * Reports back the received token into the main thread
     *
     * @param token Received token
     */
    protected void onTokenReceived(String token) {
        // Log in with the received Google token.
        if (token != null) {
        	// Marks the user as not yet synced and shows the login progress before handing the
        	// token to the tracker's login.
        	activity.isUserSynced = false;
        	activity.getProgressHelper().show(R.string.login);
            activity.getTracker().login("google", token, null);
        }
    }
}
