/*
 * Static helpers shared across the app: device limits such as memory and target image resolution,
 * file-name and path slicing, copying, moving and downloading photos into collection folders,
 * MediaStore lookups and inserts, dialog and keyboard handling, face-region geometry, music
 * identification and theme preference migration. Many methods catch their own exceptions and fall
 * back to a default such as null, -1, false, 0 or the input unchanged. copyFile instead lets
 * IOException through to saveCopiedPhoto and downloadPhoto, which turn it into an error result.
 * substringSafe underlies most of the string slicing, so an index of -1 from indexOf yields the
 * whole input rather than an exception. Several methods share state through DefaultPrefs, PApp's
 * application context and GroupThemes.
 */
package com.alvoro.photogram.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.FolderSelectionAdapter;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.music.PMusicDownloadActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CommonUtils {
	
	public static final String TAG = "UtilCommon" ;
	
	/**
	 * Pixel sizes returned by getTargetResolution.
	 */
	private static final int HIGH_RESOLUTION = 2560;
	private static final int MID_RESOLUTION = 1280;
	private static final int LOW_RESOLUTION = 800;
	/**
	 * Compared by exact, case-sensitive equality with the value stored under KEY_MAX_RESOLUTION;
	 * only an equal string selects HIGH_RESOLUTION.
	 */
	private static final String MAX_RESOLUTION_LABEL = "WQXGA";
	
	public static boolean isOldSdk() {
		return Build.VERSION.SDK_INT <= 10;
	}

	/**
	 * Reads only the first line of /proc/meminfo, which the kernel reports in kB, and converts it
	 * to MB. Any IOException leaves the 1000 MB default. Being synchronized, concurrent calls run
	 * one at a time.
	 */
	public synchronized static int getTotalMemoryMb() {
		RandomAccessFile reader = null;
		int totalMemory = 1000;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			String load = reader.readLine();

			// first line is "MemTotal: <n> kB"
			String[] strValue = load.split(" kB")[0].split(" ");
			// Taking the last space-separated token skips the variable run of padding: "MemTotal:
			// 3918000" splits into "MemTotal:", several empty tokens, and finally "3918000".
			totalMemory = Integer.parseInt(strValue[strValue.length - 1]);
			// Integer division happens before Math.round, so the value is truncated: 3918000 /
			// 1024 gives 3826 MB.
			totalMemory = Math.round(totalMemory / 1024);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return totalMemory;
	}
	
	/**
	 * Copies one string from the application's manifest meta-data into DefaultPrefs under
	 * prefName. A null package manager only logs. A missing meta-data bundle raises a
	 * NullPointerException, which the generic handler catches and logs, leaving the preference
	 * unchanged. An absent key passes null on to DefaultPrefs.putString.
	 */
	public static void initMetaDataPrefs2(Context context , String metaDataName , String prefName)
	{
		PackageManager packageManager = context.getPackageManager();
		if(packageManager == null)
		{
			Log.d(TAG , "initMetaDataPrefs(), " + "PackageManager is null");
		}else{
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

				DefaultPrefs.putString(prefName, appInfo.metaData.getString(metaDataName));
			} catch (NameNotFoundException e) {
				Log.d(TAG , "initMetaDataPrefs(), " + "Package name not found.");
			} catch(Exception e){
				Log.d(TAG , "initMetaDataPrefs(), " + "Package name not found with unknown exception.");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Lazily fills the preference: the first call finding nothing stored reads the value from
	 * manifest meta-data, and later calls read the stored value directly.
	 */
	public static String getMaxResolution(Context context)
	{
		String resolution = DefaultPrefs.getString("KEY_MAX_RESOLUTION");
		
		if(resolution == null){
			initMetaDataPrefs2(context , "com.alvoro.cameraace.resolution" , "KEY_MAX_RESOLUTION");
			resolution = DefaultPrefs.getString("KEY_MAX_RESOLUTION");
		}
		
		return resolution;
	}
	
	/**
	 * Chooses the working image size. A total RAM figure of 512 or less gives LOW_RESOLUTION (800)
	 * without consulting the manifest value. Otherwise HIGH_RESOLUTION (2560) is chosen only when
	 * the max-resolution label equals MAX_RESOLUTION_LABEL, and MID_RESOLUTION (1280) for anything
	 * else, including a missing label.
	 */
	public static int getTargetResolution() {
		int target = CommonUtils.MID_RESOLUTION; 
		if(PApp.getTotalRam() <= 512){
			target = CommonUtils.LOW_RESOLUTION;
		}else{
			//check max resolution;
			String maxRes = getMaxResolution(PApp.getAppContext());
			
			if(!TextUtils.isEmpty(maxRes) && maxRes.compareTo(CommonUtils.MAX_RESOLUTION_LABEL) == 0){
				target = CommonUtils.HIGH_RESOLUTION;
			}
		}
		
		return target;
	}
	
	/**
	 * Returns the photo's EXIF capture time, formatted for display with date, time, year and
	 * abbreviated month. The current time is used instead when the file has no DateTime tag or
	 * cannot be read. An unparseable tag keeps the current-time string set at the start.
	 */
	public static String getExifDateString(Context context, String filePath) {
		String datetime = DateUtils.formatDateTime(context, new Date().getTime(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
		try {
			ExifInterface exif = new ExifInterface(filePath);
			String madeTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
			Log.d(TAG,"filePath = " + filePath + " madenDate = " + madeTime);
			if (madeTime == null) {
				datetime = DateUtils.formatDateTime(context,
						new Date().getTime(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_YEAR
						| DateUtils.FORMAT_ABBREV_MONTH);

			} else {
				// EXIF writes DateTime with colons in the date part as well as in the time, so
				// this pattern is needed rather than a dash form.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy:MM:dd HH:mm:ss", Locale.getDefault());
				Date date = null;
				try {
					date = formatter.parse(madeTime);
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
				// date stays null after a ParseException, so datetime keeps the current-time
				// string.
				if (date != null) {
					datetime = DateUtils.formatDateTime(context,
							date.getTime(),
							DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_YEAR
							| DateUtils.FORMAT_ABBREV_MONTH);
				}
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			datetime = DateUtils.formatDateTime(context, new Date().getTime(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR
					| DateUtils.FORMAT_ABBREV_MONTH);
		}
		
		return datetime;
	}

	/**
	 * Builds a stamp usable in file names, using dashes and an underscore with no colons or
	 * spaces, in the resource configuration's locale. Any exception falls back to the raw
	 * millisecond value as text.
	 */
	public static String formatTimestampName(Context context, long timestamp) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd_HH-mm-ss", context.getResources()
							.getConfiguration().locale);
			return dateFormat.format(timestamp);
		} catch (Exception ex) {
			return String.valueOf(timestamp);
		}
	}
	
	/**
	 * Null or empty paths return false without touching the file system.
	 */
	public static boolean fileExists(String filePath)
	{
		boolean ret = false;
		File file = null;
		
		if(!TextUtils.isEmpty(filePath)){
			file = new File(filePath);
			if(file != null){
				ret = file.exists();
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns whether the file existed before the call, not whether deletion succeeded. With
	 * deleteIfExists false it is only an existence check, and the result of File.delete is
	 * ignored.
	 */
	public static boolean deleteFile(String filePath , boolean deleteIfExists)
	{
		boolean ret = false;
		File file = new File(filePath);
		if(fileExists(filePath)){
			if(deleteIfExists){
				file.delete();
			}
			ret = true;
		}else{
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * The first character is upper-cased and the rest lower-cased, both in the default locale:
	 * "hELLO wORLD" becomes "Hello world". Null and empty strings come back as given.
	 */
	public static  String capitalize(String str) {
		if(str == null || str.equals("")){
			return str;
		}
		
		String retString = str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1).toLowerCase(Locale.getDefault()); 
		
		return retString;
	}
	
	public static String getBaseNameFromUri(Uri imageUri)
	{
		Date d;
		String ret = null;
		if(imageUri != null)
		{
			if(imageUri.toString().startsWith("file://"))
			{
				d = new Date(System.currentTimeMillis());
				// Spaces and dots are removed from the locale's default date format. Hour, minute
				// and second are then appended without padding, so 9:05:07 appends "957".
				String yearM = "Photo_" + DateFormat.getDateInstance().format(d).replace(" ", "").replace(".", "");
				ret = yearM +  d.getHours() +  d.getMinutes() + d.getSeconds();
			}else{
				ret = UtilBmp.getDisplayName(PApp.getAppContext(), imageUri);
			}
			
		}
		
		
		if(ret != null){
			// The match is case-sensitive, so ".JPG" is kept. These suffixes lose four characters
			// and ".jpeg" loses five.
			if(ret.endsWith(".jpg") || ret.endsWith(".jpg") || ret.endsWith(".bmp") || ret.endsWith(".gif")){
				ret = substringSafe(ret, 0, ret.length() - 4);
			}else if(ret.endsWith(".jpeg")){
				ret = substringSafe(ret, 0, ret.length() - 5);
			}
		}
		
		Log.i(TAG , "ret = " + ret);
		
		return ret;
	}
	
	/**
	 * Negative values and zero both map to 0.
	 */
	public static int clampNonNegative(int value) {
		return value <= 0 ? 0 : value;
	}

	/**
	 * Cuts at the last dot: "a.b.jpg" gives "a.b". Without a dot, lastIndexOf returns -1, which
	 * substringSafe rejects, so the string comes back whole.
	 */
	public static String stripExtension(String in) {
		if (in == null) {
			return null;
		}
		return substringSafe(in, 0, in.lastIndexOf("."));
	}
	
	/**
	 * Recycles each bitmap through UtilBmp.safeRecycle2 and clears its slot, so the caller's array
	 * no longer references them. A null array is ignored.
	 */
	public static void recycleBitmaps(Bitmap[] bitmaps)
	{
		if(bitmaps != null){
			for(int i = 0; i < bitmaps.length; i++)
			{
				UtilBmp.safeRecycle2(bitmaps[i]);
				bitmaps[i] = null;
			}
		}
	}
	
	/**
	 * Works like recycleBitmaps on a jagged two-dimensional array. Null rows are skipped, and the
	 * outer array keeps its rows with every slot cleared.
	 */
	public static void recycleBitmapGrid(Bitmap[][] bitmaps)
	{
		if(bitmaps != null){
			for(int i = 0; i < bitmaps.length; i++)
			{
				if(bitmaps[i] != null){
					for(int k = 0; k < bitmaps[i].length; k++)
					{
						UtilBmp.safeRecycle2(bitmaps[i][k]);
						bitmaps[i][k] = null;
					}
				}
			}
		}
	}
	
	/**
	 * Removes only a lower-case ".mp3" suffix: "song.mp3" gives "song", while "song.MP3" is
	 * unchanged. Null and empty input are returned as is.
	 */
	public static String stripMp3Extension(String audioPath)
	{
		if(TextUtils.isEmpty(audioPath)){
			return audioPath;
		}

		if(audioPath.endsWith(".mp3")){
			audioPath = substringSafe(audioPath, 0 , audioPath.length() - (".mp3").length());
		}

		return audioPath;
	}	

	/**
	 * A music title as a button shows it: a ".mp3" suffix left from a file name is removed.
	 */
	public static String getDisplayTitle(String title)
	{
		return stripMp3Extension(title);
	}
	
	/**
	 * Loads the native image-effect library. A missing or unlinkable library throws an Error, not
	 * an Exception, which is why Error is caught. The activity then shows a non-cancelable error
	 * dialog whose only button finishes it.
	 */
	public static void loadImageEffectLibrary( final Activity activity)
	{

		try {
			System.loadLibrary("jniimgffect");
		}catch(Error e){
			e.printStackTrace();
			String message = activity.getString(R.string.msg_try_again);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.dialog_title_error);
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.okay,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					activity.finish();
				}
			});
			AlertDialog errordlg = builder.create();

			// Goes through safeDialogShow2 so that a finishing activity or an invalid window does
			// not crash the app.
			safeDialogShow2(activity, errordlg);
		}
	}	

	
	/**
	 * Shows the dialog only while the activity is not finishing. BadTokenException, thrown when
	 * the activity's window is no longer valid, is logged, as is any other exception, instead of
	 * reaching the caller.
	 */
	public static void safeDialogShow2(Activity activity, Dialog dlg)
	{
		if(activity == null || dlg == null){
			Log.d(TAG , "safeDialogShow(), activity or dialog is null");
			return;
		}
		
		if  (activity.isFinishing()) {
			Log.d(TAG , "safeDialogShow(), activity is isFinishing() true");
		} else {
			try {
				dlg.show();
			} catch (WindowManager.BadTokenException e) {
				Log.e(TAG , "safeDialogShow(), BadTokenException: " + e.getMessage(), e);
			} catch(Exception e){
				Log.e(TAG , "safeDialogShow(), Exception: " + e.getMessage(), e);
				
			}
		}	
	}	

	/**
	 * Dismisses the dialog only if it is showing and the activity is not finishing; otherwise
	 * nothing happens. Exceptions from dismiss are logged.
	 */
	public static void safeDialogDismiss(Activity activity, Dialog dlg)
	{
		if(activity == null || dlg == null){
			Log.d(TAG , "safeeDialogDismiss(), activity or dialog is null");
			return;
		}
		
		if  (activity.isFinishing()) {
			Log.d(TAG , "safeeDialogDismiss(), activity is isFinishing() true");
		} else {
			if(dlg.isShowing()){
				try {
					dlg.dismiss();
				} catch(Exception e){
					Log.e(TAG , "safeeDialogDismiss(), Exception: " + e.getMessage(), e);
					
				}
			}
		}	
	}		
	
	/**
	 * The target folder is the part of targetCollectionPathName before the first occurrence of
	 * photoInfo.displayName; if that name does not occur, the whole path is used. The extension keeps
	 * its dot. The order is copy, then record photo info, then, on a move, remove the source's
	 * media entry. Any failure returns an error result.
	 */
	public static FileOpResult saveCopiedPhoto(String copiedFilePathName, String targetCollectionPathName, PPhotoInfo photoInfo , int fileOpType) {
		String targetFilePathName = null;
		FileOpResult result = new FileOpResult(
				);
		// A null photoInfo produces an error result without touching any file.
		if (photoInfo == null) {
			result = FileOpResult.applyFileOpError(result , fileOpType);
		} else {
			try {
				// Example: for target "/sdcard/Trip/IMG_1.jpg" and displayName "IMG_1.jpg", the
				// index is 13 and the parent is "/sdcard/Trip/", keeping its trailing slash.
				int collectionPathLen = targetCollectionPathName.indexOf(photoInfo.displayName);
				String parentPathName = substringSafe(targetCollectionPathName
						, 0, collectionPathLen);
				
				// For "IMG_1.jpg" the base is "IMG_1" and the extension, from the next call, is
				// ".jpg".
				String fileBaseName = substringSafe(photoInfo.displayName
						, 0, photoInfo.displayName.lastIndexOf("."));
				String fileExtensionName = substringSafe(photoInfo.displayName
						, photoInfo.displayName.lastIndexOf(".")
						, photoInfo.displayName.length());
				
				// makeUniqueFileName returns the base name with a "(n)" counter when the folder
				// already holds a ".jpg" of that name, for example "/sdcard/Trip/IMG_1(1).jpg".
				targetFilePathName = parentPathName + makeUniqueFileName(parentPathName, fileBaseName) + fileExtensionName;
				
				Log.d(TAG , "dirPath = " + parentPathName + " targetName = " + fileBaseName + " extension = " + fileExtensionName + "\n targetFilePath = " + targetFilePathName);

				
				
				// On a move, copyFile itself deletes the source after copying. An IOException
				// jumps straight to the catch, before any MediaStore change.
				copyFile(copiedFilePathName, targetFilePathName, fileOpType);
				
		        // Runs only after copyFile returned without throwing.
		        UtilBmp.insertPhotoInfo(targetFilePathName, photoInfo);
		        
		        // 1 = move
		        if(fileOpType == 1){
	                // Runs only for a move, after copyFile has already deleted the source file.
	                UtilBmp.deleteMediaByPath(copiedFilePathName);
	            }
			} catch (Exception e) {
				e.printStackTrace();
				// The error result is returned at once, so applyFileOpResult below runs only when
				// every step succeeded.
				result = FileOpResult.applyFileOpError(result , fileOpType);
				return result;
			}
			result = FileOpResult.applyFileOpResult(result , targetFilePathName , fileOpType);
		}
		return result;
	}
	
	
	/**
	 * Downloads imageURL into the temporary download folder as fileNameWithExt. When
	 * existInCollection is true, it then copies the file into targetCollectionPathName under a
	 * unique name, records the photo info and deletes the temporary file. The last-update time is
	 * written before any check, so skipped or failed calls also update it.
	 * targetCollectionPathName is joined to the name without a separator, so it needs a trailing
	 * slash. A null imageURL skips the download but still goes through applyFileOpResult.
	 */
	public static FileOpResult downloadPhoto(String imageURL, String targetCollectionPathName,
			String fileNameWithExt , PPhotoInfo photoInfo , int fileOpType , boolean existInCollection){
		DefaultPrefs.putLong("KEY_LAST_UPDATE_FB_FOLDER", System.currentTimeMillis());

		FileOpResult result = new FileOpResult();
		
		if (photoInfo == null) {
			result = FileOpResult.applyFileOpError(result , fileOpType);
		} else {
			
			
			if(imageURL != null)
			{
				// When the URL string equals the file name, it is treated as a file already in the
				// collection: status 6 and a message are returned with no network access.
				if(imageURL.compareTo(fileNameWithExt) == 0)
				{
					// 6 = file already exists in the collection folder
					result.setStatus(6);
					String alreadyExist = PApp.getAppContext().getString(R.string.toast_file_exist_in_collection);
					result.setMessage(alreadyExist);
					
					return result;
				}
				
				String destinationPath = AppPaths.DOWNLOAD_TEMP_DIR + "/";
				
				HttpURLConnection connection = null;
				OutputStream outputStream = null;
				InputStream inputStream = null;
				try {
					URL url = new URL(imageURL);
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					
					

					File SDCardRoot = new File(AppPaths.DOWNLOAD_TEMP_DIR);
					if(!SDCardRoot.exists())
					{
						// The temporary folder is created on demand before the file is opened.
						SDCardRoot.mkdirs();
					}
					
					/*
					** || Create new file to SDCard
					*/
					File file = new File(destinationPath, fileNameWithExt);
					// createNewFile leaves an existing file in place, and the FileOutputStream
					// below truncates it, so an earlier download with the same name is
					// overwritten.
					file.createNewFile();
					
					/*
					** || Stream used for writing the downloaded data to the file
					*/
					outputStream = new FileOutputStream(file);

					/*
					**|| this is the total size of the file which we are downloading
					*/
					inputStream = connection.getInputStream();
					// getContentLength gives -1 when the server sends no length; the value is only
					// logged.
					int totalSize = connection.getContentLength();

					/*
					**|| Copy the data to the destination stream
					*/
					byte buf[] = new byte[1024];
					int len;
					int downloadedSize =0;
					// read returns -1 at the end of the stream, and the > 0 test also stops on a
					// zero-length read.
					while ((len = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, len);
						downloadedSize += len;
						Log.i("Progress:", "downloadedSize:" + downloadedSize + "  ==  totalSize:" + totalSize);
					}
					
					outputStream.close();
					inputStream.close();
					
					connection.disconnect();
					
					// Without existInCollection, the downloaded file is left in the temporary
					// folder.
					if(existInCollection){
						
						// Holds the base name: "pic.jpg" gives "pic", and the next call gives
						// ".jpg".
						String newFileNameWithExt = substringSafe(fileNameWithExt, 0, fileNameWithExt.lastIndexOf("."));
						
		                		//	calculate extension and then check if it exists in local folder, if so then append 1, 2, 3 etc
						String fileExtensionName = substringSafe(fileNameWithExt
								, fileNameWithExt.lastIndexOf(".")
								, fileNameWithExt.length());                		

						
						// fileNameWithExt is reassigned to the unique name, such as "pic(1).jpg"
						// when "pic.jpg" exists. The copy source must therefore be rebuilt from
						// the base name and extension, not taken from fileNameWithExt.
						fileNameWithExt = makeUniqueFileName(targetCollectionPathName, newFileNameWithExt) + fileExtensionName;
						copyFile(destinationPath + newFileNameWithExt + fileExtensionName, targetCollectionPathName + fileNameWithExt, fileOpType);
						    
						UtilBmp.insertPhotoInfo(targetCollectionPathName + fileNameWithExt, photoInfo);					
						
						// Removes the temporary file. After a move, copyFile has already removed
						// it, so this call finds nothing and returns false.
						deleteFile(destinationPath +  newFileNameWithExt + fileExtensionName, true);
					}
					
					
					
				} catch (Exception e) {

					e.printStackTrace();
					result = FileOpResult.applyFileOpError(result , fileOpType);
					return result;
				}
			}
			
			// Reached for a null URL and after a successful download. After a copy into the
			// collection, the name passed is the unique one.
			result = FileOpResult.applyFileOpResult(result , fileNameWithExt , fileOpType );
		}
		return result;
	}
	
	/**
	 * Returns a base name, without extension, for which collectionPath has no ".jpg" file yet; a
	 * free name is returned unchanged. A name ending in a parenthesised number counts upward from
	 * that number, so "a(3)" becomes "a(4)" or "a(5)". Any other name gets "(1)", "(2)" and so on
	 * appended, so "a" becomes "a(1)". Null input returns null.
	 */
	public static String makeUniqueFileName(String collectionPath, String newFileName) {
		
		String orgFileNameWithoutExt = newFileName;
		
		if(orgFileNameWithoutExt != null)
		{
			//  check if collectionPathName/orgFileNameWithoutExt.jpg exists, if so then this function will return appropriate file number 
			// else original name w/o ext is returned. 
			File fNew = new File(collectionPath , orgFileNameWithoutExt+".jpg");
			if(fNew.exists())
			{
				try {
					int firstPos = -1;
					int endPos = -1;
					// The last '(' and the last ')' are found independently, and text after ')' is
					// kept: "x(2)_v" becomes "x(3)_v". If ')' comes before '(', substringSafe
					// returns the whole name, parsing fails and the catch handles it.
					firstPos = orgFileNameWithoutExt.lastIndexOf('(');
					endPos = orgFileNameWithoutExt.lastIndexOf(')');
					//	check for a name already numbered like name(1)
					if(firstPos != -1 && endPos != -1)
					{
						String numStr = substringSafe(orgFileNameWithoutExt, firstPos + 1, endPos);
						// Text between the parentheses that is not a number throws here. The catch
						// below then appends a new number to the whole name.
						int orgPresetFileNumber = Integer.parseInt(numStr); 
						//	extract text upto '('	
						String strPathTillNumber = substringSafe(
								orgFileNameWithoutExt, 0, firstPos+1);
						
						String strPathAfterNumber = substringSafe(
								orgFileNameWithoutExt, endPos, orgFileNameWithoutExt.length());
						//	increase the number until a name that does not exist is found
						for(int i = 1;i < Integer.MAX_VALUE;i++)
						{
							int fileNumber = orgPresetFileNumber + i;
							//	now we have base name, we append and then check in a loop
							File fNum = new File(collectionPath, strPathTillNumber
									+ fileNumber + strPathAfterNumber + ".jpg");
							
							if(!fNum.exists())
							{
								return strPathTillNumber + fileNumber
										+ strPathAfterNumber;
							}
						}
						
						// Returned only if the loop runs out of counters.
						return orgFileNameWithoutExt + "_";
	
					}else{
					
		                		//	we append and then check in a loop
						for(int i = 1;i < Integer.MAX_VALUE;i++)
						{
							File fNum = new File(collectionPath
									, orgFileNameWithoutExt + "("+i+")"+".jpg");
							if(!fNum.exists())
							{
								return orgFileNameWithoutExt+"("+i+")";
							}
						}
						return orgFileNameWithoutExt + "_";
					}
				} catch (Exception e) {
					// Recovery for a non-numeric counter: the same counting as the plain branch,
					// applied to the whole name, so "a(b)" becomes "a(b)(1)".
					for(int i = 1;i < Integer.MAX_VALUE;i++ )
					{
						File fNum = new File(collectionPath, orgFileNameWithoutExt+"("+i+")"+".jpg");
						if(!fNum.exists())
						{
							return orgFileNameWithoutExt+"("+i+")";
						}
					}
					return orgFileNameWithoutExt + "_";
				}
			}
		}
		return orgFileNameWithoutExt;
	}
	
	/**
	 * Looks up the MIME type from the text after the last dot. The argument passed on includes the
	 * dot, such as ".png", from which getFileExtensionFromUrl gives "png" and MimeTypeMap gives
	 * "image/png". The path must contain a dot, since lastIndexOf -1 makes substring throw.
	 */
	public static String getMimeType(String path) {
		String type = null;
		String extension = path.substring(path.lastIndexOf("."));
		String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(extension);
		type = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(extensionFromUrl);
		return type;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 11 dp at
		// density 1.5 is 16.5, which becomes 17 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Null-tolerant, and safe to call on a cursor that is already closed.
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	
	/**
	 * Looks up a fixed package's info, including its activities. Returns null when the package is
	 * not installed, when any lookup error occurs, or when there is no package manager.
	 */
	public static PackageInfo getCameraPackageInfo(Context context) {
		PackageInfo info = null;
		PackageManager packageMgr = context.getPackageManager();
		
		if(packageMgr == null)
		{
			Log.d(TAG , "printVersionInfo(), " + "PackageManager is null");
		}else{
			//Engine version info.
			
			try {
				info = packageMgr.getPackageInfo(
						"com.alvoro.cameraace" , PackageManager.GET_ACTIVITIES);
			} catch (NameNotFoundException e) {
				Log.d(TAG , "getPackageInfo(), " + "Package name not found. So, UI will try to install engine service.");
				info = null;
			} catch(Exception e){
				Log.d(TAG , "getPackageInfo(), " + "Package name not found with unknown exception. So, UI will try to install engine service.");
				e.printStackTrace();
				info = null;
			}
			
			if(info == null)
			{
				Log.d(TAG , "getPackageInfo(), " + "packageInfo is null");
			}
		}
		return info;
	}
	
	/**
	 * Registers an already written image file in MediaStore's external images table, with name,
	 * path, size, orientation from UtilBmp.getRotationDegrees, and added and modified times in
	 * seconds, the unit MediaStore uses for those columns. A null context or empty path does
	 * nothing, and the returned URI is only logged.
	 */
	public static void insertCapturedImage(Context context, String capturedImagePath) {
		if(context != null && !TextUtils.isEmpty(capturedImagePath)){
			ContentValues cv = new ContentValues();
			File capturedFile = new File(capturedImagePath);
	
			String filename = capturedFile.getName();
			
			cv.put(MediaColumns.TITLE, filename);
			cv.put(MediaColumns.DISPLAY_NAME, filename);
			cv.put(MediaColumns.DATA, capturedImagePath);
			cv.put("mime_type", "image/jpg");
			cv.put(MediaColumns.SIZE, capturedFile.length());
			cv.put(ImageColumns.ORIENTATION,UtilBmp.getRotationDegrees(capturedImagePath));
			cv.put(ImageColumns.DATE_ADDED, System.currentTimeMillis()/1000L);
			cv.put(ImageColumns.DATE_MODIFIED, System.currentTimeMillis()/1000L);
			
			Uri captureImage = context.getContentResolver().insert(
					Images.Media.EXTERNAL_CONTENT_URI, cv);
			Log.v(TAG,"captureImage = " + captureImage);
		}
	}
	
	/**
	 * Copies the whole file with one FileChannel.transferTo call, then deletes src when fileOpType
	 * is 1. Any IOException from opening or transferring reaches the caller before the delete, so
	 * a failed move leaves the original in place. An existing dst is overwritten.
	 */
	public static void copyFile(String src, String dst, int fileOpType) throws IOException {
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos = new FileOutputStream(dst);
		FileChannel inChannel = fis.getChannel();
		FileChannel outChannel = fos.getChannel();
		inChannel.transferTo(0, inChannel.size(), outChannel);

		outChannel.close();
		inChannel.close();
		fos.close();
		fis.close();

		// 1 = move
		if (fileOpType == 1) {
			deleteFile(src, true);
		}
	}
	
	/**
	 * Projection used by getMediaStoreIdForPath, which reads only _ID from it.
	 */
	public final static String[] MEDIA_STORE_COLUMNS = new String[] {
		MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID,
		MediaStore.Images.ImageColumns.DISPLAY_NAME,
		MediaStore.Images.ImageColumns.DATE_ADDED,
		MediaStore.Images.ImageColumns.DATE_MODIFIED
	};
	
	/**
	 * Looks up the MediaStore _ID of an existing file by exact match on the DATA column.
	 * DatabaseUtils.sqlEscapeString quotes the path so that apostrophes in names do not break the
	 * selection. Returns -1 when the file does not exist or no row matches.
	 */
	public static int getMediaStoreIdForPath(String path) {
		int id = -1;
		if ( fileExists(path)) {
			String escapedPath = DatabaseUtils.sqlEscapeString(path);
			Cursor cursor = PApp.getAppContext().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MEDIA_STORE_COLUMNS,
					MediaStore.Images.ImageColumns.DATA + " = " + escapedPath,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
				closeCursor(cursor);
			} else {
				id = - 1;
			}
		}

		return id;
	}
	
	/**
	 * Reports a folder as non-empty only when it has entries on disk and MediaStore counts at
	 * least one image whose BUCKET_ID equals hashBucketId(path). A null path or a failed query
	 * gives true. The query selects count(_ID) as a single column, so only one row is read.
	 */
	public static boolean isBucketEmpty( String path) {
		Cursor cursor = null;
    	boolean empty = true;
    	if(path != null){
    		File cf = new File(path);
    		// a missing or unreadable folder counts as empty
    		File[] children = cf.listFiles();
    		if(cf == null || (children != null && children.length > 0)){
		        long bucketId = hashBucketId(path);
		        
				try{
			        cursor = PApp.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
			        		, new String[]{ "count(" + ImageColumns._ID + ")"}
			        		, ImageColumns.BUCKET_ID + " = ?"
			        		, new String[]{ String.valueOf(bucketId)}
			        		, null);
					cursor.moveToFirst();
					empty = cursor.getInt(0) > 0 ? false : true;		
		        }catch(Exception e){
		            e.printStackTrace();
		            empty = true;
		        }finally{
					closeCursor(cursor);
				}
	        }
    	}
		return empty;
    }
	/**
	 * Removes a single trailing slash: "/a/b//" becomes "/a/b/".
	 */
	public static String removeTrailingSlash(String path) {
		if(path == null){
			return null;
		}
		if ('/' == path.charAt(path.length() - 1)) {
			path = substringSafe(path, 0, path.length() - 1);
		}
		return path;
	}
	
	/**
	 * Returns target.substring(start, end) only when the indices are valid for it. Otherwise the
	 * input comes back unchanged, including null and empty input, so callers passing -1 from
	 * indexOf or lastIndexOf keep the whole string instead of getting an exception. For example,
	 * substringSafe("abc", 0, -1) returns "abc".
	 */
	public static String substringSafe(String target, int startIndex, int endIndex) {
        if (!TextUtils.isEmpty(target) && startIndex >= 0 && startIndex <= endIndex && endIndex <= target.length() && endIndex != -1) {
            try {
                target = target.substring(startIndex, endIndex);
            } catch (StringIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
        return target;
    }
    
	/**
	 * Any non-null tag counts as marked, including one set elsewhere.
	 */
	public static boolean isViewMarked(View target) {
		return target != null && target.getTag() != null;
	}
	
	/**
	 * Marking stores a fresh Object as the tag and unmarking clears it, so either call replaces
	 * any other tag the view had.
	 */
	public static void setViewMarked(View target, boolean isMarked) {
		if (target == null) {
			return;
		}
		if (isMarked) {
			target.setTag(new Object());
		} else {
			target.setTag(null);
		}
	}
	
	/**
	 * Resolves an array resource by name at run time. Returns null when resources is null, when
	 * the identifier is 0 (not found), or when loading fails.
	 */
	public static String[] getStringArrayByName(Resources resources, String name, String defType, String defPackage) {
		String[] stringArray = null;
		if (resources != null) {
			int resourceId = resources.getIdentifier(name, defType, defPackage);
			if (resourceId != 0) {
				try {
					stringArray = resources.getStringArray(resourceId);
				} catch (NotFoundException ex) {
					ex.printStackTrace();
				}
			}
		}
		return stringArray;
	}
	
	/**
	 * Returns the Resources of another installed package, or null when the package is not
	 * installed or its context cannot be created.
	 */
	public static Resources getPackageResources(String packageName) {
		Resources res = null;

		Context context = PApp.getAppContext();

		try {
			Context otherContext = context.createPackageContext(packageName,Context.CONTEXT_IGNORE_SECURITY);
			if (otherContext != null) {
				res = otherContext.getResources();
			}
		} catch (NameNotFoundException ex) {
			// package not installed
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return res;
	}
	
	/**
	 * Rounds toward positive infinity: 2.1 gives 3 and -2.1 gives -2.
	 */
	public static int ceilToInt(double value) {
		return (int) Math.ceil(value);
	}

	/**
	 * Returns the rectangle with the largest width times height. On a tie the first one wins,
	 * since only a strictly larger area replaces the current choice. When no area is above 0,
	 * index 0 is returned. A null or empty list gives null.
	 */
	public static Rect findLargestRect(ArrayList<Rect> rects)
	{
		Rect largestRect = null;
		if( rects != null && rects.size() > 0 )
		{
			int largestidx = 0;
			int tempArea = 0;
			for(int k = 0; k < rects.size(); k++){
				if(tempArea < rects.get(k).width() * rects.get(k).height()){
					tempArea = rects.get(k).width() * rects.get(k).height();
					largestidx = k;
				}
			}
			largestRect = rects.get(largestidx);
		}

		return largestRect;
	}

	/**
	 * With several faces, starts from the largest one and widens left, top and right to cover
	 * every face with at least 30% of its area. It then makes the region square using its width
	 * and shrinks it to 90% about its centre. With one face, that rectangle is returned as is, the
	 * same object that is in the list.
	 */
	public static Rect getFaceRegion(ArrayList<Rect> faceRects) {
		Rect tempRegion = null;

		if (faceRects != null && faceRects.size() > 0) {
			//find largest rect.
			Rect largestRect = findLargestRect(faceRects);

			//find face num of which face size is bigger than 30% of the largest one.
			if(faceRects.size() != 1){
				// Example: a 200x200 largest face gives 40000 * 0.3 = 12000, so a 100x100 face
				// (10000) is left out and a 120x120 face (14400) is included.
				int standardArea = (int) (largestRect.width() * largestRect.height() * 0.3f);
				tempRegion = new Rect(largestRect);
				for (Rect faceRect : faceRects) {
					int faceRectArea = faceRect.width() * faceRect.height();

					Log.d(TAG,"standardArea = " + standardArea + " faceArea = " + faceRectArea);

					if (standardArea <= faceRectArea) {
						if (faceRect.left < tempRegion.left) {
							tempRegion.left = faceRect.left;
						}

						if (faceRect.top < tempRegion.top) {
							tempRegion.top = faceRect.top;
						}

						if (faceRect.right > tempRegion.right) {
							tempRegion.right = faceRect.right;
						}

						// Recomputed after each accepted face so the region stays square, with a
						// side equal to its current width; no face ever sets the bottom edge
						// directly.
						tempRegion.bottom = tempRegion.top + (tempRegion.right - tempRegion.left);
					}
				}

				// Scales the combined region in place; the single-face branch returns its
				// rectangle unscaled.
				scaleRectAboutCenter(tempRegion, 0.9f);
			}else{
				tempRegion = largestRect;
			}
		}

		return tempRegion;
	}

	/**
	 * Scales a rectangle in place about its integer centre. Half sizes are rounded up, so each
	 * side can grow by up to one pixel: a 101-pixel width at scale 1 gives halfW 50.5, rounded to
	 * 51, and a width of 102.
	 */
	public static void scaleRectAboutCenter(Rect rect, float scale) {
		int cx = rect.centerX();
		int cy = rect.centerY();
		float halfW = (rect.width() * scale) / 2;
		float halfH = (rect.height() * scale) / 2;
		rect.set(cx - ceilToInt(halfW)
				, cy - ceilToInt(halfH)
				, cx + ceilToInt(halfW)
				, cy + ceilToInt(halfH));
	}
	
	/**
	 * Returns the last path segment without its extension: "/music/song.mp3" gives "song". With no
	 * slash, the whole input is returned with its extension, such as "song.mp3". Null or empty
	 * input gives null.
	 */
	public static String getFileBaseName(String pathFileName)
	{
		String fileBaseName = null;
		if(pathFileName != null && !pathFileName.isEmpty()){
			int baseFilePos = pathFileName.lastIndexOf("/");
			if(baseFilePos != -1){
				fileBaseName = CommonUtils.substringSafe(pathFileName
						, baseFilePos+1
						, pathFileName.length());
				int extPos = fileBaseName.lastIndexOf(".");
				if(extPos != -1 ){
					fileBaseName = CommonUtils.substringSafe(fileBaseName
							, 0
							, extPos);
				}
			}else{
				fileBaseName = pathFileName;
			}
		}

		return fileBaseName;
	}

	/*
    *  Hides the soft keyboard.
    *
    *  Params :
    *  view        - text edit view on which soft keyboard is currently active.
    *  activityObj - current activity.
    */

	public static void hideKeyboard(View view, Activity activityObj) {
		InputMethodManager imm = (InputMethodManager) activityObj.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Lower-cases the path in the English locale and takes String.hashCode, widened to long; null
	 * or empty input gives -1. isBucketEmpty and queryAddedPhotos compare the result with
	 * MediaStore's BUCKET_ID, so it matches only when the hashed text matches the folder path as
	 * MediaStore hashes it.
	 */
	public static long hashBucketId(String path) {
		return TextUtils.isEmpty(path) ? -1 : path.toLowerCase(Locale.ENGLISH).hashCode();
	}

    /**
     * Keeps the trailing slash: "/a/b/c.jpg" gives "/a/b/". Input without a slash is returned
     * unchanged, and null or empty input gives null.
     */
    public static String getParentPath(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        int lastSlashIndex = filePath.lastIndexOf("/");
        if (lastSlashIndex != -1) {
            filePath = CommonUtils.substringSafe(filePath, 0, lastSlashIndex + 1);
        }
        return filePath;
    }
    
    /**
     * Builds an identifier for an audio file by concatenating the title, album then artist, file
     * size in bytes, duration in seconds and bit rate in kbps, and hashing the result with md5Hex.
     * The file base name replaces a missing title or the text "null". A missing album or artist is
     * concatenated as "null". Returns null for an empty path or when any step throws, for example
     * when parseInt fails on a missing duration.
     */
    public static String makeMusicId(String audioFile) {
		String mid = null;

		if (!TextUtils.isEmpty(audioFile)) {
			MediaMetadataRetriever retriever = null;
			String artist = "";
			String title = "";
			long length = 0;
			int duration = 0;
			int bit_rate = 0;
			try {
				retriever = new MediaMetadataRetriever();
				retriever.setDataSource(audioFile);

				title = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				if (TextUtils.isEmpty(title) || title.compareTo("null") == 0) {
					title = getFileBaseName(audioFile);
				}

				artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
						+ retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

				File file = new File(audioFile);
				if (file != null) {
					length = file.length();
				}

				duration = Integer
						.parseInt(retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;

				bit_rate = Integer
						.parseInt(retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000;
				
				// Example: title "Song", album and artist "AlbumBand", 4000000 bytes, 180 s and
				// 320 kbps give "SongAlbumBand4000000180320" before hashing.
				String musicId = title + artist + length + duration + bit_rate;
				
				Log.d("makeMusicId" , "musicId before = " + musicId + " bitRate = " + bit_rate);

				mid = md5Hex(musicId);
				
				Log.d("makeMusicId" , "musicId completed = " + mid);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (retriever != null) {
					// release runs even after a failure, so the retriever's native resources are
					// freed.
					try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
				}
			}
		}
		return mid;
	}
    


	/**
	 * Available means the file exists and is not one of the ".dat" files directly in the music
	 * download folder; those files always report false.
	 */
	public static boolean isMusicFileAvailable(String audioPath) {
		boolean isExist = false;

		if (!TextUtils.isEmpty(audioPath)) {
			if (isInMusicDownloadDir(audioPath)) {
				isExist = false;
			} else{
				try {
					File musicFile = new File(audioPath);
					if (musicFile != null && musicFile.exists()) {
						isExist = true;
					}
				} catch (Exception ex) {

				}
			}
		}
		return isExist;
	}

	/**
	 * Compares audioPath by exact string equality with the paths of ".dat" files directly inside
	 * AppPaths.MUSIC_PATH, so a path written differently, such as with an extra slash, does not
	 * match. A missing folder gives false.
	 */
	public static boolean isInMusicDownloadDir(String audioPath) {
		boolean isInDir = false;

		if (!TextUtils.isEmpty(audioPath)) {
			File baseFolder = new File(AppPaths.MUSIC_PATH);
			File[] files = baseFolder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".dat");
				}
			});
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String filePath = files[i].getPath();
					if (filePath != null
							&& audioPath.compareTo(filePath) == 0) {
						isInDir = true;
						break;
					}
				}
			}
		}

		return isInDir;
	}

	/**
	 * Hex MD5 of the message's bytes in the platform default charset. The result is left-padded
	 * with zeros to 32 digits because BigInteger.toString drops leading zeros. If the digest
	 * cannot be created, the message itself is returned.
	 */
	public static String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(message.getBytes());
			BigInteger bi = new BigInteger(1, digest);
			String hex = bi.toString(16);
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return message;
	}

	public static String getLastPathSegment(String uriString) {
		Uri uri = Uri.parse(uriString);
		List<String> list = uri.getPathSegments();
		String fileName = list.get(list.size() - 1);
		return fileName;
	}

	/**
	 * Falls back to Typeface.DEFAULT for a null context, an empty path, or any error while
	 * creating the font from assets.
	 */
	public static Typeface loadTypefaceFromAssets(Context ctx, String assetsTypefacePath) {
		Typeface tf = Typeface.DEFAULT;
		try {
			if (ctx != null && !TextUtils.isEmpty(assetsTypefacePath)) {
				tf = Typeface.DEFAULT;
				tf = Typeface.createFromAsset(ctx.getAssets(), assetsTypefacePath);
			}
		} catch (Exception e) {
			tf = Typeface.DEFAULT;
		}

		return tf;
	}

	/**
	 * Copies the legacy theme preference file to the new location and reloads the themes. Returns
	 * true only when the old file existed and both steps completed.
	 */
	private static boolean importLegacyTheme(String prefs_newloc, String prefs_oldloc) {
		boolean ret = false;
		File oldloc = new File(AppPaths.LEGACY_PREFS_DIR, prefs_oldloc);
		if(oldloc.exists()){
			try{
				// 0 = copy
				CommonUtils.copyFile(oldloc.getPath(), prefs_newloc, 0);
				GroupThemes.reloadThemes();
				ret = true;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Prepares theme data at start-up. An existing ThemePreference.xml in the app's shared_prefs
	 * folder is simply reloaded. Otherwise a legacy copy is imported if one exists, and if none
	 * does, a default theme is created when no theme is loaded.
	 */
	public static void migrateThemePreferences() {
		String prefs_newloc = "";
		try {
			prefs_newloc = PApp.getAppContext().getFilesDir().getParent() + "/shared_prefs/ThemePreference.xml";
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		File newloc = new File(prefs_newloc);
		if(newloc.exists()){
			GroupThemes.reloadThemes();
		}else{
			// Opens the "ThemePreference" preferences, whose file is prefs_newloc, and commits an
			// empty edit before the legacy import.
			SharedPreferences sp = PApp.getAppContext().getSharedPreferences("ThemePreference", Activity.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor el = sp.edit();
				el.commit();
			}

			if(importLegacyTheme(prefs_newloc, "ThemePreference.xml")){
				GroupThemes.reloadThemes();
			}else{
				if(GroupThemes.getThemeCount() == 0){
					//create default path.
					GroupThemes.createDefaultTheme();
				}
			}



		}
	}
	
	//DCIM 폴더인지 체크한다.
	public static boolean isInDcim(String path) {
		// This is a substring test, not a prefix test: it is true when the public DCIM folder's
		// absolute path occurs anywhere in path.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		return dcim != null && path.contains(dcim.getAbsolutePath());
	}
	
	/**
	 * Images added after startDate, with no upper bound.
	 */
	public static Cursor getAddedPhotoCursor(Context context, Long startDate) {
		return queryAddedPhotos(context, startDate, null);
	}
	
	/**
	 * Queries MediaStore images added after startDate and, when endDate is given, before it,
	 * newest first. Images in folders that a theme collection already uses are excluded, except
	 * collections under DCIM, whose photos still count as added.
	 */
	public static Cursor queryAddedPhotos(Context context, Long startDate, Long endDate) {
		// 날짜 범위 선택
		Date sd = new Date(startDate);
		if(endDate == null){
			Log.d(TAG , "getCursorAddedPhoto, startDate: " + sd);
		}else{
			Date ed = new Date(endDate);
			Log.d(TAG , "getCursorAddedPhoto, startDate: " + sd + ", endDate: " + ed);
		}
		String buckets = "(";
		for(int i=0; i<GroupThemes.getThemeCount(); i++){
			CollectionManager themePages = GroupThemes.getThemePages(i);
			if(themePages == null){
				continue;
			}

			for (int j=0; j<themePages.collectionCount(); j++){
				SlideSettings settings = themePages.getCollection(j);

				//DCIM 위치의 collection은 제외 목록에 넣지 않는다.
				String colletionPath = settings.getThemePath();
				if(colletionPath == null || !CommonUtils.isInDcim(colletionPath)){
					if(!TextUtils.isEmpty(settings.getThemeDisplayPath())){
						// Bucket ids come from the display path, while the DCIM check above uses
						// the theme path.
						buckets += ("'" + CommonUtils.hashBucketId(settings.getThemeDisplayPath()) + "',");
					}
				}
			}
		}
		// Drops the trailing comma. With no collections the list is "()", and SQLite accepts NOT
		// IN () as excluding nothing.
		buckets = (buckets.length() > 1 ? buckets.substring(0, buckets.length() - 1) : buckets) + ")";
		// DATE_ADDED is stored in seconds, so the millisecond bounds are divided by 1000; both
		// bounds are exclusive.
		String selection = ImageColumns.DATE_ADDED + " > " + startDate/1000;
		if (endDate != null) {
			selection += " AND " + ImageColumns.DATE_ADDED + " < " + endDate/1000;
		}
		selection += " AND " + ImageColumns.BUCKET_ID + " NOT IN " + buckets;

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FolderSelectionAdapter.MEDIA_COLUMNS,
				selection, null, Images.Media.DATE_ADDED + " DESC");

		return cursor;
	}

	/**
	 * 제시한 날자 이후 추가된 사진갯수를 돌려준다.
	 */
	public static int countAddedPhotos(Context context, long startDate) {
		// A query error is caught and gives 0, and the cursor is closed in every case.
		Cursor cursor = null;
		int usercount = 0;
		try {
			cursor = getAddedPhotoCursor(context, startDate);
			if(cursor != null){
				usercount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return usercount;
	}
	
	/**
	 * Reads the file line by line and joins the lines without separators, so line breaks are lost:
	 * "a\nb" gives "ab". Returns null for an empty path, a missing file or a read error.
	 */
	public static String readFileText(String filepath) {
		String ret = null;
		if(!TextUtils.isEmpty(filepath)){
			File f = new File(filepath);
			if(f.exists()){
				try {
					FileInputStream fis = new FileInputStream(f);
					BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
					StringBuilder buf = new StringBuilder();
					String line=null;
					while((line=reader.readLine())!=null){
						buf.append(line);
					}
					fis.close();
					
					return buf.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
		
		return ret;
	}
	
	/**
	 * Writes text in the platform default charset, replacing any existing file. Errors, such as a
	 * missing folder, are only printed.
	 */
	public static void writeTextFile( String foldername, String filename, String text){
		File file = new File(foldername , filename);     
	    try {
	        FileOutputStream fos = new FileOutputStream(file);
	        fos.write(text.getBytes());
	        fos.close();
	    }catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Returns null when the loader call or decoding throws. BitmapFactory itself also yields null
	 * for data it cannot decode.
	 */
	public static Bitmap loadBitmapFromLoader(com.a.a.b.a.c loader,  String imagePath){
		Bitmap bmp = null;
		try {
			InputStream m = loader.c(imagePath);
			bmp = BitmapFactory.decodeStream(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bmp;
	}
	
	/**
	 * Returns the versionCode attribute of the element whose tag name equals packageName, ignoring
	 * case, in the XML read for packageName + "/manifest.xml". If several elements match, the last
	 * one wins. The result is 0 when the file, element or attribute is missing or when any parse
	 * error occurs.
	 */
	public static int readManifestVersionCode(com.a.a.b.a.c loader, String packageName) {
		 int versionCode = 0;
		try {
			InputStream is = loader.c(packageName+"/manifest.xml");
	    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	     	factory.setNamespaceAware(true);
	     	XmlPullParser xpp = factory.newPullParser();
	     	
	     	xpp.setInput(is, "utf-8");
             
	     	int eventType = xpp.getEventType();
	     	while(eventType != XmlPullParser.END_DOCUMENT)
	     	{
	     		if(eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase(packageName))
	     		{
	     			versionCode = (Integer.parseInt(xpp.getAttributeValue(null,"versionCode")));
	     		}
	     		xpp.next();
	     		eventType = xpp.getEventType();	
	     	}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/** Recreates the default theme when none is left, with the folders of its pages. */
	public static void ensureDirectory2() {
		if (GroupThemes.getThemeCount() == 0) {
			GroupThemes.createDefaultTheme();
		}
		// Only the first theme's collection folders are created, and a null page set skips the
		// loop.
		CollectionManager pages = GroupThemes.getThemePages(0);
		for (int i = 0; pages != null && i < pages.collectionCount(); i++) {
			ensureDirectory(pages.getCollection(i).getThemePath());
		}
	}

	/**
	 * Creates the folder and any missing parents when it is not already a directory; null or empty
	 * names are ignored.
	 */
	public static void ensureDirectory(String ensure_folder) {
		if(!TextUtils.isEmpty(ensure_folder)){
			File mf = new File(ensure_folder);
			if(!mf.isDirectory()){
				mf.mkdirs();
			}
		}
	}
}
