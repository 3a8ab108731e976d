/*
 * Builds the circular filter previews on a background thread. It scales the source to at most 200
 * pixels and stores it, with its circular form, in cell [0][0] of the adapter's two grids. It then
 * saves the scaled image as a JPEG and renders every filter of each enabled group into the grids.
 * Message 22 goes to the activity's handler after each stored preview. Before each filter the loop
 * waits while the activity reports it is processing, and stop ends the run at that point.
 */
package com.alvoro.photogram;

import android.graphics.Bitmap;
import android.util.Log;

import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.UtilBmp;

public class FilterImageLoader implements Runnable{
	final FilterPreviewAdapter owner;

	private boolean stopped;
	private Bitmap sourceBitmap;

	public FilterImageLoader(FilterPreviewAdapter mThis, Bitmap resizedBitmap) {
		owner = mThis;
		stopped = false;
		sourceBitmap = resizedBitmap;

	}

    public void stop() {
        stopped = true;
    }

	@Override
	public void run() {
		long verifyTime001 = System.currentTimeMillis();


		// With a null source nothing is rendered and no message is sent; the run only logs.
		if ( sourceBitmap == null ){
			Log.e(FilterPreviewAdapter.TAG, "MenuImagesRunnable(), ERROR, NULL" );

		} else {

			// Capping the size at 200 keeps each per-filter render small, since every enabled
			// filter is applied to this bitmap.
			Bitmap smallBitmap = UtilBmp.scaleBitmapToMax(sourceBitmap, 200);

			if ( smallBitmap == null )
				Log.e(FilterPreviewAdapter.TAG, "MenuImagesRunnable(), smallBitmap is NULL" );
			else {

				owner.getSmallBitmaps()[0][0] = smallBitmap;
				// inputBitmap stays the scaled original. Each filter gets a fresh copy of it
				// below, so no filter's output feeds the next.
				Bitmap inputBitmap = owner.getSmallBitmaps()[0][0];
				owner.getEffectedBitmaps()[0][0] = owner.toCircle(smallBitmap);

				owner.activity.getHandler().sendEmptyMessage(22);

				// The EffectProcessor path also receives this file's path, so when the save fails,
				// the filter loop is skipped entirely.
				String smallImagePath = UtilBmp.saveJpegToFolder(smallBitmap, AppPaths.SMALL_IMAGE_FOLDER,
		    			"SMALL_IMAGE");

				if (smallImagePath == null) {
					Log.e(FilterPreviewAdapter.TAG, "MenuImagesRunnable(), smallImagePath is NULL");

				} else {

				        for (int groupIndex = 0; groupIndex < FilterNames.getGroupCount(); groupIndex++) {
				            if (! owner.isGroupEnabled(groupIndex)) continue;

				            for (int childIndex = 0; childIndex < FilterNames.getFilterCount(groupIndex); childIndex++) {
				                int filterId = FilterNames.getFilterId(groupIndex, childIndex);

				                // Cells with id 0 are never rendered and stay null, so
				                // getChildView shows the original for them.
				                if (filterId == 0) continue;

				                // Wait while the activity is busy processing
				                while (true) {
				                    // stop is checked only here, before each filter. A render
				                    // already in progress still finishes and writes its cell.
				                    if (stopped) {
				                        Log.v(FilterPreviewAdapter.TAG, "PThread, MenuImagesRunnable, STOP, filterId: " + filterId );
				                        return;
				                    }

				                    // Polls every 500 ms while the activity is busy. An interrupt
				                    // ends the whole run, not just the wait.
				                    if (! owner.activity.isProcessing() ) {
				                        break;
				                    } else {
				                        try {
				                            Log.v(FilterPreviewAdapter.TAG, "PThread, MenuImagesRunnable, WAIT, filterId: " + filterId );
				                            Thread.sleep(500L);
				                        } catch (InterruptedException e) {
				                            e.printStackTrace();
				                            return;
				                        }
				                    }
				                }

				                // Created lazily on this thread and kept on the adapter, so later
				                // loader runs reuse it.
				                if (owner.filterProcessor == null)
				                	owner.filterProcessor = new EffectProcessor(owner.context);

				                try {

									Bitmap bmp = inputBitmap.copy(inputBitmap.getConfig(), inputBitmap.isMutable());
				                	// Texture filters go through the adapter's applyFilter. All
				                	// others go through EffectProcessor, which also receives the
				                	// saved small image path.
				                	if (FilterNames.isTextureFilter(filterId))
				                	{
				                    	owner.getSmallBitmaps()[groupIndex][childIndex] = owner.applyFilter(bmp, filterId);
				                	}
				                    else {
										owner.getSmallBitmaps()[groupIndex][childIndex] =
												owner.filterProcessor.renderEffectPixels(
														owner.context, bmp, smallImagePath, filterId);
				                    }

				                	owner.getEffectedBitmaps()[groupIndex][childIndex] = owner.toCircle(owner.getSmallBitmaps()[groupIndex][childIndex]);
									UtilBmp.safeRecycle2(bmp);

				              owner.activity.getHandler().sendEmptyMessage(22);

				                } catch (Exception e) {
				                    // A failing filter is only printed. Its cell keeps whatever it
				                    // held, and the loop moves on to the next filter.
				                    e.printStackTrace();
				                }
				            }
				        }


						long verifyTime003 = System.currentTimeMillis();
						Log.v(FilterPreviewAdapter.TAG, "PThread, MenuImagesRunnable, " + (verifyTime003 - verifyTime001) );
				} //smallImagePath not null
			} // smallBitmap not null
		} // sourceBitmap not null

	}

}
