package com.alvoro.photogram.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alvoro.photogram.PApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static bitmap helpers for loading, orienting, flipping, scaling and saving images, and for
 * keeping MediaStore rows in line with files on disk.
 */
public class UtilBmp {

	private final static String LOG_TAG = "UtilBmp";
	
	public final static String JPG_MIME_TYPE = "image/jpg";
	public final static String JPG_EXTENSION = ".jpg";
	
	/**
	 * Native JPEG writer; callers treat a return of 0 as failure and fall back to Bitmap.compress.
	 */
	public native static int saveJpeg( final Bitmap bm, final int quality, final String fileName);
	
	/**
	 * Recycles bitmap safely.
	 * @param bitmap Bitmap object.
	 * @return success
	 */
	public static boolean safeRecycle2(Bitmap bitmap)
	{
		// Null input and an already recycled bitmap both count as success; false only when
		// recycle() throws.
		boolean success = true;
		if (bitmap != null) {
			try {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "safeRecycle(), Exception: " + e);

				success = false;
			}
		}

		return success;
	}

	/**
	 * gets media uri from its full path
	 * @param sFileName full path of file
	 * @return uri error - if uri is not found.
	 */
	public static Uri getUriFromPath(String sFileName)
	{
		Uri uri = null;
		File file = new File(sFileName);
		if (file.exists()) {
				uri = Uri.fromFile(file);
		} else {
			Log.e(LOG_TAG, "file not exist? - " + sFileName);
		}
		return uri;
	}
	
	/**
	 * deletes media by uri.
	 * @param uri uri path
	 * @return success
	 */
	public static boolean deleteMediaByUri(Context context, Uri uri)
	{
		int n = context.getContentResolver().delete(uri, null, null);
		return n > 0;
	}
	
	/**
	 * deletes file if it exists.
	 * @param fullPath full path of file
	 * @return success
	 */
	public static boolean deleteFile(final String fullPath)
	{
		boolean success = false;
		File fileDeletion = new File(fullPath);
		if (fileDeletion.exists()) { 
			success = fileDeletion.delete();
		}
		
		return success;
	}
	
	public static boolean deleteMediaByPath(String fullPath)
	{
		// The path is quoted with sqlEscapeString so a quote in a file name cannot break the where
		// clause.
		final String where = MediaStore.MediaColumns.DATA + "=" + DatabaseUtils.sqlEscapeString(fullPath);
		int numberDeleted = PApp.getAppContext().getContentResolver().delete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
		return numberDeleted > 0;
	}

	public static void deleteAllFilesInFolder2(final String bcamPhotosFolder)
	{

		File directory = new File(bcamPhotosFolder);
		if (directory.exists()) {
			String arrayFileName[] = directory.list();
			if (arrayFileName != null) {
				// Counts files found, not deletions that succeeded. The .nomedia marker is kept so
				// the media scanner keeps skipping this folder.
				int deleted = 0;
				for (int i = 0; i < arrayFileName.length; i++) {
					final String fileName = arrayFileName[i];
					if (!".nomedia".equalsIgnoreCase(fileName)) {
						File file = new File(bcamPhotosFolder, fileName);
						if (file.exists()) {
							file.delete();
							deleted++;
						}
					}
				}

				Log.v(LOG_TAG, "deleteAllFilesInFolder(), deleted: " + deleted);
			}
		}
	}
	
	/** True when the file at path does not decode as an image. */
	public static boolean isUnsupportedImage(Context context, String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o.outWidth <= 0;
	}

	public static Bitmap loadBitmapDefault(Context context, final String imageFile)
	{
		return loadBitmapScaled(context, imageFile, CommonUtils.getTargetResolution(), CommonUtils.getTargetResolution());
	}

	/**
	 * Gets bitmap from the file given.
	 * @param context context
	 * @param imageFile image file
	 * @param reqWidth required min width
	 * @param reqHeight required min height
	 * @return bitmap
	 */
	public static Bitmap loadBitmapScaled(Context context, final String imageFile, final int reqWidth, final int reqHeight) {
		Bitmap bmp = null;

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// First pass reads only the size into o.outWidth/outHeight; no pixels are allocated.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile, o);

		// Calculate inSampleSize
		o.inSampleSize = calculateInSampleSize(o, reqWidth, reqHeight);

        // A mutable result can be drawn on through a Canvas.
        if (Integer.parseInt(Build.VERSION.SDK) >= 11) { //android11's BitmapFactory.Options has inMutable
            o.inMutable = true;
        }
		
		// Decode bitmap with inSampleSize set
		o.inJustDecodeBounds = false;
		
		try {
			bmp = BitmapFactory.decodeFile(imageFile, o);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	
	/**
	 * Each OutOfMemoryError retries with the sample size doubled, e.g. 1, 2, 4, quartering the
	 * pixel count each time.
	 */
	private static Bitmap getResizedBitmap(final String filePath, final int sample){
	    
		FileInputStream fis;
		Bitmap bm = null;
	    
	    try {
	        fis = new FileInputStream(filePath);
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = sample;
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        
	        bm = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);        
	        fis.close();
	        Log.i(LOG_TAG, "getResizedBitmap");
	    
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch(OutOfMemoryError e)
	  	{
	  		e.printStackTrace();
	  		bm = getResizedBitmap(filePath, sample*2);
	  		
	  		Log.i(LOG_TAG, "getResizedBitmap OutOfMemoryError  getResizedBitmap again");
	  		
	  	}

	    
	    return bm;
	}
	
	/**
	 * gets absolute path from uri.
	 * @param context context
	 * @param uri uri
	 * @return path, a default path if not found, null on error.
	 */
	public static String getPathFromUri(Context context, Uri uri)
	{
		String[] projection = new String[] { MediaStore.Images.ImageColumns.DATA };
		String filePath = null;
		
		try {
			
		
			// No row gives a default path in the photo folder; a query exception gives null.
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				int fileColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				filePath = cursor.getString(fileColumn);
			} else {
				Log.i(LOG_TAG, "can't find file from this uri - " + uri);
				filePath = AppPaths.PHOTO_FOLDER + "/CameraAce" + JPG_EXTENSION;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return filePath;
	}
	
	/**
	 * gets display name from uri.
	 * @param context app context
	 * @param uri uri
	 * @return display name, null if not found.
	 */
	public static String getDisplayName(Context context, Uri uri)
	{
		String displayName = null;
		
		String[] projection = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME};
		
		// Returns null when the query yields no cursor or no row.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
				cursor.moveToFirst();
				displayName = cursor.getString(displayNameColumn);
			}
		}

		return displayName;
	}

	/**
	 * Rotate bitmap by angle
	 * @param context
	 * @param bitmap
	 * @Param recycle (bitmap - release memory?)
	 * @return bitmap rotated.
	 */
	public static Bitmap rotateBitmap(Context context, Bitmap bitmap, int angle, boolean recycle)
	{
		Bitmap bmpOut = null;
		
		// The sign is kept: 450 becomes 90, -90 stays -90.
		angle = angle % 360;
		
		Log.i(LOG_TAG, "angle " + angle);
		if (angle == 0) {
			Log.i(LOG_TAG, "no need to make, angle is " + angle);
			// Angle 0 returns the same instance and never recycles, whatever recycle says.
			bmpOut = bitmap;
		} else {
			// create matrix
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			
			try {
				// rotate bitmap
				if (bitmap != null) {
					bmpOut = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// On OutOfMemoryError the input is returned unrecycled so the caller still holds a
				// valid bitmap.
				return bitmap;
			}
			
			// recycle
			if (recycle) {
				safeRecycle2(bitmap);
				System.gc();
			}
		}
		
		return bmpOut;
	}
	
	
	/**
	 * Flip a bitmap.
	 * @param context context
	 * @param bitmap input bitmap
	 * @param flipType flip type.
	 * @return flipped bitmap
	 */
	public static Bitmap flipBitmap(Context context, Bitmap bitmap, int flipType) {
		return flipBitmapRecycling(context, bitmap, flipType, true);
	}
	
	/**
	 * Flip a bitmap.
	 * @param context context
	 * @param bitmapInput input bitmap
	 * @param flipType flip type.
	 * @param recycle (bitmapInput - release memory?)
	 * @return flipped bitmap
	 */
	public static Bitmap flipBitmapRecycling(Context context, Bitmap bitmapInput, int flipType, boolean recycle) {
		Bitmap bmpOut = null;

		// create matrix
		Matrix matrix = new Matrix();

		Log.d(LOG_TAG, "flipType = " + flipType);
		// 3 mirrors vertically, 2 horizontally, 5 both ways, which equals a 180 rotation. Any
		// other value keeps the identity matrix.
		if (flipType == 3) {
			matrix.preScale(1.0f, -1.0f);
		} else if (flipType == 2) {
			matrix.preScale(-1.0f, 1.0f);
		} else if (flipType == 5) {
			matrix.preScale(-1.0f, -1.0f);
		} else if (flipType == 4) {
			// Type 4 returns the input itself and skips recycling.
			return bitmapInput;
		}

		try {
			// flip bitmap
			if (bitmapInput != null) {
				bmpOut = Bitmap.createBitmap(bitmapInput, 0, 0, bitmapInput.getWidth(), bitmapInput.getHeight(), matrix, false);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On failure the input is returned unrecycled, even when recycle is true.
			return bitmapInput;
		}catch (Exception e) {
			e.printStackTrace();
			return bitmapInput;
		}

		// recycle
		if (recycle) {
			safeRecycle2(bitmapInput);		
			System.gc();
		}		

		return bmpOut;
	}

	/**
	 * Transforms a bitmap.
	 * @param context context
	 * @param bitmapInput The source bitmap
	 * @param matrix The transformation to apply to the bitmap
	 * @return transformed bitmap
	 */
	public static Bitmap transformBitmap(Context context, Bitmap bitmapInput, Matrix matrix) {
		// The input is never recycled here; the caller owns both the input and the result.
		Bitmap bmpOut = bitmapInput;
		
		if (matrix != null)
		{
			try {
				// transform bitmap
				if (bitmapInput != null) {
					bmpOut = Bitmap.createBitmap(bitmapInput, 0, 0, bitmapInput.getWidth(), bitmapInput.getHeight(), matrix, false);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return bitmapInput;
			}catch (Exception e) {
				e.printStackTrace();
				return bitmapInput;
			}
		
			System.gc();
		}
		
		return bmpOut;
	}

	/**
	 * Captures given view's drawing, as a bitmap.
	 * 
	 * @param v
	 *            the view
	 * 
	 * @return bitmap
	 */
	public static Bitmap captureView(final View v, final int width, final int height)
	{
		// The bitmap has the given size, not the view's; drawing uses the view's current layout.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		v.draw(canvas);
		return b;
	}
	
	/**
	 * saves jpeg to media store.
	 * @param bitmap image bitmap
	 * @param path path
	 * @param title title
	 * @return uri
	 */
	public static Uri saveJpegToMediaStore(Bitmap bitmap, final String path, final String title)
	{
		File file = new File(path, title + JPG_EXTENSION);
		
		// Any existing row for this path is removed first, so re-saving the same name does not
		// leave two rows.
		deleteMediaByPath(file.getAbsolutePath());
		
		final ContentValues values = new ContentValues();
		
		values.put(Images.Media.TITLE, file.getName());
		values.put(Images.Media.DISPLAY_NAME, file.getName());
		
		values.put(Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);// store the timestamp in seconds
		values.put(Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);	// seconds only.

		values.put(Images.Media.MIME_TYPE, JPG_MIME_TYPE);
		values.put(Images.Media.DATA, file.getAbsolutePath());

		return writeJpegToUri(values, bitmap, file);
	}
	
	private static Uri writeJpegToUri(final ContentValues values, final Bitmap bitmap, final File file)
	{
		final ContentResolver resolver = PApp.getAppContext().getContentResolver();
		// The row is inserted before the file is written, so the size is filled in afterwards.
		Uri url = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

		// if native method fails, let normal one proceed.
		if (saveJpeg(bitmap, 100, file.getAbsolutePath()) == 0) {
			// save to file
			try {
				OutputStream out = resolver.openOutputStream(url);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// update file size in the database
		final long size = new File(file.getAbsolutePath()).length();
		final ContentValues sizeValue = new ContentValues();
		sizeValue.put(MediaStore.MediaColumns.SIZE, size);

		resolver.update(url, sizeValue, null, null);
		
		return url;
	}
	
	private static Uri writePngToUri(final ContentValues values, final Bitmap bitmap, final File file)
	{
		final ContentResolver resolver = PApp.getAppContext().getContentResolver();
		Uri url = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

		// save to file
		try {
			OutputStream out = resolver.openOutputStream(url);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// update file size in the database
		final long size = new File(file.getAbsolutePath()).length();
		final ContentValues sizeValue = new ContentValues();
		sizeValue.put(MediaStore.MediaColumns.SIZE, size);

		resolver.update(url, sizeValue, null, null);
		
		return url;
	}
	

	/**
	 * saves jpeg to file.
	 * @param bitmap image bitmap
	 * @param path path
	 * @param fileName filename (no extenstion)
	 * @return uploadpath
	 */
	public static String saveJpegToFolder(Bitmap bitmap, final String path, final String fileName)
	{
		return writeJpegToFolder(bitmap, path, fileName, 100);
	}
	

	/**
	 * saves jpeg to file.
	 * @param bitmap image bitmap
	 * @param path path
	 * @param fileName filename (no extenstion)
	 * @param quality quality 
	 * @return uploadpath
	 */
	public static String saveJpegToFolderWithQuality(Bitmap bitmap, final String path, final String fileName, int quality)
	{
		return writeJpegToFolder(bitmap, path, fileName, quality);
	}

	private static String writeJpegToFolder(Bitmap bitmap, final String folder, final String fileName, int quality)
	{
		String uploadPath = null;

		// check folder
		File folderFile = new File(folder);
		if (!folderFile.exists()) {
			// mkdirs also creates missing parent folders.
			folderFile.mkdirs();
		}

		// full path
		final String newFileName = new String(fileName) + JPG_EXTENSION;
		final String fullPath = folder + "/" + newFileName;

		// if native method fails, let normal one proceed.
		if (saveJpeg(bitmap, quality, fullPath) == 0) {
			FileOutputStream fos = null;
			File file = new File(folder, newFileName);

			boolean success = false;
			
			try {
				file.createNewFile();
				fos = new FileOutputStream(file);
				success = bitmap.compress(Bitmap.CompressFormat.JPEG,
						quality, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// If the stream never opened, fos is null and the resulting
					// NullPointerException is caught below.
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			}

			// Null is returned when compress reports failure or the file could not be created.
			if (success) 
			{
				uploadPath = file.getAbsolutePath();
			}
		}
		else
		{
			uploadPath = fullPath;
		}

		return uploadPath;
	}

	/**
	 * saves png to file.
	 * @param bitmap image bitmap
	 * @param path path
	 * @param fileName filename (no extenstion)
	 * @return uploadpath
	 */
	public static String savePngToFolder(Bitmap bitmap, final String path, final String fileName)
	{
		// Unlike the JPEG writer, the folder is not created here and no native writer is tried.
		String uploadPath = null;
		// write to bitmap.
		FileOutputStream fos = null;
		
		final String newFileName = new String(fileName) + ".png";
		File file = new File(path, newFileName);

		boolean success = false;
		
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		if (success) {
			uploadPath = file.getAbsolutePath();
		}
		
		return uploadPath;
	}
	
	/**
	 * get Rotation Degrees
	 * @param path pathToFile
	 * @return degrees
	 */
	public static int getRotationDegrees(String path) {
		// Get Exif Orientation
		int orientation = getExifOrientation(path);
		int degrees = 0;
		// Convert exifOrientation to degrees
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		}
		
		return degrees;
	}
	
	/**
	 * Reads image file's orientation.
	 * @param file full path of file. (jpeg only)
	 * @return orientation (Exif interface's ''no value!'' if not defined)
	 *         0 - not defined.
	 *         1 - horiz normal
	 *         2 - horiz flip
	 *         3 - 180 rotate
	 *         4 - vertical flip
	 *         5 - 270 rotate + horiz flip
	 *         6 - 90 rotate (clockwise - obj rotates right)
	 *         7 - 90 rotate + horiz flip
	 *         8 - 270 rotate (counter clock - obj rotates left)
	 */
	public static int getExifOrientation(final String file)
	{
		String sOrientation = "";
		
		try {
			ExifInterface ei = new ExifInterface(file);
			sOrientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 0 means no tag, an unreadable file or a non-numeric tag.
		int orientation = 0;
		if (sOrientation == null) {
			Log.i(LOG_TAG, "no exif tag");
		} else {
			try {
				orientation = Integer.valueOf(sOrientation);
			} catch (NumberFormatException e) {
				Log.i(LOG_TAG, "exif tag not a number");
			}
		}
		
		return orientation;
	}

	
	/**
	 * Applies exif orientation. 
	 * @param file input full path of file (jpeg only)
	 * @param bm input bitmap
	 * @return modified, output bitmap.
	 */
	public static Bitmap applyExifOrientation(final String file, final Bitmap bm)
	{
		// Ownership: whenever a new bitmap is produced, bm is recycled, so callers must use only
		// the returned bitmap.
		Bitmap bmOut = null;
		
		if (file == null) {
			Log.i(LOG_TAG, "GetExifOrientation(), file name is null");
			bmOut = bm;
		} else if (bm == null) {
			bmOut = null;
		} else {
			String sOrientation = "";
			
			try {
				ExifInterface ei = new ExifInterface(file);
				sOrientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
			} catch (IOException e) {
				e.printStackTrace();
			}

			int orientation = 0;
			if (sOrientation == null) {
				Log.i(LOG_TAG, "no exif tag");
			} else {
				try {
					orientation = Integer.valueOf(sOrientation);
				} catch (NumberFormatException e) {
					Log.i(LOG_TAG, "exif tag not a number");
					// An unparsable tag returns the input untouched and not recycled.
					return bm;
				}
			}

			Matrix matrix = new Matrix();
			switch (orientation) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				// flip bitmap
				matrix.postScale(-1, 1);
				matrix.postTranslate(bm.getWidth(), 0);
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;

			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix.postRotate(180);
				matrix.postScale(-1, 1);
				matrix.postTranslate(bm.getWidth(), 0);
				break;

			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;

			// Rotate 90, then mirror; the translate moves the mirrored image back into positive
			// x.
			case ExifInterface.ORIENTATION_TRANSPOSE: // rotate 90 and flip
														// horiz
				matrix.postRotate(90);
				matrix.postScale(-1, 1);
				matrix.postTranslate(bm.getWidth(), 0);
				break;

			case ExifInterface.ORIENTATION_TRANSVERSE: // rotate 270 and flip
														// horiz
				matrix.postRotate(270);
				matrix.postScale(-1, 1);
				matrix.postTranslate(bm.getWidth(), 0);
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;

			default:
				// Orientation 0, 1 or an unknown value returns the input itself without recycling.
				return bm;
			}

			try {
				bmOut = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), matrix, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// bm is recycled even if createBitmap threw, in which case null is returned.
			if (safeRecycle2(bm)) {
			}
		}
		
		return bmOut;
	}
	

	/**
	 * Scales bitmap to max.
	 * 
	 * @param bitmap
	 *            bitmap
	 * @param maxSize
	 *            maximum resolution.
	 * @return scaled bitmap output (needs to be safeRecycled by caller)
	 */
	public static Bitmap scaleBitmapToMax(Bitmap bitmap, final int maxSize) {
		Bitmap bmOutput = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// The longer side becomes maxSize and the other keeps the ratio: 4000x3000 with
			// maxSize 1024 gives 1024x768. A square image takes the portrait branch and becomes
			// maxSize by maxSize.
			int reqWidth = 0, reqHeight = 0;

			if (width > height) {
				//landscape
				reqWidth = maxSize;
				reqHeight = (int) (height * ((float) maxSize / width));

			} else {
				//portrait
				reqWidth = (int) (width * ((float) maxSize / height));
				reqHeight = maxSize;

			}

			try {
			// The input is not recycled; caller owns both bitmaps.
			bmOutput = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
			} catch (Throwable t) {
				t.printStackTrace();
				bmOutput = null;
			}
		}

		return bmOutput;
	}

	/**
	 * Calculates in sample size.
	 * @param options options
	 * @param reqWidth req width
	 * @param reqHeight req height
	 * @return in sample size.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    // Returns 1 when the image already fits, including when bounds could not be read.
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        // The ratio uses the shorter side, rounded: 4000x3000 against 1024x1024 gives
	        // round(3000/1024) = 3.
	        if (width > height) {
	            inSampleSize = Math.round((float)height / (float)reqHeight);
	        } else {
	            inSampleSize = Math.round((float)width / (float)reqWidth);
	        }
	    }
	    return inSampleSize;
	}
	
	/**
	 * Decode resampled file.
	 * @param filePath file path
	 * @param reqWidth required width
	 * @param reqHeight required height
	 * @return bitmap decoded.
	 */
	public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {

	    // Two passes: bounds only, then the real decode with the computed sample size. Returns
	    // null if decoding fails.
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Inserts photo information to media db table.
	 * @param path path to the file
	 * @param photoInfo photo info
	 * @return uri inserted.
	 */
	public static Uri insertPhotoInfo(final String path, final PPhotoInfo photoInfo)
	{
		File file = new File(path);
		// The title is the name up to the last dot, e.g. IMG_1.jpg gives IMG_1.
		String data = file.getName();
		String title = CommonUtils.substringSafe(data, 0, data.lastIndexOf("."));
		
		final ContentValues values = new ContentValues();
		
		values.put(Images.Media.TITLE, title);
		values.put(Images.Media.DISPLAY_NAME, data);
		
		values.put(Images.Media.DATE_ADDED, photoInfo.dateAddedSeconds);	// store the timestamp in seconds
		values.put(Images.Media.DATE_MODIFIED, photoInfo.dateModifiedText);
		values.put(Images.Media.SIZE, photoInfo.size);

		values.put(Images.Media.MIME_TYPE, photoInfo.mimeType);
		values.put(Images.Media.DESCRIPTION, photoInfo.description);
		
		values.put(Images.Media.PICASA_ID, photoInfo.picasaId);
		values.put(Images.Media.LATITUDE, photoInfo.latitude);
		values.put(Images.Media.LONGITUDE, photoInfo.longitude);
		values.put(Images.Media.DATE_TAKEN, photoInfo.dateTaken);
		values.put(Images.Media.ORIENTATION, photoInfo.orientation);
		
		values.put(MediaStore.MediaColumns.DATA, path);

		
		return PApp.getAppContext().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);	
	}

	/**
	 * resizes image & saves at the photo folder.
	 * @param path full path
	 * @param imageSize image width, height output.
	 * @return saved path.
	 */
	public static String resizeAndSaveImage(Context context, final String path, Point imageSize)
	{
		String savedPath = null;
		
		int targetResolution = CommonUtils.getTargetResolution();
		
		// Returns null when the file cannot be decoded; nothing is written then.
		Bitmap bitmap = loadBitmapDefault(context, path);
		if (bitmap != null) {
			// apply exif orientation
			Bitmap rotated = UtilBmp.applyExifOrientation(path, bitmap);

			if (imageSize != null) {
				// Reports the size after orientation but before scaling down.
				imageSize.x = rotated.getWidth();
				imageSize.y = rotated.getHeight();
			}

			Bitmap scaled = null;

			// Scaled down only when either side exceeds the target; otherwise the same bitmap is
			// saved.
			if (rotated.getWidth() > targetResolution || rotated.getHeight() > targetResolution) {
				scaled = UtilBmp.scaleBitmapToMax(rotated, targetResolution);
			} else {
				scaled = rotated;
			}
			
			// target path - modify.
			String fileName = CommonUtils.stripExtension(new File(path).getName());

			// Saved under the photo folder with the source base name and .jpg, replacing any file
			// of that name.
			savedPath = saveJpegToFolder(scaled, AppPaths.PHOTO_FOLDER, fileName);

			// release bitmap
			UtilBmp.safeRecycle2(rotated);
			UtilBmp.safeRecycle2(scaled);
			System.gc();
		}
		
		return savedPath;
	}


	/**
	 * Determine if the image is Landscape or Portrait.
	 * 
	 * @param bmOrg bitmap
	 * @return boolean
	 */
	public static boolean isLandscape(Bitmap bmOrg) {
		if ((bmOrg != null) && (bmOrg.getWidth() > bmOrg.getHeight())) {
			return true;
		}
		return false;
	}
	

	public static boolean isPrivatePhoto(Context context, String photoPath) {
		boolean isPrivate = false;
		if (!TextUtils.isEmpty(photoPath)) {
			final String[] projection = new String[] { Images.ImageColumns.IS_PRIVATE };
			final Cursor cur = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, projection, Images.ImageColumns.DATA + "=? ", new String[] { photoPath }, null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					int column = cur.getColumnIndexOrThrow(Images.ImageColumns.IS_PRIVATE);
					cur.moveToFirst();
					// A stored 1 means private; a missing row means not private.
					isPrivate = 1 == cur.getInt(column) ? true : false;
				} else {
					isPrivate = false;
				}
				cur.close();
			}
			Log.i(LOG_TAG, "can't find file from this path - " + photoPath);
		}

		return isPrivate;
	}
}
