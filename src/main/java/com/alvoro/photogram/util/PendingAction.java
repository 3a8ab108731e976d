/*
 * Actions FacebookLoginHelper can hold until login or permissions allow them; NONE means nothing
 * is waiting.
 */
package com.alvoro.photogram.util;

public enum PendingAction {
    NONE, LOGIN_ONLY, POST_STATUS_UPDATE, GET_ALBUM_INFO, GET_ALBUM_PHOTOS
}
