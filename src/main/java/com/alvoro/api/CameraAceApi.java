/*
 * Static client for the photo-sharing server's REST API, built on the Apache HttpClient request
 * classes. Each method picks the base URL from preferences or System properties, builds a GET,
 * POST or DELETE, and usually attaches the stored session id read from DefaultPrefs. The request
 * is sent through HttpUtil.execute, and the ApiResult is wrapped in an ApiResponse. If building
 * the request fails locally, the method sends nothing and returns a no-argument ApiResponse
 * instead. Nothing here stores the sid, so callers must save one under KEY_CANET_SID after login
 * for the authenticated calls to carry it.
 */
package com.alvoro.api;

import android.text.TextUtils;
import android.util.Log;

import com.alvoro.model.ApiResponse;
import com.alvoro.photogram.ProgressHelper;
import com.alvoro.photogram.SlideshowShare;
import com.alvoro.photogram.SlideshowShareTask;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.util.ApiResult;
import com.alvoro.util.HttpDeleteRequest;
import com.alvoro.util.HttpUtil;

import java.io.File;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class CameraAceApi {

    public static final String TAG = "ApiCANet";

    /**
     * Header name under which most calls put the saved sid; some calls put it in the query string
     * instead, or in both places.
     */
    public static final String SID_HEADER = "sid";
    public static final String DATA_KEY = "data";

    private static final String PROD_HOST = "http://api.photoshare.example";
    private static final String DEV_HOST = "http://dev.photoshare.example";

    /**
     * These hosts serve only login(), which chooses between them by whether the API base URL
     * equals the dev one.
     */
    private static final String DEV_HEROKU_HOST = "https://dev-app.photoshare.example";
    private static final String PROD_HEROKU_HOST = "https://app.photoshare.example";

    /**
     * Added after whichever host is chosen, so every route becomes host, then this prefix, then
     * the route, such as "/login".
     */
    private static final String API_VERSION_PATH = "/v0";

    // Each host comes from a setting (the pref or System property of that key), so a run can point
    // it at a local server; the constants above are only the defaults.
    private static String host(String key, String def) {
        String value = DefaultPrefs.getString(key);
        return TextUtils.isEmpty(value)? System.getProperty(key, def):value;
    }

    // The debug preference switches all requests to the development server.
    private static String baseUrl() {
        return (DefaultPrefs.getBooleanOr("KEY_SLIDESHOW_SHARE_DEBUG", false)? host("KEY_API_DEV_HOST", DEV_HOST):host("KEY_API_HOST", PROD_HOST)) + API_VERSION_PATH;
    }

    /**
     * Compares strings, not settings: this is true when the debug preference is on, and also when
     * the production setting resolves to the same string as the dev setting.
     */
    public static boolean isDevServer() {
        return baseUrl().compareTo(host("KEY_API_DEV_HOST", DEV_HOST) + API_VERSION_PATH) == 0;
    }

    /**
     * These URL helpers reread the preferences on every call, so a changed debug flag takes effect
     * at once.
     */
    public static String loginUrl() {
        return baseUrl() + "/login";
    }

    public static String sidUrl() {
        return baseUrl() + "/sid";
    }

    public static String cancelUrl() {
        return baseUrl() + "/cancel";
    }

    /**
     * With an empty sns, the body is {"api_server": apiServer, "token": snsToken}; otherwise it is
     * {"sns": sns, "token": snsToken}. No sid is sent, because login is what obtains one.
     */
    public static ApiResponse login(String sns, String snsToken, String apiServer) {
        String path = String.format("/login");
        String url = ((isDevServer()? host("KEY_LOGIN_DEV_HOST", DEV_HEROKU_HOST):host("KEY_LOGIN_HOST", PROD_HEROKU_HOST)) + API_VERSION_PATH) + path;
        HttpPost request = new HttpPost(url);
        request.addHeader("Content-Type", "application/json");
        JSONObject json = new JSONObject();
        try {
            if (TextUtils.isEmpty(sns)) {
                json.put("api_server", apiServer);
            } else {
                json.put("sns", sns);
            }
            json.put("token", snsToken);

            final StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            request.setEntity(entity);
        } catch (Exception e) {
            Log.e(TAG, "login, Exception, ", e);
            // A JSON or encoding failure ends the call here, so no request reaches the server.
            return new ApiResponse();
        }
        Log.v(TAG, "PLOG, login, " + (TextUtils.isEmpty(sns)? apiServer:sns));

        ApiResult res = HttpUtil.execute(request);
        return new ApiResponse(res);
    }

    /**
     * Nothing in this class writes KEY_CANET_SID, so it stays empty until the caller stores the
     * sid that login returned.
     */
    public static String getSavedSid() {
        return DefaultPrefs.getString("KEY_CANET_SID");
    }

    /**
     * This only checks that a sid is stored locally; it does not ask the server whether the sid is
     * still valid.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getSavedSid());
    }

    /**
     * Makes the same host choice as baseUrl but without the version prefix.
     */
    public static String getServerHost() {
        return DefaultPrefs.getBooleanOr("KEY_SLIDESHOW_SHARE_DEBUG", false)? host("KEY_API_DEV_HOST", DEV_HOST):host("KEY_API_HOST", PROD_HOST);
    }


    /**
     * Uses the sid argument in the query rather than the stored one, and does not clear the stored
     * sid.
     */
    public static ApiResponse logout(String sid) {

        String path = String.format("/logout?sid=%s", sid);
        HttpGet req = new HttpGet(baseUrl() + path);

        Log.v(TAG, "PLOG, logout");

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * The sid travels only in the query string here, not in the header.
     */
    public static ApiResponse getUserInfo() {

        String path = String.format("/users?sid=%s", getSavedSid());
        HttpGet req = new HttpGet(baseUrl() + path);

        Log.v(TAG, "PLOG, userInfo");

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * params must already be a JSON string, because it is sent unchanged. A null params throws
     * inside the try, which returns an empty ApiResponse.
     */
    public static ApiResponse updateUserInfo(String params) {

        String path = String.format("/users");
        HttpPost request = new HttpPost(baseUrl() + path);
        request.addHeader("Content-Type", "application/json");
        request.addHeader(SID_HEADER, getSavedSid());
        try {
            final StringEntity entity = new StringEntity(params.toString(), "UTF-8");
            request.setEntity(entity);

        } catch (Exception e) {
            Log.e(TAG, "setAllSlideshowExpirationDate, Exception, ", e);
            return new ApiResponse();
        }
        Log.v(TAG, "PLOG, updateUserInfo, " + params.toString());

        ApiResult res = HttpUtil.execute(request);
        return new ApiResponse(res);
    }

    /**
     * expire is sent as a JSON number; for example, 1500 becomes {"expiration":1500}.
     */
    public static ApiResponse setAllSlideshowExpirationDate(long expire) {

        String path = String.format("/expiration");
        HttpPost request = new HttpPost(baseUrl() + path);
        request.addHeader("Content-Type", "application/json");
        request.addHeader(SID_HEADER, getSavedSid());
        JSONObject json = new JSONObject();
        try {
            json.put("expiration", expire);
            final StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            request.setEntity(entity);

        } catch (Exception e) {
            Log.e(TAG, "setAllSlideshowExpirationDate, Exception, ", e);
            return new ApiResponse();
        }
        Log.v(TAG, "PLOG, setAllSlideshowExpirationDate, " + json.toString());

        ApiResult res = HttpUtil.execute(request);
        return new ApiResponse(res);
    }

    /**
     * params is raw JSON that the caller builds; this method only adds the sid header.
     */
    public static ApiResponse createSlideshow(String params) {

        HttpPost request = new HttpPost(baseUrl() + "/slideshows");
        request.addHeader("Content-Type", "application/json");
        request.addHeader(SID_HEADER, getSavedSid());

        try {
            final StringEntity entity = new StringEntity(params, "UTF-8");
            request.setEntity(entity);
        } catch (Exception e) {
            Log.e(TAG, "createSlideshow, Exception, ", e);
            return new ApiResponse();
        }

        Log.v(TAG, "PLOG, createSlideshow, " + params);

        ApiResult res = HttpUtil.execute(request);
        return new ApiResponse(res);
    }

    /**
     * Uses HttpDeleteRequest, because this delete carries a JSON body and the Apache HttpDelete
     * class has no setEntity.
     */
    public static ApiResponse deleteSlideshows(String params) {
        String path = String.format("/slideshows");
        HttpDeleteRequest req = new HttpDeleteRequest(baseUrl() + path);
        req.addHeader("Content-Type", "application/json");
        req.addHeader(SID_HEADER, getSavedSid());
        try {
            final StringEntity entity = new StringEntity(params, "UTF-8");
            req.setEntity(entity);
        }catch (Exception e) {
            Log.e(TAG, "deleteSlideshows, Exception, ", e);
            return new ApiResponse();
        }

        Log.v(TAG, "PLOG, deleteSlideshows, " + params);

        ApiResult res = HttpUtil.execute(req);

        return new ApiResponse(res);
    }

    /**
     * Deletes one slideshow by putting its id in the path, with no body.
     */
    public static ApiResponse deleteSlideshow(String slideshowId) {
        String path = String.format("/slideshows/%s", slideshowId);
        HttpDelete req = new HttpDelete(baseUrl() + path);
        req.addHeader("Content-Type", "application/json");
        req.addHeader(SID_HEADER, getSavedSid());

        Log.v(TAG, "PLOG, deleteSlideshow, " + slideshowId);

        ApiResult res = HttpUtil.execute(req);

        return new ApiResponse(res);
    }

    /**
     * Reuses the slideshow path with POST and sends only {"share": share}; for example, false
     * gives {"share":false}.
     */
    public static ApiResponse updateSlideshow(String slideshowId, boolean share) {

        String path = String.format("/slideshows/%s", slideshowId);
        HttpPost request = new HttpPost(baseUrl() + path);
        request.addHeader("Content-Type", "application/json");
        request.addHeader(SID_HEADER, getSavedSid());
        JSONObject json = new JSONObject();
        try {
            json.put("share", share);
            final StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            request.setEntity(entity);

        } catch (Exception e) {
            Log.e(TAG, "updateSlideshow, Exception, ", e);
            return new ApiResponse();
        }
        Log.v(TAG, "PLOG, updateSlideshow, " + json.toString());

        ApiResult res = HttpUtil.execute(request);

        return new ApiResponse(res);
    }

    /**
     * Sends the sid both in the query string and in the header.
     */
    public static ApiResponse getSlideshowList() {
        String path = String.format("/slideshows?sid=%s", getSavedSid());
        HttpGet req = new HttpGet(baseUrl() + path);
        req.addHeader("Content-Type", "application/json");
        req.addHeader(SID_HEADER, getSavedSid());

        Log.v(TAG, "PLOG, getSlideshowLIst, ");

        ApiResult res = HttpUtil.execute(req);

        return new ApiResponse(res);
    }

    public static ApiResponse getSlideshowInfo(String slideshowId) {
        String path = String.format("/slideshows/%s?sid=%s", slideshowId, getSavedSid());
        HttpGet req = new HttpGet(baseUrl() + path);
        req.addHeader("Content-Type", "application/json");
        req.addHeader(SID_HEADER, getSavedSid());

        Log.v(TAG, "PLOG, getSlideshowInfo, ");

        ApiResult res = HttpUtil.execute(req);

        return new ApiResponse(res);
    }

    /**
     * Sends a multipart POST with a "photo" file part and a "meta" text part. No Content-Type
     * header is set, because MultipartEntity supplies the multipart type and its boundary.
     */
    public static ApiResponse setThumbnailImage(String slideshowId, String imagePath, String params) {
        String path = String.format("/slideshows/%s/thumbnail", slideshowId);
        HttpPost req = new HttpPost(baseUrl() + path);
        req.addHeader(SID_HEADER, getSavedSid());

        MultipartEntity entity = new MultipartEntity();
        try {
            File f = new File(imagePath);
            // A missing file is found before any upload, so an empty ApiResponse comes back
            // without a request.
            if (!f.exists()) {
                Log.e(TAG, "ThumbnailImage, image file failed, " + imagePath);
                return new ApiResponse();
            }
            entity.addPart("photo", new FileBody(f));
            req.setEntity(entity);

            // Adding this part after setEntity still counts, because the request holds this same
            // entity object and writes it only when it is executed.
            entity.addPart("meta", new StringBody(params));

        } catch (Exception e) {
            Log.e(TAG, "ThumbnailImage, Exception, ", e);
            return new ApiResponse();
        }

        Log.v(TAG, "PLOG, setThumbnailImage, ");

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * Same multipart shape as the thumbnail upload, but posted to the slideshow's photos route.
     */
    public static ApiResponse uploadPhoto(String slideshowId, String imagePath, String params) {
        String path = String.format("/slideshows/%s/photos", slideshowId);
        HttpPost req = new HttpPost(baseUrl() + path);
        req.addHeader(SID_HEADER, getSavedSid());

        MultipartEntity entity = new MultipartEntity();
        try {
            File f = new File(imagePath);
            if (!f.exists()) {
                Log.e(TAG, "uploadPhoto, image file failed, " + imagePath);
                return new ApiResponse();
            }
            entity.addPart("photo", new FileBody(f));
            req.setEntity(entity);

            entity.addPart("meta", new StringBody(params));

        } catch (Exception e) {
            Log.e(TAG, "uploadPhoto, Exception, ", e);
            return new ApiResponse();
        }

        Log.v(TAG, "PLOG, uploadPhoto, " + params);

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * Sends the same route and body as setThumbnailImage; only the log text differs.
     */
    public static ApiResponse uploadThumbnail(String slideshowId, String imagePath, String params) {
        String path = String.format("/slideshows/%s/thumbnail", slideshowId);
        HttpPost req = new HttpPost(baseUrl() + path);
        req.addHeader(SID_HEADER, getSavedSid());

        MultipartEntity entity = new MultipartEntity();
        try {
            File f = new File(imagePath);
            if (!f.exists()) {
                Log.e(TAG, "uploadThumbnail, image file failed, " + imagePath);
                return new ApiResponse();
            }
            entity.addPart("photo", new FileBody(f));
            req.setEntity(entity);

            entity.addPart("meta", new StringBody(params));

        } catch (Exception e) {
            Log.e(TAG, "uploadThumbnail, Exception, ", e);
            return new ApiResponse();
        }

        Log.v(TAG, "PLOG, uploadThumbnail, " + params);

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * Sends a POST with no body, carrying musicId as a custom request header.
     */
    public static ApiResponse setMusicLink(String slideshowId, String musicId) {
        String path = String.format("/slideshows/%s/links", slideshowId);
        HttpPost req = new HttpPost(baseUrl() + path);
        req.addHeader("musicId", musicId);
        req.addHeader(SID_HEADER, getSavedSid());

        Log.v(TAG, "PLOG, setMusicLink, musicId, " + musicId);

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);

    }

    /**
     * Passes both the sid and musicId as query parameters, with no sid header.
     */
    public static ApiResponse checkMusicFileExistence(String musicId) {
        String path = String.format("/musics?sid=%s&musicId=%s", getSavedSid(), musicId);
        HttpGet req = new HttpGet(baseUrl() + path);

        Log.v(TAG, "PLOG, checkMusicFileExistence, musicId, " + musicId);

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * Posts to the literal "anything" slideshow path. Unlike the other uploads, it has no
     * file-existence check, and the network call sits inside the try, so any failure, including
     * one from execute, is printed and returns an empty ApiResponse.
     */
    public static ApiResponse uploadMusicWithProgress(String musicPath, String params, final ProgressHelper helper, final SlideshowShareTask task) {
        String path = String.format("/slideshows/anything/musics");
        HttpPost req = new HttpPost(baseUrl() + path);
        req.addHeader(SID_HEADER, getSavedSid());

        try {
            ProgressHttpEntity entity = new ProgressHttpEntity(new ProgressListener() {
                @Override
                public void onProgress(long progress) {
                    // Progress goes to helper only when a task is given, offset by the task's
                    // existing progress. For example, a progress of a quarter of the content
                    // length adds a quarter of SlideshowShare.textWeight.
                    if (task != null) {
                        // Scale the uploaded share of the content length to the music part's progress weight.
                        int progressValue = (int) ( (float)progress / task.timestamp * SlideshowShare.textWeight);
                        helper.setProgress(task.progress + progressValue);
                        Log.d(TAG, "Progress value = " + (progressValue+task.progress));
                    }
                }
            });
            File f = new File(musicPath);
            entity.addPart("music", new FileBody(f));
            entity.addPart("meta", new StringBody(params));
            if (task != null) {
                // task.timestamp must hold the content length before execute, because the progress
                // callback divides by it.
                task.timestamp = entity.getContentLength();
            }
            req.setEntity(entity);

            ApiResult res = HttpUtil.execute(req);

            Log.v(TAG, "PLOG, uploadMusic, " + params);
            return new ApiResponse(res);
        } catch (Exception e) {
            e.printStackTrace();
            return new ApiResponse();
        }
    }

    /**
     * Uploads a music file to a specific slideshow. It checks that the file exists first and sends
     * no progress.
     */
    public static ApiResponse uploadMusic(String slideshowId, String musicPath, String params) {
        String path = String.format("/slideshows/%s/musics", slideshowId);
        HttpPost req = new HttpPost(baseUrl() + path);
        req.addHeader(SID_HEADER, getSavedSid());

        MultipartEntity entity = new MultipartEntity();
        try {
            File f = new File(musicPath);
            if (!f.exists()) {
                Log.e(TAG, "uploadMusic, music file failed, " + musicPath);
                return new ApiResponse();
            }
            entity.addPart("music", new FileBody(f));
            req.setEntity(entity);

            entity.addPart("meta", new StringBody(params));

        } catch (Exception e) {
            Log.e(TAG, "uploadMusic, Exception, ", e);
            return new ApiResponse();
        }

        Log.v(TAG, "PLOG, uploadMusic, " + params);

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }

    /**
     * Sends no sid at all, so this route can be called before login.
     */
    public static ApiResponse getTime() {
        final String path = "/time";
        HttpGet req = new HttpGet(baseUrl() + path);
        req.addHeader("Content-Type", "application/json");

        Log.v(TAG, "PLOG, getTime, ");

        ApiResult res = HttpUtil.execute(req);
        return new ApiResponse(res);
    }
}
