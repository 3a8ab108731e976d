/*
 * Runs each remote call from CameraAceApi on its own background thread and hands the ApiResponse
 * to one ResultListener, together with an int code that identifies the request. Each public
 * request method wraps a single CameraAceApi call in a Runnable and passes it to runAsync. That
 * Runnable then calls deliverResult with a fixed code. setListener must be called before any
 * request, because runAsync drops a request, logging an error, while no listener is set. onResult
 * runs on the worker thread rather than the caller's thread, and concurrent requests may finish in
 * any order.
 */
package com.alvoro.api;

import android.util.Log;

import com.alvoro.model.ApiResponse;

public class ApiCaller {

    public static final String TAG = "ApiCANetCaller";

    /**
     * These are the result codes passed to ResultListener.onResult, and they are how a listener
     * tells responses apart. Each method hard-codes its own pairing, for example
     * requestAccountInfo reports CODE_FETCH_STATUS and requestLogout reports CODE_FETCH_DATA, so
     * check the method body rather than the constant's name.
     */
    public static final int CODE_FETCH_DATA = 10;
    public static final int CODE_FETCH_STATUS = 20;
    public static final int CODE_QUERY_ITEM = 30;
    public static final int CODE_REMOVE_ITEM = 40;
    public static final int CODE_UPDATE_ITEM = 50;
    public static final int CODE_SUBMIT_FORM = 60;
    public static final int CODE_REQUEST_SYNC = 80;
    public static final int CODE_PUT_FORM = 90;
    public static final int CODE_REQUEST_ALL = 100;
    public static final int CODE_REQUEST_WITH_FLAG = 110;
    public static final int CODE_REQUEST_BY_NUMBER = 120;
    public static final int CODE_POST_FORM = 130;
    public static final int CODE_DOWNLOAD_FILE = 140;
    public static final int CODE_DELETE_RESOURCE = 150;

    /**
     * One listener is shared by every request and read on worker threads in deliverResult at
     * completion time, so replacing it changes who receives results of requests still running.
     */
    ResultListener listener;


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void requestAll(){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.getTime();
                deliverResult(CODE_REQUEST_ALL, response);
            }
        });
    }

    public void requestAccountInfo(){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.getUserInfo();
                deliverResult(CODE_FETCH_STATUS, response);
            }
        });
    }

    public void requestSync(){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.getSlideshowList();
                deliverResult(CODE_REQUEST_SYNC, response);
            }
        });
    }

    /**
     * The arguments are captured as finals so the anonymous Runnable can pass them to
     * CameraAceApi.login on the worker thread; the result is reported under CODE_POST_FORM.
     */
    public void login(final String param1, final String param2, final String param3){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.login(param1, param2, param3);
                deliverResult(CODE_POST_FORM, response);

            }
        });
    }

    public void requestLogout(final String param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.logout(param1);
                deliverResult(CODE_FETCH_DATA, response);
            }
        });
    }

    public void updateUserInfo(final String param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.updateUserInfo(param1);
                deliverResult(CODE_DELETE_RESOURCE, response);
            }
        });
    }

    public void putForm(final String param1, final String param2, final String param3){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.setThumbnailImage(param1, param2, param3);
                deliverResult(CODE_PUT_FORM, response);
            }
        });
    }

    public void queryItem(final String param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.createSlideshow(param1);
                deliverResult(CODE_QUERY_ITEM, response);
            }
        });
    }

    public void deleteSlideshow(final String param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.deleteSlideshow(param1);
                deliverResult(CODE_UPDATE_ITEM, response);
            }
        });
    }

    public void deleteSlideshows(final String param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.deleteSlideshows(param1);
                deliverResult(CODE_REMOVE_ITEM, response);
            }
        });
    }

    public void submitForm(final String param1, final String param2, final String param3){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.uploadPhoto(param1, param2, param3);
                deliverResult(CODE_SUBMIT_FORM, response);
            }
        });
    }

    /**
     * The boolean is forwarded unchanged to CameraAceApi.updateSlideshow, and the result arrives
     * under CODE_REQUEST_WITH_FLAG.
     */
    public void setShared(final String param1, final boolean param2){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.updateSlideshow(param1, param2);
                deliverResult(CODE_REQUEST_WITH_FLAG, response);
            }
        });
    }

    public void setAllSlideshowExpirationDate(final long param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.setAllSlideshowExpirationDate(param1);
                deliverResult(CODE_REQUEST_BY_NUMBER, response);
            }
        });
    }

    public void downloadFile(final String param1){
        runAsync(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = CameraAceApi.getSlideshowInfo(param1);
                deliverResult(CODE_DOWNLOAD_FILE, response);
            }
        });
    }

    // === Private Methods ===
    private void runAsync(Runnable requestRunnable) {
        // A null Runnable or a missing listener ends the request with only a log line: no thread
        // starts, and no onResult call ever follows.
        if (requestRunnable == null) {
            Log.e(TAG, "requestRunnable is null");
        } else if (listener == null) {
            Log.e(TAG, "mOnResultListener is null");
        } else {
            // Run request on new thread
            Thread t = new Thread(requestRunnable);
            // Each request gets a fresh Thread with no pool or queue, so requests run in parallel
            // and nothing limits how many are in flight at once.
            t.start();
        }
    }

    private void deliverResult(int code, ApiResponse response) {
        // The field is copied once so a concurrent setListener(null) between the check and the
        // call cannot cause a NullPointerException; if the listener is cleared before completion,
        // the result is simply dropped.
        ResultListener current = listener;
        if (current != null) {
            current.onResult(code, response);
        }
    }

}
