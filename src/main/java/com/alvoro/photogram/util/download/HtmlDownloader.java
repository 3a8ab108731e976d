/*
 * Downloads one URL into directory/fileName with FileDownloadTask, then lets a subclass process
 * the file. start checks connectivity, creates a Handler that polls the task, and launches the
 * task. When the task finishes, the handler calls handleResult and passes the outcome to the
 * listener. Cancellation, no network or an empty URL report false, and subclasses must set url,
 * directory and fileName before calling start.
 */
package com.alvoro.photogram.util.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvoro.photogram.util.FileDownloadTask;
import com.alvoro.photogram.util.NetworkUtil;

import java.io.File;

public abstract class HtmlDownloader {    
    public static final String TAG = "PHtmlDownloader";
    
    protected String url;
    protected String directory;
    protected String fileName;
    FileDownloadTask task;
    Handler handler;

    private DownloadListener listener;    
    
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean start(){
        boolean success = false;
        // Without a connection, the listener is told false synchronously and start returns false.
        if (!NetworkUtil.isConnected()) {
            notifyListener(false);
        } else {
            // The handler must exist before startDownload, which sends its first message right
            // after executing the task.
            createHandler();
            startDownload();
            success = true;
        }
        return success;
    }
    
    private void createHandler(){
        
        // The handler is created on the calling thread, so that thread needs a Looper. Polling,
        // handleResult and listener callbacks all run there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if( task.isCancelled() ) {
                    Log.d(TAG, "PDown, Canceled");
                    notifyListener(false);
                } else if( task.getStatus() == AsyncTask.Status.FINISHED ) {
                    // Task finished.
                    Log.d(TAG, "PDown, Finished");
                    boolean success = handleResult();
                    notifyListener(success);
                } else {
                    // The task is still running, so check again in 100 ms. Polling stops only once
                    // it is cancelled or finished.
                    handler.sendEmptyMessageDelayed(0, 100);
                }
                return true;
            }
        });
    }
    
    private void startDownload(){
        File fileDir = new File(directory + "/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        final File destFile = new File(fileDir, fileName);
        // An empty URL reports false to the listener, yet start still returns true.
        if (url.length() > 0) {
            Log.d(TAG, "PDown, Excute: " + url);
            task = new FileDownloadTask(url, destFile);
            task.execute();
            handler.sendEmptyMessage(0);            
        } else {
            notifyListener(false);
        }
    }

    private void notifyListener(boolean success){

        if( listener != null ) {
            listener.onResult(success);
        }
    }    
    
    /**
     * Runs on the handler's thread after the task finishes, and its return value is what the
     * listener receives.
     */
    protected abstract boolean handleResult();
}
