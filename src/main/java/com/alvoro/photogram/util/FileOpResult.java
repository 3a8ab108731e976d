/*
 * Carries the outcome of a copy, move or theme operation as a status code plus a localized message
 * for the user. The two static helpers take an operation code (STATUS_COPIED, STATUS_MOVED,
 * STATUS_THEMED), overwrite both fields of the given result and return that same object, so calls
 * can be chained.
 */
package com.alvoro.photogram.util;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;

public class FileOpResult {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_WARNING = 2;
    public static final int STATUS_COPY_ERROR = 3;
    public static final int STATUS_MOVE_ERROR = 4;
    public static final int STATUS_THEME_ERROR = 5;
    public static final int STATUS_FAILED = 6;

    /**
     * Operation codes, passed as fileOperation; they overlap numerically with the status codes
     * above (STATUS_COPIED equals STATUS_IDLE), so the two sets must not be mixed.
     */
    public static final int STATUS_COPIED = 0;
    public static final int STATUS_MOVED = 1;
    public static final int STATUS_THEMED = 2;

    private int status = STATUS_IDLE;
    private String message = "";

    /**
     * get status message
     * @return status message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * set status message
     * @param msg Setting Message
     */
    public void setMessage(String msg) {
        this.message = msg;
    }

    /**
     * get status code
     * @return status code
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * set status code
     * @param status status code
     */
    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Any operation code other than copy or move, STATUS_THEMED included, ends up as
     * STATUS_THEME_ERROR. Messages come from the application context, which must already exist.
     */
    public static FileOpResult applyFileOpError(FileOpResult res, int fileOperation) {
        if (fileOperation == STATUS_COPIED) {
            res.setStatus(FileOpResult.STATUS_COPY_ERROR);
            res.setMessage(PApp.getAppContext().getString(R.string.toast_file_copy_error));
        } else if (fileOperation == STATUS_MOVED) {
            res.setStatus(FileOpResult.STATUS_MOVE_ERROR);
            res.setMessage(PApp.getAppContext().getString(R.string.toast_file_move_error));
        } else {  // handle theme error or other
            res.setStatus(FileOpResult.STATUS_THEME_ERROR);
            res.setMessage(PApp.getAppContext().getString(R.string.toast_theme_failed));
        }
        return res;
    }

    public static FileOpResult applyFileOpResult(FileOpResult res, String dirName, int fileOperation) {
        if (fileOperation == STATUS_COPIED) { // handle copy
            res.setStatus(FileOpResult.STATUS_SUCCESS);
            // The message is the localized prefix, a line break, then the target folder, for
            // example the copy prefix followed by "\n/sdcard/Pictures".
            res.setMessage(PApp.getAppContext().getString(R.string.toast_copies_to) + "\n" + dirName);
        } else if (fileOperation == STATUS_MOVED) { // handle move
            res.setStatus(FileOpResult.STATUS_SUCCESS);
            res.setMessage(PApp.getAppContext().getString(R.string.toast_moves_to) + "\n" + dirName);
        } else {  // handle theme or other
            // A theme result counts as a warning rather than a success and ignores dirName.
            res.setStatus(FileOpResult.STATUS_WARNING);
            res.setMessage(PApp.getAppContext().getString(R.string.toast_theme));
        }
        return res;
    }

}
