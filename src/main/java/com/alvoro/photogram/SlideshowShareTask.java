/*
 * Shares a slideshow to the server as a chain of steps run on a background thread: check the
 * account's slideshow count, create the remote slideshow, upload and link its music, upload a
 * thumbnail, upload every photo in parallel, then re-read the server list for the entry just made.
 * Each step returns a boolean, and run() goes on only while continueIfOk() sees no stop request
 * and no failure. Results are written back onto the shared controller (ids, URLs, timestamps,
 * progress). Completion and upload failure reach the main thread as Handler messages, where the
 * share notification and share chooser are shown.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.model.ApiResponse;
import com.alvoro.model.MusicData;
import com.alvoro.model.PhotoData;
import com.alvoro.model.SlideshowData;
import com.alvoro.photogram.subscription.PremiumDialogs;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.notification.SlideshowShareInfo;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.util.JsonUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideshowShareTask implements Runnable {
	private static final String TAG = "PSlideshowShare";

	/**
	 * Message codes for uiHandler; failure is posted by the last photo task to finish, and
	 * completion is posted by findExistingSlideshow().
	 */
	private static final int MSG_UPLOAD_FAILED = -1;
	private static final int MSG_TASK_COMPLETE = 5;

	/**
	 * Owns the state every step reads and writes, such as selected paths, shared slide id, share
	 * URL and progress weights.
	 */
	final SlideshowShare controller;

	// Set by requestStop(); checked after each step and when the UI messages arrive.
	boolean stopped;

	// 'true' means there's at least one failed upload case. Hence, the whole thread is considered as failed.
	boolean uploadFailed;

	public SlideshowShareTask(SlideshowShare controller) {
		this.controller = controller;
		stopped = false;
		uploadFailed = false;
	}

	public void requestStop() {
		Log.d(TAG, "SLOG, safetyStop");
		stopped = true;
	}

	/**
	 * Running progress total shared by run() and every photo thread; run() resets it to zero at
	 * start.
	 */
	public int progress;
	public long timestamp;

	/**
	 * Adds a step's weight to the running total and pushes the new total to the progress helper.
	 */
	private void addProgress(int step) {
		progress += step;
		controller.activity.getProgressHelper().setProgress(progress);
	}

	/**
	 * Used by the main-thread handler; on a stop request it removes the remote slideshow and
	 * dismisses the notification, and the caller then dismisses the progress UI.
	 */
	final boolean checkAndStop() {
		boolean ret = false;
		if (stopped) {
			Log.v(TAG, "SLOG, checkStop, stop");
			controller.deleteSharedSlide();
			controller.notifier.dismiss();
			ret = true;
		}

		return ret;
	}

	/**
	 * Gate between steps: a stop request wins over the result and cleans up the remote slide and
	 * UI, a failed step reports the share as not done, and only a successful, unstopped step
	 * returns true.
	 */
	private boolean continueIfOk(boolean result) {
		boolean ret = false;
		if (stopped) {
			Log.v(TAG, "SLOG, Stop");
			controller.notifier.dismiss();
			controller.activity.getProgressHelper().dismiss();
			controller.deleteSharedSlide();
		} else if (!result) {
			Log.v(TAG, "SLOG, Failed");
			controller.notifyUploadDone(false);
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public void run() {
		// Each step's weight is added after the step even when it failed, so the bar moves before
		// continueIfOk() decides. The music weight reads controller.uploadSize only after
		// uploadMusicFile() has run, so a zero set there adds nothing.
		progress = 0;
		boolean result = checkSlideshowLimit();
		addProgress(SlideshowShare.musicWeight);

		if (continueIfOk(result)) {
			result = createSlideshow();
			addProgress(SlideshowShare.titleWeight);

			if (continueIfOk(result)) {
				result = uploadMusicFile();
				addProgress(controller.uploadSize);

				if (continueIfOk(result)) {
					result = setMusicLink();
					addProgress(SlideshowShare.footerWeight);

					if (continueIfOk(result)) {
						result = uploadThumbnail();
						addProgress(SlideshowShare.shareWeight);

						if (continueIfOk(result)) {
							result = uploadPhotos();

							if (continueIfOk(result)) {
								result = findExistingSlideshow();

								if (continueIfOk(result)) {
									// All done. Nothing to do at this point.
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches the slideshow list again to find the entry whose ssfolderId equals the shared id,
	 * copying its createTime and thumb_url into the controller for the share notification.
	 * Completion is posted whether or not a match is found.
	 */
	private boolean findExistingSlideshow() {
		ApiResponse result = CameraAceApi.getSlideshowList();
		boolean ret = false;
		if (handleResult(result))
			return false;

		JSONObject json = result.getJson();

		JSONArray array = JsonUtil.getJsonArray(json, "slideshows");

		int i;
		for (i = 0; i < array.length(); ++i) {
			try {
				JSONObject current = array.getJSONObject(i);
				String id = current.getString("ssfolderId");

				// A malformed entry only logs its JSONException and the loop goes on to the next
				// one.
				if (!TextUtils.isEmpty(controller.sharedSlideId) && (controller.sharedSlideId.compareTo(id) == 0)) {
					// FOUND!!!
					controller.lastShareText = current.getString("createTime");
					controller.lastShareTitle = JsonUtil.getString2(current, "thumb_url");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		sendStatus(stopped, MSG_TASK_COMPLETE);
		ret = true;

		return ret;
	}

	/**
	 * Stores the server's "time" value for createSlideshow() and fails once the account holds its
	 * limit of slideshows.
	 */
	private boolean checkSlideshowLimit() {
		Log.v(TAG, "SLOG, processCheckLimitSlideshow()");
		ApiResponse result = CameraAceApi.getSlideshowList();
		if (handleResult(result))
			return false;

		JSONObject json = result.getJson();
		controller.unusedTimestamp = JsonUtil.getLong2(json, "time");
		JSONArray array = JsonUtil.getJsonArray(json, "slideshows");

		int limit = 10;
		if (PremiumDialogs.isPremiumUser())
			limit = 100;

		// For example, a non-premium account with 10 slideshows fails here. requestStop() makes
		// continueIfOk() take its stop branch, so no failure report follows the overflow dialog.
		if (array.length() >= limit)  // reached the account's slideshow limit
		{
			if (!stopped) {
				requestStop();
				controller.showOverflowDialog();
			}

			return false;
		}
		return true;
	}

	/**
	 * Reuses an existing remote slideshow when both id and URL are already known, so a retried
	 * share does not create a second one.
	 */
	private boolean createSlideshow() {
		Log.v(TAG, "SLOG, processCreateSlideshow()");
		if (controller.sharedSlideId != null && controller.shareUrl != null) {
			// No need to create again.
			return true;
		}

		boolean success = false;
		SlideSettings s = controller.slideshowList.getCollection(controller.selectedIndex);
		String musicId = s.getMusicId();
		String musicPath = s.getMusicPath();
		// A music file without an id gets one made from its path and saved before the slideshow
		// JSON is built from these settings.
		if (TextUtils.isEmpty(musicId) && musicPath != null) {
			s.setMusicId(CommonUtils.makeMusicId(musicPath));
			s.saveSetting(8);
		}

		Calendar cal = Calendar.getInstance();
		cal.set(2018, Calendar.JANUARY, 1, 0, 0, 0);
		// Base duration is a fixed calendar point minus the server time read in
		// checkSlideshowLimit().
		long duration = cal.getTimeInMillis() - controller.unusedTimestamp;

		SlideshowData data = SlideshowData.fromSettings(s, controller.contestEntered);

		if (PremiumDialogs.isPremiumUser()) {
			long premiumDuration = SamsungIapUtil.remainingMillis(controller.unusedTimestamp) + duration;
			// Premium users add their remaining subscription time; if the sum is not positive the
			// base duration is kept. For example, remaining 100 with base -500 gives -400, which
			// is logged and ignored.
			if (0L >= premiumDuration) {
				Log.e(TAG, "SLOG, processCreateSlideshow(), Error, duration is negative number");
			} else {
				duration = premiumDuration;
			}

			data.setDuration(duration);
		} else {
			data.setDuration(duration);
		}

		ApiResponse result = CameraAceApi.createSlideshow(data.toJson());

		if (handleResult(result)) {
			return false;
		}

		// Success needs both id and URL from the server; either one missing fails the step even
		// without an error code.
		if (result.id != null && result.url != null) {
			controller.sharedSlideId = result.id;
			controller.shareUrl = result.url;
			success = true;
		}
		return success;
	}

	/**
	 * Succeeds without uploading when the slideshow has no music or its file is not available.
	 */
	private boolean uploadMusicFile() {
		Log.v(TAG, "SLOG, processUploadMusicFile()");
		boolean result = true;

		SlideSettings s = controller.slideshowList.getCollection(controller.selectedIndex);
		if (s == null) {
			return false;
		}

		String musicFilePath = s.getMusicPath();
		if (musicFilePath != null) {
			if (!CommonUtils.isMusicFileAvailable(musicFilePath)) {
				return result;
			}

			controller.activity.getProgressHelper().setMessageOnUi(controller.activity.getString(R.string.slideshow_share_music_check));

			String musicId = s.getMusicId();
			ApiResponse check = CameraAceApi.checkMusicFileExistence(musicId);
			if (handleResult(check)) {
				return false;
			}

			// The server answers the existence check with the text "true" when the file is already
			// stored.
			boolean wasUploaded = check.data.equalsIgnoreCase("true");
			if (!wasUploaded) {
				controller.activity.getProgressHelper().setMessageOnUi(controller.activity.getString(R.string.slideshow_share_music_upload));
				MusicData data = new MusicData(musicFilePath);
				data.setMusicId(musicId);

				ApiResponse dataResult = CameraAceApi.uploadMusicWithProgress(musicFilePath, data.toJson(),
						controller.activity.getProgressHelper(),
						controller.uploadTask);
				boolean failed = handleResult(dataResult);
				result = !failed;
			} else {
				// Already on the server, so the music upload weight is dropped: run() then adds
				// zero, and the progress maximum shrinks.
				controller.uploadSize = 0;
				controller.activity.getProgressHelper().setMaxOnUi(controller.progressMax - SlideshowShare.textWeight);
			}
		}

		return result;
	}

	/**
	 * Links the music id to the remote slideshow; a slideshow without music succeeds with no
	 * request.
	 */
	private boolean setMusicLink() {
		Log.v(TAG, "SLOG, processSetMusicLink()");

		boolean done = false;

		SlideSettings s = controller.slideshowList.getCollection(controller.selectedIndex);
		if (s == null) {
			return false;
		}

		if (s.getMusicPath() == null) {
			return true;
		}

		String musicId = s.getMusicId();
		ApiResponse response = CameraAceApi.setMusicLink(controller.sharedSlideId, musicId);
		done = !handleResult(response);

		return done;
	}

	/**
	 * Uses the first selected photo, scaled to at most 60 and saved as a JPEG at quality 75 in the
	 * temp folder. An empty path fails the step.
	 */
	private boolean uploadThumbnail() {
		Log.v(TAG, "SLOG, processUploadThumbnail()");
		boolean result = false;
		String thumbnailPath = controller.selectedPaths.get(0);
		if (!TextUtils.isEmpty(thumbnailPath)) {
			Bitmap bitmap = UtilBmp.loadBitmapDefault(controller.activity, thumbnailPath);

			Bitmap thumbnail = UtilBmp.scaleBitmapToMax(bitmap, 60);

			UtilBmp.safeRecycle2(bitmap);
			String uri = UtilBmp.saveJpegToFolderWithQuality(thumbnail, AppPaths.tempFolder, "temp_slideshowthumb", 75);
			UtilBmp.safeRecycle2(thumbnail);

			PhotoData data = new PhotoData();
			data.setMtype("image/jpg");

			ApiResponse thumbnailResult = CameraAceApi.uploadThumbnail(controller.sharedSlideId, uri, data.toJson());

			result = !handleResult(thumbnailResult);
		}
		return result;
	}

	/**
	 * Blocks the background thread until all photo uploads end, and fails if any one of them
	 * failed.
	 */
	private boolean uploadPhotos() {
		Log.v(TAG, "SLOG, processUploadPhoto()");
		controller.activity.getProgressHelper().setMessageOnUi(controller.activity.getString(R.string.slideshow_share_progress));
		if (controller.selectedPaths == null || controller.selectedPaths.isEmpty())
			return false;

		// The handler must exist before any worker runs, because the last worker to finish may
		// post a failure through it.
		ensureHandler();
		final ThreadPoolExecutor excutor = new ThreadPoolExecutor(8, 8, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

		// Tasks are queued from the UI thread; awaitTermination below keeps waiting until this
		// runnable has called shutdown() and every task has ended.
		controller.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int i;
				for (i = 0; i < controller.selectedPaths.size(); ++i) {
					controller.previousPaths.add(controller.selectedPaths.get(i));
					submitPhoto(excutor, i);
				}
				excutor.shutdown();
			}
		});

		try {
			excutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}

		// Returns once every upload has finished.
		return !uploadFailed;
	}

	/**
	 * Loads the photo, applies EXIF rotation, shrinks it when either side exceeds the target
	 * resolution, saves it as a JPEG and uploads it with size, dimensions and order. A photo that
	 * fails to load or rotate yields an empty ApiResponse.
	 */
	final ApiResponse uploadPhoto(String sharedSlideId, String path, int order) {
		ApiResponse ret;
		Bitmap loadedBitmap = UtilBmp.loadBitmapDefault(controller.activity, path);
		if (loadedBitmap == null)
			ret = new ApiResponse();
		else {
			// A photo that passes every stage adds four progress steps here, plus one in
			// submitPhoto(): 3 such photos add 15.
			controller.activity.getProgressHelper().setProgress(++progress);

			Bitmap bitmap = UtilBmp.applyExifOrientation(path, loadedBitmap);
			if (bitmap == null)
				ret = new ApiResponse();
			else {

				controller.activity.getProgressHelper().setProgress(++progress);

				if (bitmap.getWidth() > CommonUtils.getTargetResolution() || bitmap.getHeight() > CommonUtils.getTargetResolution()) {
					Bitmap scaledBitmap = UtilBmp.scaleBitmapToMax(bitmap, CommonUtils.getTargetResolution());

					UtilBmp.safeRecycle2(bitmap);
					bitmap = scaledBitmap;
				}

				controller.activity.getProgressHelper().setProgress(++progress);

				ret = new ApiResponse();
				if (bitmap != null) {
					// The file name carries the order, so parallel uploads write to different temp
					// files.
					String uri = UtilBmp.saveJpegToFolderWithQuality(bitmap, AppPaths.tempFolder, "temp_slideshow" + order, 75);
					Point size = new Point(bitmap.getWidth(), bitmap.getHeight());
					UtilBmp.safeRecycle2(bitmap);

					controller.activity.getProgressHelper().setProgress(++progress);

					PhotoData data = new PhotoData();
					data.setMtype("image/jpg");
					data.setSize(new File(uri).length());
					data.setWidth(size.x);
					data.setHeight(size.y);
					data.setOrder(order);

					ApiResponse photoResult = CameraAceApi.uploadPhoto(sharedSlideId, uri, data.toJson());

					ret = photoResult;
				}
			}
		}

		return ret;
	}

	/**
	 * Runs one photo upload on the pool; order is pos + 1, so the server sees photos numbered from
	 * 1.
	 */
	private void submitPhoto(final ThreadPoolExecutor excutor, final int pos) {
		excutor.execute(new Runnable() {

			@Override
			public void run() {
				int fileSize = controller.selectedPaths.size();
				String path = controller.selectedPaths.get(pos);
				Log.v(TAG, "SLOG, " + (pos + 1) + "/" + fileSize + " " + path + " Thread ID = " + Thread.currentThread().getId());
				ApiResponse response = uploadPhoto(controller.sharedSlideId, path, (pos + 1));

				Log.v(TAG, "SLOG, mLastfilePosition = " + pos + " lastOrder = " + controller.progressCount + " mIsStop =" + stopped);
				// A null or error response marks the whole photo step as failed, without stopping
				// the other uploads.
				if (response == null || response.isError()) {
					uploadFailed = true;
				}

				controller.progressCount += 1;

				controller.activity.getProgressHelper().setProgress(++progress);

				// The worker that brings the count to the number of selected photos resets it for
				// the next share and posts a failure if any upload failed.
				if (controller.progressCount == fileSize) {
					//-- TASK_COMPLETE
					controller.progressCount = 0;
					Log.v(TAG, "SLOG, TASK_COMPLETE  mIsStop =" + stopped);
					if (uploadFailed) {
						sendStatus(stopped, MSG_UPLOAD_FAILED);
					}
				}
			}
		});
	}

	private Handler uiHandler;

	@SuppressLint("HandlerLeak")
	public void sendStatus(boolean isStop, int status) {
		if (uiHandler != null) {
			switch (status) {
			case MSG_TASK_COMPLETE:
				uiHandler.obtainMessage(status, isStop).sendToTarget();
				break;
			default:
				uiHandler.obtainMessage(status).sendToTarget();
			}
		}
	}

	/**
	 * Returns true when the response is an error; error code 2 also closes the progress UI and
	 * asks the user to log in again.
	 */
	private boolean handleResult(ApiResponse result) {
		boolean ret = false;
		if (result.isError()) {

			ret = true;
			if (2 == result.code) {
				controller.activity.getProgressHelper().dismiss();
				controller.showReLoginDialog();
			}
		}

		return ret;
	}

	/**
	 * Creates the handler once, bound to the main looper, so its messages run on the UI thread
	 * whichever thread posts them.
	 */
	private void ensureHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_TASK_COMPLETE:

						Boolean isStop = (Boolean) msg.obj;
						Log.d(TAG, "SLOG, TASK_COMPLETE mIsStop = " + stopped + " isStop = " + isStop);
						// A stop requested during the last step removes the shared slideshow
						// instead of offering it.
						if (checkAndStop()) {
							controller.activity.getProgressHelper().dismiss();
							return;
						}

						controller.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SlideshowShareInfo info = new SlideshowShareInfo(controller);
								info.filePath = controller.sharedSlideId;
								info.url = controller.shareUrl;
								info.createdDate = controller.lastShareText;
								info.thumbnailPath = controller.lastShareTitle;
								info.title = controller.getSlideshowTitle();

								controller.notifyShare(info);

								controller.activity.getProgressHelper().dismiss();
								// The share URL is cached before the chooser opens.
								controller.shareUrlCache = controller.shareUrl;

								controller.showShareChooser();
							}
						});

						HashMap<String, String> eventParams = new HashMap<String, String>();
						eventParams.put("Tracking_Info", "Slideshow share success");
						FlurryAgent.logEvent("Feature_Action", eventParams);

						controller.notifier.dismiss();
						break;

					case MSG_UPLOAD_FAILED:
						// The controller state is reset before the stop check, so a stopped share
						// is cleaned up from that reset state.
						controller.resetState();

						isStop = (Boolean) msg.obj;
						Log.d(TAG, "SLOG, UPLOAD_FAILED mIsStop = " + stopped + " isStop = " + isStop);
						if (checkAndStop()) {
							controller.activity.getProgressHelper().dismiss();
							return;
						}

						break;

					// These codes are accepted and ignored.
					case 1:
					case 2:
					case 3:
					case 4:
						break;

					default:
						super.handleMessage(msg);
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

}
