/*
 * Applies one of a numbered set of image effects on the Java side. It converts the bitmap to a
 * pixel array, picks a filter or a chain of filters by effectId, and returns the processed pixel
 * array rather than a Bitmap. Filters with progress listeners report through Effect.showProgress
 * using the stored context. progressCallback instead broadcasts a running total in an Intent. The
 * native process, processBlend and cancel methods form a separate native processing path.
 */
package com.alvoro.hdr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.filter.BlendGlow;
import com.alvoro.photogram.filter.ColorCurvesFilter;
import com.alvoro.photogram.filter.ColorGrayscale;
import com.alvoro.photogram.filter.ContrastFilter;
import com.alvoro.photogram.filter.Effect;
import com.alvoro.photogram.filter.GrayScale;
import com.alvoro.photogram.filter.InkSketch;
import com.alvoro.photogram.filter.LevelFilter;
import com.alvoro.photogram.filter.ProgressListener;
import com.alvoro.photogram.filter.ToneFilter;
import com.alvoro.photogram.filter.VignetteFilter;
import com.alvoro.photogram.filter.VintageFilter;
import com.alvoro.photogram.hdr.HdrMode;
import com.alvoro.photogram.hdr.HdrProcessor;
import com.alvoro.photogram.hdr.RgbImage;
import com.alvoro.photogram.filter.imaging.BitmapConverter;
import com.alvoro.photogram.util.FilterNames;

public class EFProcessor {
    static final String TAG = "EFProcessor";

    Handler handler;
    Context context;
	
	// Progress increase
    private int progress = 0;

	public EFProcessor(Context context) {
        this.context = context;
        progress = 0;
	}

