package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs processFile for one image on a worker thread and reports the outcome to the listener.
 */
public class BatchProcessor {

	public static final String TAG   = "PBatchProcessor";
	Context context;
	BatchCompletionListener listener;
	static BatchCompletionListener defaultListener;

	public void setListener(BatchCompletionListener listener) {
		this.listener = listener;
	}

	/** The listener of batches started without one of their own. */
	public static void setDefaultListener(BatchCompletionListener listener) {
		defaultListener = listener;
	}

	public BatchProcessor(Context context) {
		this.context = context;
		this.listener = defaultListener;
	}

	/**
	 * Each call starts its own thread; there is no queue or limit on batches running at once.
	 */
	public void startBatch(String sourcePath
			, int themeId, int inputPosition, int filterId, int frameId){

		BatchRunnable processor = new BatchRunnable( this, sourcePath, themeId, inputPosition, filterId, frameId );
		Thread batchThread = new Thread(processor);
		batchThread.setPriority(Thread.MIN_PRIORITY);
		batchThread.start();

	}

	/**
	 * Process input file with filter and frame according to album's settings for one slide.
	 *
	 * @param context The app context
	 * @param themeId Id of the theme
	 * @param pageId Id of the slide
	 * @param inputFile The absolute path of the file to process
	 * @param filterId Id of the filter to apply
	 * @param frameId Id of the frame to apply
	 * @return {@code true} on success or {@code false} on failure
	 */
	public static boolean processFile(Context context, int themeId, int pageId, String inputFile, int filterId, int frameId) {
		return processFileWithOptions(context, themeId, pageId, inputFile, filterId, frameId, false);
	}

	/**
	 * Process input file with filter and frame according to album's settings for one slide.
	 *
	 * @param context The app context
	 * @param themeId Id of the theme
	 * @param pageId Id of the page
	 * @param inputFile The absolute path of the file to process
	 * @param filterId Id of the filter to apply
	 * @param frameId Id of the frame to apply
	 * @param forceDeleteOriginal True to keep the original file regardless of the settings
	 * @return {@code true} on success or {@code false} on failure
	 */
	public static boolean processFileWithOptions(Context context, int themeId, int pageId, String inputFile, int filterId, int frameId, boolean forceDeleteOriginal) {
		// Stays true only while every step succeeds; each later step runs only if the earlier ones
		// did.
		boolean retVal = true;

			// Get current slide settings.
			SlideSettings settings = GroupThemes.getThemePages(themeId).getCollection(pageId);
			// Nothing is done when there is no filter, no frame and no date to stamp.
			boolean needToBatchProcess = SlideSettings.isAnyNonZero(filterId, frameId, settings.isFrameDate());

			if ( ! needToBatchProcess){
				Log.e(TAG, "BatchBunnable, needToBatchProcess() is false");
				retVal = false;
			} else {
				
				
				// The work is done on a resized temporary copy, so the input file is untouched
				// until the end.
				String tempFilePath = UtilBmp
						.resizeAndSaveImage(context, inputFile, null);

				if (tempFilePath == null) {
					Log.e(TAG, "BatchBunnable, tempFilePath is null");
					retVal = false;

				} else {

					// Apply Filter to input image and return the resized bitmap.
					Bitmap getEffectedBitmap = EffectController
							.getTransformedBitmap(context
									, filterId
									, tempFilePath);

					if (getEffectedBitmap == null) {
						Log.e(TAG, "BatchBunnable, getEffectedBitmap is null");
						retVal = false;
					} else {
						// The temporary file is deleted once the filtered bitmap is in memory.
						File tempFile = new File(tempFilePath);

						if (tempFile.exists())
							tempFile.delete();

						// Stays empty unless the slide stamps the date, which is then formatted in
						// the default locale's medium style.
						String dateText = "";
						if ( settings.isFrameDate() ) {
							DateFormat dateFormater = DateFormat.getDateInstance(
									DateFormat.MEDIUM, Locale.getDefault());
							dateText = dateFormater.format(new Date());
						}

						// A frame id of -1 means no frame is applied.
						if ( - 1 != frameId) {
							getEffectedBitmap = FrameRenderer.render(context, getEffectedBitmap, "", dateText, frameId);

							if (getEffectedBitmap == null) {
								Log.e(TAG, "BatchBunnable, getBitmapWithFrame is null");
								retVal =  false;
							}
						}

						if ( retVal ) {
							final String savePath = settings.getThemeDisplayPath();

							if (savePath == null) {
								Log.e(TAG, "BatchBunnable, savePath is null");
								retVal =  false;
							} else {

								// Save filtered image in Gallery
								String newSaveName = CommonUtils.makeUniqueFileName(savePath,
										CommonUtils.stripExtension(new File(inputFile).getName()));
								if (newSaveName == null) {
									Log.e(TAG, "BatchBunnable, newSaveName is null");
									retVal =  false;
								} else {

									try {
										// If the save fails, the bitmap is recycled and false is
										// returned at once, and the original is kept.
										UtilBmp.saveJpegToMediaStore(getEffectedBitmap, savePath, newSaveName);
									}
									catch(Exception ex) {
										UtilBmp.safeRecycle2(getEffectedBitmap);
										Log.e(TAG, "BatchBunnable, saveBitmapAsImageContent is failed");
										ex.printStackTrace();
										return false;
									}

									// Remove input images if necessary.
									if ( ! forceDeleteOriginal && ! settings.isSaveOriginal() ) {
										// The original is removed from disk and from the media
										// store, and only after a successful save.
										UtilBmp.deleteFile(inputFile);
										UtilBmp.deleteMediaByPath(inputFile);
									}

									// Recycling
									UtilBmp.safeRecycle2(getEffectedBitmap);
								} //newSaveName not null
							} //savePath not null
						} // retVal
					} // Add frame
				} // tempFilePath !null
			} // processing needed
		return retVal;
	}

}
