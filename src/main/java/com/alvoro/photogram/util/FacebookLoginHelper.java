/*
 * Wraps a Facebook SDK session for one activity to log in, load the user's album list and album
 * photos, and post a feed story. The host activity forwards its lifecycle calls here, starting
 * with onCreate, which builds the UiLifecycleHelper that every other lifecycle method uses. Each
 * request goes through startAction, which records a PendingAction and then either runs it at once
 * when permissions exist, or opens the session or asks for permissions. The session callback later
 * runs or drops that action. Album photo lists are cached per album id and turned into
 * MediaStore-style cursors, and results reach the caller through a FacebookResultListener.
 */
package com.alvoro.photogram.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.alvoro.cameraace.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {
    private static final String LOG_TAG = "PFacebookHelper";

    /**
     * Read permissions as one comma-joined string; hasReadPermissions accepts either both names
     * granted separately or this exact string in the granted list.
     */
    private static final String READ_PERMISSIONS = "user_photos,user_status";
    // for publishing status updates, need a different permission
    private static final String PUBLISH_PERMISSIONS = "publish_actions,email";
    /**
     * Bundle key under which onSaveInstanceState stores the pending action's enum name, so a
     * recreated activity resumes the same action in onCreate.
     */
    private static final String pendingActionKey = "com.alvoro.photogram.util.PFacebookHelper:PendingAction";
    Activity activity;

    /**
     * Receives onSuccess or onFailure for each action; it may be null, and every call site checks
     * for that.
     */
    FacebookResultListener listener;

    private UiLifecycleHelper uiLifecycleHelper;
    /**
     * The action to run once the session has the needed permissions; NONE means nothing is
     * waiting. It is shared by startAction, the session callback and the request methods, which
     * set it again when permissions are still missing.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Set from the JSON of the album-list response by handleMeResponse; loadAlbums treats null as
     * not yet loaded.
     */
    JSONObject userInfo = null;

    /**
     * Passed to UiLifecycleHelper and to every open request, so all session state changes reach
     * onSessionStateChanged.
     */
    private Session.StatusCallback statusCallback = new Session.StatusCallback() {
        public void call(Session session, SessionState state,
                Exception exception) {
            onSessionStateChanged(session, state, exception);
        }
    };

    // parameters for feed posting
    private String feedName;
    private String feedDescription;
    private String feedCaption;
    private String feedLink;

    // loaded photos per album id, used to build new cursors
    private Map<String, JSONArray> albumPhotos = new HashMap<String, JSONArray>();
    /**
     * Album id for the photo request in flight. handleAlbumsResponse files the response under
     * whatever value this holds when the response arrives, so a later loadAlbumPhotos call made
     * before then changes the key.
     */
    private String albumId;

    // //////////////////////////////////////////////////////////////////////////////
    public FacebookLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before any other lifecycle method, since it creates the UiLifecycleHelper they all
     * use. A saved pending action name is turned back into the enum with valueOf.
     */
    public void onCreate(Bundle savedInstanceState) {
        uiLifecycleHelper = new UiLifecycleHelper(activity, statusCallback);
        uiLifecycleHelper.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(pendingActionKey);
            if (name != null) {
                pendingAction = PendingAction.valueOf(name);
            }
        }
    }

    public void onResume() {
        uiLifecycleHelper.onResume();
        // Logs an app activation event with the SDK each time the activity resumes.
        AppEventsLogger.activateApp(activity);
    }

    public void onSaveInstanceState(Bundle outState) {
        uiLifecycleHelper.onSaveInstanceState(outState);
        // Stored as the enum name so onCreate can restore it with valueOf.
        outState.putString(pendingActionKey, pendingAction.name());
    }

    /**
     * Must be forwarded so the SDK can finish login and permission dialogs, which then report
     * through statusCallback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        uiLifecycleHelper.onPause();
    }

    public void onDestroy() {
        uiLifecycleHelper.onDestroy();
    }

    public void setResultListener(FacebookResultListener listener) {
        this.listener = listener;
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void onSessionStateChanged(Session session, SessionState state,
            Exception exception) {
        // a pending action was cancelled or refused
        if (pendingAction != PendingAction.NONE
                && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
            // A cancel or refusal only counts when an action was waiting: that action is dropped
            // and the listener is told of the failure.
            pendingAction = PendingAction.NONE;
            if (listener != null) {
                listener.onFailure();
            }

            // A failed login leaves the active session closed; installing a new Session gives the
            // next startAction a fresh session to work with instead of the failed one.
            if (state == SessionState.CLOSED_LOGIN_FAILED) {
                Session.setActiveSession(new Session(activity));
            }
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            // User just granted new permissions - handle requested action
            performPendingAction();
        } else if (state == SessionState.OPENED) {
            // A newly opened session re-enters startAction with the stored action, which re-checks
            // permissions and either runs the action or asks for the missing permissions.
            startAction(pendingAction, false);
        }
    }

    /**
     * Returns null until an album-list request has succeeded.
     */
    public JSONObject getUserInfo() {
        return userInfo;
    }

    // //////////////////////////////////////////////////////////////////////////////
    private void performPendingAction() {
        // The action is cleared before it runs, so a handler that still lacks permissions can set
        // it again, and a later session callback finds NONE instead of running it twice.
        PendingAction actionCopy = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (actionCopy) {
        case GET_ALBUM_INFO:
            requestAlbums();
            break;
        case GET_ALBUM_PHOTOS:
            requestAlbumPhotos();
            break;
        case POST_STATUS_UPDATE:
            performPost();
            break;
        case LOGIN_ONLY:
            if (listener != null) {
                // not really interested in load user info in this case
                String accessToken = Session.getActiveSession()
                        .getAccessToken();
                // Login-only success hands the caller the session access token rather than any
                // user data.
                listener.onSuccess(accessToken);
            }
            break;
        default:
            break;
        }
    }

    // //////////////////////////////////////////////////////////////////////////////
    private boolean handleMeResponse(GraphObject user, FacebookRequestError error) {
        // Returns true only for a non-null graph object with no error, storing its JSON in
        // userInfo. An error that comes with an object shows an alert, and a null object fails
        // without a message.
        if (user != null) {
            if (error == null) {
                userInfo = user.getInnerJSONObject();
                return true;
            } else {
                String title = activity.getString(R.string.dialog_title_error);
                String alertMessage = error.getErrorMessage();

                new AlertDialog.Builder(activity).setTitle(title)
                        .setMessage(alertMessage).setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
        return false;
    }

    /**
     * Photo-list counterpart of handleMeResponse: on success it caches the response's data array
     * under the current albumId; otherwise it shows the same error alert and returns false.
     */
    final boolean handleAlbumsResponse(GraphObject albumObj,
            FacebookRequestError error) {
        if (albumObj != null) {
            if (error == null) {
                JSONArray albums = (JSONArray) albumObj.getProperty("data");
                albumPhotos.put(albumId, albums);

                return true;
            } else {
                String title = activity.getString(R.string.dialog_title_error);
                String alertMessage = error.getErrorMessage();

                new AlertDialog.Builder(activity).setTitle(title)
                        .setMessage(alertMessage).setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
        return false;
    }

    /**
     * Turns a cached photo array into a MatrixCursor shaped like a MediaStore image query, so
     * image-list code can read remote photos; returns null for a null or empty array.
     */
    private Cursor buildPhotoCursor(JSONArray photos) {
        MatrixCursor cursor = null;
        if (photos != null && photos.length() != 0) {
            String[] IMAGE_PROJECTION = new String[] { ImageColumns._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DESCRIPTION,
                    MediaStore.Images.Media.PICASA_ID,
                    MediaStore.Images.Media.IS_PRIVATE,
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.ORIENTATION };

            cursor = new MatrixCursor(IMAGE_PROJECTION);

            for (int i = 0; i < photos.length(); i++) {
                try {
                    JSONObject obj = photos.getJSONObject(i);
                    // picture is the thumbnail URL. The full-size URL is the source of the first
                    // images entry, or the sources field when images is empty. A photo missing any
                    // of these throws and is skipped, so row ids can have gaps.
                    String thumb = obj.getString("picture");
                    String full = null;
                    if (obj.getJSONArray("images").length() < 1) {
                        full = obj.getString("sources");
                    } else {
                        full = obj.getJSONArray("images")
                                .getJSONObject(0)
                                .getString("source");
                    } // build the cursor row
                    // Values follow IMAGE_PROJECTION order in 17 slots: _ID gets the array index,
                    // DATA the thumbnail URL and BUCKET_ID the full-size URL, PICASA_ID is -1, and
                    // the rest are null or 0. For example, the photo at index 2 becomes a row with
                    // _ID 2. Adding a column means adding a value at the same position.
                    Object[] values = new Object[IMAGE_PROJECTION.length];
                    int j = 0;
                    values[j++] = i;
                    values[j++] = thumb;
                    values[j++] = null;
                    values[j++] = null;
                    values[j++] = full;
                    values[j++] = null;
                    values[j++] = 0;
                    values[j++] = 0;
                    values[j++] = 0;
                    values[j++] = null;
                    values[j++] = null;
                    values[j++] = -1;
                    values[j++] = 0;
                    values[j++] = 0;
                    values[j++] = 0;
                    values[j++] = 0;
                    values[j++] = 0;
                    cursor.addRow(values);

                } catch (JSONException e) {
                    // A bad entry only loses its own row; the loop goes on with the next photo.
                    e.printStackTrace();
                }
            } // for
        }
        return cursor;
    }

    /**
     * Reads only the cache; returns null until loadAlbumPhotos has fetched this album.
     */
    public Cursor getAlbumPhotosCursor(String albumId) {
        return buildPhotoCursor(albumPhotos.get(albumId));
    }

    //////////////////////////////////////////////////////////////////////////////
    public boolean loadAlbums(boolean autoClose) {
        // Fetches when forced by autoClose or when no album list is held yet; otherwise it returns
        // false without a request. A true result only means startAction found an active session,
        // not that the albums arrived; the listener reports that.
        if (autoClose || userInfo == null) {
            return startAction(PendingAction.GET_ALBUM_INFO, false);
        }
        return false;
    }

    public boolean loadAlbumPhotos(String albumId, boolean whatever) {
        // do we already have this album?
        boolean result = false;
        // Skips the request when this album is already cached, unless the second argument forces a
        // reload; it returns false in that case.
        if (whatever || albumPhotos.get(albumId) == null) {
            // Stored before the action starts because both the request path and the cache key read
            // this field later.
            this.albumId = albumId;
            result = startAction(PendingAction.GET_ALBUM_PHOTOS, false);
        }

        return result;
    }

    //////////////////////////////////////////////////////////////////////////////
    // album requests
    private void requestAlbums() {
        if (hasReadPermissions()) {
            // Album list for the logged-in user, capped at 1000 entries, with only id, name and
            // cover photo per album.
            final String path = "/me/albums";

            Bundle bundle = new Bundle();
            bundle.putString("limit", "1000");
            bundle.putString("fields", "id,name,cover_photo");

            Request request = new Request(Session.getActiveSession(), path, bundle, HttpMethod.GET,
                    new Request.Callback() {
                        public void onCompleted(Response response) {
                            // The list is handled by handleMeResponse, so the albums JSON ends up
                            // in userInfo; the listener gets onSuccess(null) or onFailure.
                            boolean isGood = handleMeResponse(response.getGraphObject(),
                                    response.getError());
                            if (listener != null) {
                                if (isGood) {
                                    listener.onSuccess(null);
                                } else {
                                    listener.onFailure();
                                }
                            }
                        }
                    });

            request.executeAsync();
        } else {
            // no read permissions yet, so keep this action pending
            Session session = Session.getActiveSession();
            // Read permissions are only requested here when the token was just updated; in other
            // states the action is simply left pending for the next session callback.
            if (session.getState() == SessionState.OPENED_TOKEN_UPDATED) {
                session.requestNewReadPermissions(new Session.NewPermissionsRequest(activity,
                        READ_PERMISSIONS));
            }
            // Kept pending so the session callback runs performPendingAction again once
            // permissions change.
            pendingAction = PendingAction.GET_ALBUM_INFO;
        }
    }

    private void requestAlbumPhotos() {
        if (hasReadPermissions()) {
            Log.d(LOG_TAG, "album = " + albumId);
            // Graph path of the chosen album's photos; for example, album id 123 gives
            // /123/photos.
            final String path = "/" + albumId + "/photos";

            Bundle bundle = new Bundle();
            bundle.putString("limit", "1000");
            // picture and images feed the thumbnail and full-size columns in buildPhotoCursor.
            bundle.putString("fields", "id,picture,images,source");

            Request request = new Request(Session.getActiveSession(), path, bundle, HttpMethod.GET,
                    new Request.Callback() {
                        public void onCompleted(Response response) {
                            boolean isGood = handleAlbumsResponse(response.getGraphObject(),
                                    response.getError());
                            if (listener != null) {
                                if (isGood) {
                                    listener.onSuccess(null);
                                } else {
                                    listener.onFailure();
                                }
                            }
                        }
                    });

            request.executeAsync();
        } else {
            // no read permissions yet, so keep this action pending
            pendingAction = PendingAction.GET_ALBUM_PHOTOS;
        }
    }

    private boolean hasReadPermissions() {
        Session session = Session.getActiveSession();
        // False when there is no active session. Otherwise true when user_photos and user_status
        // are both granted, or when the granted list holds the combined READ_PERMISSIONS string.
        return session != null && (session.getPermissions().contains("user_photos") && session
                .getPermissions().contains("user_status")
                || session.getPermissions().contains(READ_PERMISSIONS));
    }

    // generic start action
    public boolean startAction(PendingAction pendingAction, boolean autoClose) {
        // Returns false only when there is no active session; in every other case it returns true,
        // even if the action still waits for login or permissions.
        boolean result = true;
        Session session = Session.getActiveSession();

        if (session != null) {
            // start/update the pending action
            this.pendingAction = pendingAction;

            // if permissions are good, just do the action, no questions asked
            if (hasPublishPermissions() || hasReadPermissions()) {
                // Either permission set is enough here, whatever the action, and the action runs
                // at once.
                performPendingAction();
            }
            // session is already open
            else if (session.isOpened()) {
                try {
                    // Posting and login-only ask for publish permissions, while album actions ask
                    // for read permissions. The result arrives later through statusCallback.
                    if (this.pendingAction == PendingAction.POST_STATUS_UPDATE
                            || this.pendingAction == PendingAction.LOGIN_ONLY) {
                        session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
                                activity, PUBLISH_PERMISSIONS));
                    } else {
                        session.requestNewReadPermissions(new Session.NewPermissionsRequest(
                                activity, READ_PERMISSIONS));
                    }
                } catch (Exception ex) {
                    // A failing permission request only shows a short error toast; the action
                    // stays pending.
                    Toast.makeText(activity, R.string.dialog_title_error, Toast.LENGTH_SHORT)
                            .show();
                    ex.printStackTrace();
                }
            }
            // session neither opened nor closed, so open it
            else if (!session.isOpened() && !session.isClosed()) {
                // The session is neither opened nor closed, so it is opened here with the
                // permission set the action needs.
                if (this.pendingAction == PendingAction.POST_STATUS_UPDATE
                        || this.pendingAction == PendingAction.LOGIN_ONLY) {
                    session.openForPublish(new Session.OpenRequest(activity)
                            .setPermissions(Arrays.asList(PUBLISH_PERMISSIONS)).setCallback(
                                    statusCallback));
                } else {
                    session.openForRead(new Session.OpenRequest(activity).setPermissions(
                            Arrays.asList(READ_PERMISSIONS)).setCallback(statusCallback));
                }
            }
            // open the session
            else {
                // A closed session is handled by opening a new active session, with login UI
                // allowed.
                Session.openActiveSession(activity, true, statusCallback);
            }
        }
        // no active session
        else {
            // With no session, autoClose runs the action anyway; every path in this branch returns
            // false.
            if (autoClose) {
                // start/update the pending action
                this.pendingAction = pendingAction;
                performPendingAction();
            }
            result = false;
        }

        return result;
    }

    //////////////////////////////////////////////////////////////////////////////
    // post status update stuff
    public void postStatus(String name, String description, String caption, String link) {
        // cache the post info so we can reload if necessary
        feedName = name;
        feedDescription = description;
        feedCaption = caption;
        feedLink = link;

        // The stored fields are read by showFeedDialog, which may run later, after login finishes.
        startAction(PendingAction.POST_STATUS_UPDATE, false);
    }

    // Called when we need to post
    private void performPost() {
        showFeedDialog();
    }

    private boolean hasPublishPermissions() {
        Session session = Session.getActiveSession();
        // True only when the granted list holds the whole PUBLISH_PERMISSIONS string.
        return (session != null && session.getPermissions().contains(PUBLISH_PERMISSIONS));
    }

    private void showFeedDialog() {
        // Dialog parameters come from the fields stored by postStatus.
        Bundle params = new Bundle();
        params.putString("name", feedName);
        params.putString("caption", feedCaption);
        params.putString("description", feedDescription);
        params.putString("link", feedLink);

        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(),
                params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            public void onComplete(Bundle values, FacebookException error) {
                if (error == null) {
                    // When the story is posted, echo the success
                    final String postId = values.getString("post_id");
                    // A completed dialog without a post id is treated as a cancel.
                    if (postId != null) {
                        Toast.makeText(activity, R.string.toast_facebook_post_complete,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // User clicked the Cancel button
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.toast_facebook_post_cancelled, Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    // User clicked the "x" button
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.toast_facebook_post_cancelled, Toast.LENGTH_SHORT).show();
                } else {
                    // Generic, ex: network error
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.toast_facebook_post_error, Toast.LENGTH_SHORT).show();
                }
                // After every outcome the session is closed and its token cleared, so the next
                // action starts from a closed session and goes through login again.
                Session.getActiveSession().closeAndClearTokenInformation();
            }

        }).build();
        feedDialog.show();
    }
}