	/**
	 * Returns null for a null bitmap; otherwise a pixel array, left as converted when the id is
	 * unimplemented or reaches the default branch.
	 */
	public int[] applyEffect(Bitmap bitmap, int effectId) {
		int[] pixels = null;

		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Taken before the switch so that ids which skip filtering still return the source
			// image's pixels.
			pixels = BitmapConverter.toPixels(bitmap);

            // Ids flagged as unimplemented return silently; only ids that pass this check but
            // match no case reach the toast in the default branch.
            if (FilterNames.isUnimplemented(effectId)) {
            	// Nop
            } else {
				switch (effectId) {
					case 1:
						BlendGlow blendGlow = new BlendGlow();
						blendGlow.setMode(1);
						blendGlow.setRadius(10);
						// Each filter's returned array replaces pixels, and in chained cases the
						// next stage reads that result.
						pixels = blendGlow.apply(pixels, width, height);
						break;
					case 2:
						GrayScale grayScale = new GrayScale();
						// Unlike the other cases, this filter reads the Bitmap itself rather than
						// the converted pixel array.
						pixels = grayScale.filterBitmap(bitmap, width, height);
						break;

					// Grayscale conversion followed by the same glow settings as case 1, mode 1
					// and radius 10.
					case 3:
						ColorGrayscale colorGrayscale = new ColorGrayscale();
						pixels = colorGrayscale.apply(pixels, width, height);

						BlendGlow grainFx = new BlendGlow();
						grainFx.setMode(1);
						grainFx.setRadius(10);
						pixels = grainFx.apply(pixels, width, height);
						break;
					case 4:
						LevelFilter levelFilter;

						levelFilter = new LevelFilter();
						levelFilter.setLevel(5);
						levelFilter.setStrength(2);
						levelFilter
								.setProgressListener(new ProgressListener() {
									@Override
									public void onProgress(int progress) {
										// Each listener forwards the filter's percentage unchanged
										// to Effect.showProgress with this processor's context.
										Effect.showProgress(context, progress);
									}
								});
						pixels = levelFilter.apply(pixels, width, height);
						break;
					case 5:
						InkSketch inkSketchFilter;

						inkSketchFilter = new InkSketch();
						inkSketchFilter.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						// The sketch filter also takes the context, besides the pixels and size.
						pixels = inkSketchFilter.sketch(context, pixels, width, height);

						break;
					case 6:
						VintageFilter vintageFilter;
						vintageFilter = new VintageFilter(context);
						vintageFilter
								.setProgressListener(new ProgressListener() {
									@Override
									public void onProgress(int progress) {
										Effect.showProgress(context, progress);
									}
								});
						pixels = vintageFilter.filter(pixels, width, height);
						break;
					case 7:
						VignetteFilter vignetteFilter;
						vignetteFilter = new VignetteFilter();
						// The vignette table is loaded from the context before filtering, here and
						// again in case 8.
						vignetteFilter.loadVignetteTable(context);
						vignetteFilter
								.setProgressListener(new ProgressListener() {
									@Override
									public void onProgress(int progress) {
										Effect.showProgress(context, progress);
									}
								});
						pixels = vignetteFilter.filter(pixels, width, height);
						break;
					case 8:
						// Case 8 chains two filters and splits the progress bar between them: the
						// curves pass maps its progress p to p/2 and the vignette pass to 50 +
						// p/2, so the vignette at 40 shows 70, and the two passes together span 0
						// to 100.
						ColorCurvesFilter colorCurvesFilter = new ColorCurvesFilter(78, 49, 100, 0);
						colorCurvesFilter.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress / 2);
							}
						});
						int[] firstPass = colorCurvesFilter.apply(pixels, width, height);
						// Reuses the variable declared in case 7; a local declared in a switch
						// block stays in scope for the later cases, and it is assigned here before
						// use.
						vignetteFilter = new VignetteFilter();
						vignetteFilter.loadVignetteTable(context);
						vignetteFilter.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, 50 + progress / 2);
							}
						});
						pixels = vignetteFilter.filter(firstPass, width, height);
						break;
					case 9:
						ColorCurvesFilter colorCurvesFilter2 = new ColorCurvesFilter(100, 32, 100, 11);
						colorCurvesFilter2.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						pixels = colorCurvesFilter2.apply(pixels, width, height);
						break;
					case 10:
						ColorCurvesFilter colorCurvesFilter3 = new ColorCurvesFilter(100, 65, 19, 100);
						colorCurvesFilter3.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						pixels = colorCurvesFilter3.apply(pixels, width, height);
						break;
					case 11:
						ColorCurvesFilter colorCurvesFilter4 = new ColorCurvesFilter(75, 49, 0, 100);
						colorCurvesFilter4.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						pixels = colorCurvesFilter4.apply(pixels, width, height);
						break;
					case 12:
						ColorCurvesFilter colorCurvesFilter5 = new ColorCurvesFilter(100, 0, 0, 100);
						colorCurvesFilter5.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						pixels = colorCurvesFilter5.apply(pixels, width, height);
						break;
					case 13:
						ColorCurvesFilter colorCurvesFilter6 = new ColorCurvesFilter(100, 0, 23, 100);
						colorCurvesFilter6.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						pixels = colorCurvesFilter6.apply(pixels, width, height);
						break;
					case 14:
						// The HDR cases wrap the pixels in an RgbImage of the same size, and
						// process returns a pixel array again; the mode is passed both to the
						// constructor and to process, and the two must agree.
						HdrProcessor regularHdr = new HdrProcessor(HdrMode.Regular,
								context);
						regularHdr.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						RgbImage regularRgb = new RgbImage(width, height).fromPixels(pixels, width, height);
						pixels = regularHdr.process(HdrMode.Regular, regularRgb);
						break;
					case 15:
						// Uses the Lite mode, as case 19 also does; case 16 uses Dramatic and case
						// 14 Regular.
						HdrProcessor dramatic = new HdrProcessor(HdrMode.Lite,
								context);
						dramatic.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						RgbImage dramaticRgb = new RgbImage(width, height).fromPixels(pixels, width, height);
						pixels = dramatic.process(HdrMode.Lite, dramaticRgb);
						break;
					case 16:
						HdrProcessor wild = new HdrProcessor(HdrMode.Dramatic,
								context);
						wild.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						RgbImage wildRgb = new RgbImage(width, height).fromPixels(pixels, width, height);
						pixels = wild.process(HdrMode.Dramatic, wildRgb);
						break;
					case 17:
						ToneFilter toneFilter = new ToneFilter();
						pixels = toneFilter.apply(pixels, width, height);
						break;
					case 18:
						ContrastFilter contrastFilter = new ContrastFilter();
						contrastFilter.setGain(1.15f);
						pixels = contrastFilter.apply(pixels, width, height);
						break;
					case 19:

						// Case 19 runs the Lite HDR pass of case 15 and then the 1.15 contrast
						// gain of case 18; only the HDR stage reports progress.
						HdrProcessor hdrpencil = new HdrProcessor(HdrMode.Lite,
								context);
						hdrpencil.setProgressListener(new ProgressListener() {
							@Override
							public void onProgress(int progress) {
								Effect.showProgress(context, progress);
							}
						});
						RgbImage rgb = new RgbImage(width, height).fromPixels(pixels, width, height);
						pixels = hdrpencil.process(HdrMode.Lite, rgb);
						ContrastFilter contrastFilters = new ContrastFilter();
						contrastFilters.setGain(1.15f);
						pixels = contrastFilters.apply(pixels, width, height);
						break;
					default: {
						String name = FilterNames.getName(effectId);
						// Shows the effect's name followed by the not-implemented string, and the
						// converted pixels are returned unfiltered.
						Toast.makeText(context, name + context.getString(R.string.toast_not_implemented), Toast.LENGTH_SHORT).show();
					}
				}
            }
		}
		return pixels;
	}

	public void progressCallback() {
		try {
			// Adds 10 per call, so ten calls reach 100; nothing caps the total.
			progress += 10;
			// Receivers match this action string and read the running total from the
			// progress_value extra.
			Intent intent = new Intent("com.alvoro.cameraace.update_progress");
			intent.putExtra("progress_value", progress);
			context.sendBroadcast(intent);

			// Blocks the calling thread for 10 ms after each broadcast; an interruption here is
			// caught and logged like any other exception.
			Thread.sleep(10);
		} catch (Exception ex) {
			Log.e(TAG, "Exception from progress callback:"+ex);
			ex.printStackTrace();
		}
	}

	public native void process(Bitmap sourceBmp, int filter);

	public native void processBlend(Bitmap backgoundBitmap, Bitmap foregoundBitmap, int filter);

	public native void cancel();
}
