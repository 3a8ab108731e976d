/*
 * Runs a numbered photo effect on a bitmap, either one handed in or one loaded from filterPath,
 * and returns the result after EXIF orientation. Effect types that FilterNames marks as needing
 * faces go through SmartFilter with rectangles from the face detector. Other types are dispatched
 * by number to EFProcessor or HDRProcessor, which work on the bitmap itself. When a native call
 * fails with LinkageError, the same effect is rebuilt from the Java pixel array of
 * EFProcessor.applyEffect, the path renderEffectPixels always takes. The efProcessor and
 * hdrProcessor fields keep the most recent processors so cancel can reach the running one.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.alvoro.hdr.EFProcessor;
import com.alvoro.hdr.HDRProcessor;
import com.alvoro.photogram.filter.SmartFilter;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;

public class EffectProcessor
{
	static final String TAG = "[EffectProcessor]";

	// Private information
	private Context context = null;

	/**
	 * Replaced by each HDR run; cancel uses it only while efProcessor is null.
	 */
	HDRProcessor hdrProcessor = null;
	EFProcessor efProcessor = null;

	// Constructor
	public EffectProcessor(Context context)
	{
		this.context = context;
		// Without a context no face detector is built, and both effect methods then do nothing and
		// return null.
		if(context!=null)
		{
			faceDetector = new com.alvoro.facedetector.FaceDetector(context);
		}
	}

	public void cancel()
	{
		try {
		// efProcessor wins when both fields are set, as after type 19, so only its cancel is
		// called.
		if(efProcessor!=null)
		{
			efProcessor.cancel();
		}
		else if(hdrProcessor!=null)
		{
			hdrProcessor.cancel();
		}
		} catch (LinkageError e) {
			// EFProcessor has no native cancel: its Java filters run to the end.
			Log.e(TAG, "Native cancel unavailable: " + e);
		}
	}

	private com.alvoro.facedetector.FaceDetector faceDetector = null;

	/**
	 * The context parameter is used only to load the bitmap from filterPath when bitmap is null;
	 * processors are built from the constructor's context. Returns null when there is no stored
	 * context or when orientation yields null.
	 */
	public Bitmap applyEffect(Context context, Bitmap bitmap, String filterPath, int efkType)
	{
		Bitmap result = null;
		if (this.context != null)
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap src = null;
			if (bitmap == null)
			{
				src = UtilBmp.loadBitmapDefault(context, filterPath);
				o = null;
			}
			else
			{
				src = bitmap;
			}

			if (src != null)
			{
				Log.i(TAG, "Bitmap Configs===>" + src.getConfig());
				
				Log.i(TAG, "Original bitmap size:" + src.getWidth() + "x" + src.getHeight());

				if(FilterNames.needsFaceDetection(efkType)) //check if this effects needs face detection
				{
					ArrayList<Rect> fArray=null;
					if (faceDetector != null)
					{
						// With no detector fArray stays null, and SmartFilter receives null rather
						// than an empty list.
						fArray = faceDetector.nativeFaceDetectingSync(src);
					}
					
					if (fArray != null)
					{
						for (int x = 0; x < fArray.size(); x++)
						{
							fArray.set(x, new Rect((int) (double) fArray.get(x).left, (int) (double) fArray.get(x).top, (int) (double) fArray.get(x).right, (int) (double) fArray.get(x).bottom));
						}
					}
					
					Bitmap origin;
					// Build.VERSION.SDK is a string and is parsed here. Below API 11 the effect
					// runs on a mutable ARGB_8888 copy and the source is recycled, so from here on
					// only origin refers to a live bitmap.
					if (Integer.parseInt(android.os.Build.VERSION.SDK) < 11)
					{
						
						origin = src.copy(Bitmap.Config.ARGB_8888, true);
						UtilBmp.safeRecycle2(src);
					}
					else
					{
						origin = src;
					}
					
					efProcessor = new EFProcessor(this.context);
					
					SmartFilter smartFilter = new SmartFilter(this.context, efProcessor);
					try
					{
						// Any Exception or Error from the smart filter is only printed; origin is
						// still passed on as the result.
						smartFilter.applySmartFilter(fArray,origin,efkType);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					} 
					catch (Error e)
					{
						e.printStackTrace();
					}
					
					src = origin;
				}
				else
					
				{
					try {
					switch (efkType)
					{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 17:
					case 18:

						efProcessor = new EFProcessor(this.context);						
						// Nothing is taken from process; the output is read back from src, which
						// is what gets oriented and returned below.
						efProcessor.process(src, efkType);						
						break;

					case 14:
						this.hdrProcessor = new HDRProcessor(this.context);
						// Types 14, 15 and 16 differ only in the first numeric argument; the
						// second is 80000 in each.
						this.hdrProcessor.process(src, 30000, 80000);
						break;

					case 15:
						this.hdrProcessor = new HDRProcessor(this.context);
						this.hdrProcessor.process(src, 20000, 80000);
						break;

					case 16:
						this.hdrProcessor = new HDRProcessor(this.context);
						this.hdrProcessor.process(src, 40000, 80000);
						break;

					case 19:
						// Type 19 chains two passes on the same bitmap: HDR with type 15's
						// arguments, then EF effect 18.
						this.hdrProcessor = new HDRProcessor(this.context);
						this.hdrProcessor.process(src, 20000, 80000);

						this.efProcessor = new EFProcessor(this.context);
						this.efProcessor.process(src, 18);
						break;

					default:
						// Unknown types leave src untouched, and it is still oriented and
						// returned.
						Log.e(TAG, "This is not suported effecty type!!");
					}
					} catch (LinkageError e) {
						// EFProcessor's own natives are not in jniimgffect: the same effect runs on
						// the Java filters. Type 19's HDR has run in place already; only effect 18
						// is left.
						Log.e(TAG, "Native effect unavailable, using Java filters: " + e);
						efProcessor = new EFProcessor(this.context);
						hdrProcessor = null;
						// applyEffect returns ARGB pixels, so a new bitmap of the source size
						// replaces src; for type 19 the HDR output already in src is the input.
						src = Bitmap.createBitmap(efProcessor.applyEffect(src, efkType == 19 ? 18 : efkType), src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
					}
				}
			}
			// Both branches meet here: the bitmap is rotated according to the EXIF data of
			// filterPath.
			result = UtilBmp.applyExifOrientation(filterPath, src);
			
			if(result!=null)
			{
				return result;
			}
		}

		return null;
	}
	
	/**
	 * Uses only the pixel-array path. Type 0 returns the source with EXIF orientation, while any
	 * other type returns a new bitmap built from EFProcessor.applyEffect at the source's size,
	 * with no EXIF orientation applied.
	 */
	public Bitmap renderEffectPixels(Context context, Bitmap bitmap, String filterPath, int efkType)
	{		
		Bitmap result = null;
		if (this.context != null) // nothing is done without a context
		{ 
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap src = null;
			if (bitmap == null)
			{
				src = UtilBmp.loadBitmapDefault(context, filterPath);
				o = null;
			}
			else
			{
				src = bitmap;
			}

			int[] pixels = null; // stays null when no effect is applied
			if(src!=null)
			{
				Log.i(TAG, "Bitmap Configs===>" + src.getConfig());
				Log.i(TAG, "Original bitmap size:" + src.getWidth() + "x" + src.getHeight());
				
				if (efkType != 0)
				{
					efProcessor = new EFProcessor(this.context);						
					pixels = efProcessor.applyEffect(src, efkType);
				}
			}
			if(pixels!=null)
			{
				// The array must hold width times height pixels, for example 4000 for a 50x80
				// bitmap.
				result = Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			}
			else
			{
				result = UtilBmp.applyExifOrientation(filterPath, src);
			}
		}

		return result;
	}
}
