package com.alvoro.photogram.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.alvoro.hdr.EFProcessor;
import com.alvoro.photogram.datastruct.Thumbnail;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;

/**
 * Places the template for a category over srcBmp2 and blends it with that category's blend mode,
 * changing srcBmp2 in place. The template is either aligned to the face region or centered on the
 * image.
 */
public class SmartFilter {

	// class //

	public static final String TAG = "PSmartFilter";
	public static final int MAX_PIXELS = (int) 8e6;
	final static float AREA_RATIO = 28.f;
	
    public final static float LIMIT_FACTOR = 30.f;

	final static boolean DEBUG = false;

	final int ZONE_0 = 0;
	final int ZONE_1 = 1;
	final int ZONE_2 = 2;
	final int ZONE_3 = 3;
	final int ZONE_4 = 4;

	EFProcessor processor = null;
	
	public SmartFilter(Context context, EFProcessor proc) {
		processor = proc;
	}

	/**
	 * Core method - applies the template of the given category to the bitmap,
	 * aligned to the detected face regions.
	 * 
	 * @param boundRect
	 * @param srcBmp2
	 * @param category
	 */
	public void applySmartFilter(ArrayList<Rect> boundRect,
			Bitmap srcBmp2, int category) {

		Thumbnail thumbnail = new Thumbnail();
		FilterNames.fillThumbnail(thumbnail, category);

		Bitmap fitMap = thumbnail.getBitmap();
		if(fitMap == null)
			return;
		
		// Maps the template width onto the longer side of the source. Example: a 4000x3000 source
		// and a 1000-wide template give 4.0.
		int longLength = Math.max(srcBmp2.getWidth(), srcBmp2.getHeight());
		float adjustSize = (float) longLength / (float) fitMap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(adjustSize, adjustSize);

	    // A null or empty face list also falls back to the centered rendering.
	    if(boundRect != null && boundRect.size() != 0){
	    	
	    	Rect faceRect = CommonUtils.getFaceRegion(boundRect);

		Rect templateRect = new Rect();

		overlayDebug(boundRect, srcBmp2, Color.RED);

		float scaleFactor = 1.f;

		// Runs once. Every exit is a return or the end of the body.
		do { // once

			// A face covering more than 28% of the image gets the centered rendering instead of
			// face alignment.
			if(isLargeRegion(srcBmp2, faceRect)){
				renderScaled(srcBmp2, adjustSize, thumbnail, category);
				UtilBmp.safeRecycle2(fitMap);
				return;
			}
				
			// If the face fits inside the scaled template source rect, scaleFactor stays 1.
			// Otherwise the template grows so its source rect matches the face's longer side,
			// using width on a tie. Example: face width 600, source rect width 100 and adjustSize
			// 4 give 1.5.
			if (fitsWithin(faceRect, thumbnail.getSrcRect(), adjustSize)) {
				templateRect = thumbnail.getSrcRect();
			} else {
				float faceWidth = faceRect.width();
				float faceHeight = faceRect.height();
				if (Math.max(faceWidth, faceHeight) == faceWidth) {
					scaleFactor = faceWidth
							/ (thumbnail.getSrcRect().width() * adjustSize);
					templateRect = thumbnail.getSrcRect();
				} else {
					scaleFactor = faceHeight
							/ (thumbnail.getSrcRect().height() * adjustSize);
					templateRect = thumbnail.getSrcRect();
				}
			}

			try {
				// The flip must run before scaleRect. mapRectByFlip mirrors templateRect in
				// template pixel coordinates, using the template bitmap's width and height.
				alignRegions(srcBmp2, fitMap, faceRect, templateRect, matrix,
						thumbnail);
			    matrix.postScale(scaleFactor, scaleFactor);
			    scaleRect(templateRect, adjustSize);
			    scaleRect(templateRect, scaleFactor);
			    placeOverlay(srcBmp2, fitMap, faceRect, category,
						templateRect, matrix, adjustSize, scaleFactor);
			} catch (Exception e) {
				overlayDebug(boundRect, srcBmp2, Color.BLUE);
				renderScaled(srcBmp2, adjustSize, thumbnail, category);
				UtilBmp.safeRecycle2(fitMap);
				return;
			} catch (Error err) {
				System.gc();
				err.printStackTrace();
				return;
			} finally {
				UtilBmp.safeRecycle2(fitMap);
			}
		} while (false);

		} else {
			renderScaled(srcBmp2, adjustSize, thumbnail, category);
		}
	    
	    UtilBmp.safeRecycle2(fitMap);
	}

	/**
	 * Returns true when the face region covers more than 28% of the bitmap
	 * area.
	 * 
	 * Used for 'Smart' draw methods.
	 * */
	private boolean isLargeRegion(Bitmap fromContentBmp, Rect faceRect){
		boolean res = false;
		
		if(fromContentBmp != null && faceRect != null){
			// Example: a 1000x1000 image gives a limit of 280000, so a 600x500 face (300000)
			// counts as large.
			int limit = (int) (fromContentBmp.getWidth() * fromContentBmp.getHeight() * 0.28f);
			
			if(faceRect.width() * faceRect.height() > limit){
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Flips the template so that its region lies in the same quadrant as the
	 * face region, and maps the template rect accordingly.
	 * 
	 * @param fromContentBmp
	 * @param targetContentBmp
	 * @param faceRect
	 * @param templateRect
	 * @param matrix
	 * @param template
	 */
	private void alignRegions(Bitmap fromContentBmp, Bitmap targetContentBmp,
			Rect faceRect, Rect templateRect, Matrix matrix,
			Thumbnail template) {

		Point srcCenter = new Point(fromContentBmp.getWidth() / 2,
				fromContentBmp.getHeight() / 2);

		Point dstCenter = new Point(
				CommonUtils.ceilToInt(targetContentBmp.getWidth() / 2),
				CommonUtils.ceilToInt(targetContentBmp.getHeight() / 2));

		// Zones are found for the image center relative to the face, and for the template center
		// relative to its rect. Differing zones pick a flip: a left/right mismatch (0/1, 2/3)
		// gives horizontal 2, above/below (0/3, 1/2) gives vertical 3, and diagonal (0/2, 1/3)
		// gives both, 5.
		int srcZone = locateQuadrant(srcCenter, faceRect);
		int targetZone = locateQuadrant(dstCenter, templateRect);

		// ignore faces that lie within center and crucial template portion
		if (!(srcZone == ZONE_4 || targetZone == ZONE_4)) {

			if (!(srcZone == targetZone)) {

				// flip codes: 4 none, 3 vertical, 2 horizontal, 5 both
				int flipFlag = 4;

				if (srcZone == ZONE_0) {

					if (targetZone == ZONE_1) {
						flipFlag = 2;
					} else if (targetZone == ZONE_2) {
						flipFlag = 5;
					} else if (targetZone == ZONE_3) {
						flipFlag = 3;
					}
				} else if (srcZone == ZONE_1) {

					if (targetZone == ZONE_0) {
						flipFlag = 2;
					} else if (targetZone == ZONE_2) {
						flipFlag = 3;
					} else if (targetZone == ZONE_3) {
						flipFlag = 5;
					}
				} else if (srcZone == ZONE_2) {

					if (targetZone == ZONE_0) {
						flipFlag = 5;
					} else if (targetZone == ZONE_1) {
						flipFlag = 3;
					} else if (targetZone == ZONE_3) {
						flipFlag = 2;
					}
				} else if (srcZone == ZONE_3) {

					if (targetZone == ZONE_0) {
						flipFlag = 3;
					} else if (targetZone == ZONE_1) {
						flipFlag = 5;
					} else if (targetZone == ZONE_2) {
						flipFlag = 2;
					}
				}

				// Removes any axes the template's state already covers before the flip is applied.
				int newOrient = resolveOrientation(flipFlag, template);
				applyFlip(targetContentBmp, newOrient, matrix);
				mapRectByFlip(
						CommonUtils.ceilToInt(targetContentBmp.getWidth()),
						CommonUtils.ceilToInt(targetContentBmp.getHeight()),
						templateRect, newOrient);
			}
		}
	}

	/**
	 * Translate given flip using the flip state of the template provided by
	 * {@link Thumbnail} class.
	 * 
	 * @param orient
	 * @param template
	 * @return orientation
	 */
	private int resolveOrientation(int orient, Thumbnail template) {
		int resOrient = orient;
		int state = template.getState();

		// State 1 drops the horizontal part, state 2 the vertical part, and state 3 all of it. Any
		// other state leaves orient as given.
		if (orient != 4) {
			switch (state) {

			case 1:
				if (orient == 2) {
					resOrient = 4;
				} else if (orient == 5) {
					resOrient = 3;
				}
				break;
			case 2:
				if (orient == 3) {
					resOrient = 4;
				} else if (orient == 5) {
					resOrient = 2;
				}
				break;

			case 3:
				resOrient = 4;
				break;
			}
		}
		return resOrient;
	}

	/**
	 * Adds the flip to the given matrix.
	 * 
	 * @param srcBMP
	 * @param orientation
	 * @param target
	 */
	private void applyFlip(Bitmap srcBMP, int orientation, Matrix target) {
		// Flips are taken about the origin. Bitmap.createBitmap with a matrix places its result by
		// the transformed bounds, so no translation is added here. Codes other than 2, 3 and 5
		// leave the matrix unchanged.
		if (orientation == 3) {
			target.postScale(1.f, -1.f);

		} else if (orientation == 2) {
			target.postScale(-1.f, 1.f);

		} else if (orientation == 5) {
			target.postScale(-1, -1);

		}
	}

	/**
	 * Map source rect using flip flag
	 * 
	 * @param w
	 * @param h
	 * @param srcRect
	 * @param flipFlag
	 */
	private void mapRectByFlip(int w, int h, Rect srcRect, int flipFlag) {
		// Mirrors the rect within a w×h area. Example: with w 100, a horizontal flip of left 10,
		// right 30 gives 70 to 90.
		int sx = srcRect.left;
		int sy = srcRect.top;
		int ex = srcRect.right;
		int ey = srcRect.bottom;
		if (flipFlag == 3) {
			sx = srcRect.left;
			sy = h - (srcRect.top + srcRect.height());

			ex = srcRect.right;
			ey = h - srcRect.top;

		} else if (flipFlag == 2) {
			sx = w - (srcRect.left + srcRect.width());
			sy = srcRect.top;

			ex = w - (srcRect.left);
			ey = srcRect.bottom;

		} else if (flipFlag == 5) {
			sx = w - (srcRect.left + srcRect.width());
			ex = w - (srcRect.left);

			sy = h - (srcRect.top + srcRect.height());
			ey = h - srcRect.top;

		}
		srcRect.set(sx, sy, ex, ey);
	}

	/**
	 * Locate the quadrant of the point relative to the rect's horizontal
	 * center and top edge; ZONE_4 if it lies on either line.
	 * 
	 * @param pt
	 * @param r
	 * @return zone
	 */
	private int locateQuadrant(Point pt, Rect r) {

		int zone = ZONE_4;

		// Screen y grows downward, so y > top means the point lies below the rect's top edge.
		if (pt.x < r.centerX()) {
			if (pt.y > r.top) {
				zone = ZONE_0;
			} else if (pt.y < r.top) {
				zone = ZONE_3;
			}
		} else if (pt.x > r.centerX()) {
			if (pt.y > r.top) {
				zone = ZONE_1;
			} else if (pt.y < r.top) {
				zone = ZONE_2;
			}
		}
		return zone;
	}

	/**
	 * This method places previously created overlay with given adjustment on
	 * the given bitmap frame
	 */
	private void placeOverlay(Bitmap fromContetBmp, Bitmap targetContentBmp,
			Rect faceRect, int filterId, Rect templateRect, Matrix matrix,
			float adjustSize, float scaleFactor) {
		int originX;
		int originY;
		int bottomRightX;
		int bottomRightY;

		Point faceCenter = new Point(faceRect.centerX(), faceRect.centerY());
		Point templateCenter = new Point(templateRect.centerX(),
				templateRect.centerY());

		// The origin is chosen so the template rect's center lands on the face center. Example:
		// face center (500,400) and template center (120,80) give (380,320).
		originX = faceCenter.x - templateCenter.x;
		originY = faceCenter.y - templateCenter.y;

		bottomRightX = CommonUtils.ceilToInt(originX
				+ (targetContentBmp.getWidth() * adjustSize * scaleFactor));
		bottomRightY = CommonUtils.ceilToInt(originY
				+ (targetContentBmp.getHeight() * adjustSize * scaleFactor));

		Rect effectRect = new Rect(originX, originY, bottomRightX, bottomRightY);
		// x carries adjustSize through clampScale unchanged. y comes back as the extra scale
		// needed to cover the image.
		PointF innerScale = new PointF(adjustSize, 1);

		// check events where effectRect is too large
		clampScale(fromContetBmp, targetContentBmp, faceCenter,
				innerScale, effectRect, matrix);

		adjustSize = innerScale.x;
		scaleFactor = innerScale.y;

		originX = effectRect.left;
		originY = effectRect.top;
		bottomRightX = effectRect.right;
		bottomRightY = effectRect.bottom;

		matrix.postScale(scaleFactor, scaleFactor, templateCenter.x,
				templateCenter.y);
		Bitmap scaleTB = Bitmap.createBitmap(targetContentBmp, 0, 0,
				targetContentBmp.getWidth(), targetContentBmp.getHeight(),
				matrix, true);

		blendOnto(fromContetBmp, scaleTB, originX, originY, filterId);
		UtilBmp.safeRecycle2(scaleTB);
		UtilBmp.safeRecycle2(targetContentBmp);
	}

	/**
	 * Simple detection if bitmaps have exactly same size.
	 * 
	 * Used for 'Smart' draw methods.
	 * 
	 * @param bmpFrom
	 * @param bmpTarget
	 * @return
	 */
	private boolean isSameSize(Bitmap bmpFrom, Bitmap bmpTarget) {
		return bmpFrom != null && bmpTarget != null
				&& bmpFrom.getWidth() == bmpTarget.getWidth()
				&& bmpFrom.getHeight() == bmpTarget.getHeight();
	}

	/**
	 * This method is used to blend a source image to oriBmp using the
	 * blending mode of the selected filter.
	 * 
	 * Used for 'Smart' draw methods.
	 * 
	 * @param oriBmp
	 * @param srcShrinked
	 * @param i
	 * @param j
	 * @param filterId
	 */
	public void blendOnto(Bitmap oriBmp, Bitmap srcShrinked, int i, int j,
			int filterId) {
		int blendMode = FilterNames.getBlendMode(filterId);

		// Mode 0 draws the overlay directly, with no blending.
		if (blendMode != 0) {

			// Makes sure processBlend gets a second bitmap the size of oriBmp; otherwise the
			// overlay is first drawn at (i, j) on a layer of that size. With equal sizes and a
			// mode other than 107, i and j are not used.
			if (!isSameSize(oriBmp, srcShrinked) || blendMode == 107) {
				Bitmap bmp = Bitmap.createBitmap(oriBmp.getWidth(),
						oriBmp.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				if (blendMode == 107) {
					// semi-transparent white background
					canvas.drawColor(0x7fffffff);
				}
				canvas.drawBitmap(srcShrinked, i, j, null);
				srcShrinked = bmp;
			}

			processor.processBlend(oriBmp, srcShrinked, blendMode);
			// In the equal-size case, this recycles the bitmap the caller passed in.
			UtilBmp.safeRecycle2(srcShrinked);

		} else {
			Canvas cv = new Canvas(oriBmp);
			cv.drawBitmap(srcShrinked, i, j, null);
		}
	}

	/**
	 * Check given reference point to fit given destination rectangle and
	 * re-calculate proper scaling factor.
	 * 
	 * @param srcImage
	 * @param targetImg
	 * @param refPoint
	 * @param previousScale
	 * @param destRect
	 * @param matrix
	 */
	private void clampScale(Bitmap srcImage, Bitmap targetImg,
			Point refPoint, PointF previousScale, Rect destRect,
			Matrix matrix) {

		float finX = previousScale.x;
		float finY = previousScale.y;

		int sx = destRect.left;
		int sy = destRect.top;
		int ex = destRect.right;
		int ey = destRect.bottom;

		// Runs only when at least one edge of destRect lies inside the image. Each such edge gets
		// the factor that pushes it out to the image border when scaled about refPoint. Example:
		// refPoint.x 500 and left 100 give 500/400 = 1.25, which moves the left edge to 0.
		if (sx > 0 || sy > 0 || ex < srcImage.getWidth()
				|| ey < srcImage.getHeight()) {

			float difx = 1, dify = 1;
			float difX = 1, difY = 1;

			// Zero distances are skipped so there is no division by zero. A factor stays 1 when
			// its edge is already outside the image, so a negative ratio can never win the max
			// below.
			if (!(refPoint.x - sx == 0)) {
				if (sx > 0) {
					difx = (float) refPoint.x / (float) (refPoint.x - sx);
				}
			}
			if (!(refPoint.y - sy == 0)) {
				if (sy > 0) {
					dify = (float) refPoint.y / (float) (refPoint.y - sy);
				}
			}
			if (!(ex - refPoint.x == 0)) {
				if (ex < srcImage.getWidth()) {
					difX = (float) (srcImage.getWidth() - refPoint.x)
							/ (float) (ex - refPoint.x);
				}
			}
			if (!(ey - refPoint.y == 0)) {
				if (ey < srcImage.getHeight()) {
					difY = (float) (srcImage.getHeight() - refPoint.y)
							/ (float) (ey - refPoint.y);
				}
			}

			// The extra scale is the largest edge factor and is never below 1.
			finY = Math.max(difx, difY);
			finY = Math.max(dify, finY);
			finY = Math.max(difX, finY);
			
			// Example at the bound: finX 4, finY 1.25 and a 1000x800 template give 4 × 1.25 × 2 ×
			// 800000 = 8,000,000. That is not over the bound, so the normal branch runs. Over the
			// bound, the template is scaled by finX only, centered on the image, and finY is
			// returned as 1.
			if((finX * finY) * 2.f * (float) targetImg.getWidth() * (float) targetImg.getHeight() > 8000000.f) {
				
				if(null != matrix) { 
					
					matrix.reset();
					matrix.setScale(finX, finX);
				}
				int panx = CommonUtils.ceilToInt((targetImg.getWidth() / 2)
						* (finX));
				int pany = CommonUtils.ceilToInt((targetImg.getHeight() / 2)
						* (finX));

				panx = (srcImage.getWidth() / 2) - panx;
				pany = (srcImage.getHeight() / 2) - pany;

				finY = 1; // reset

				sx = panx;
				sy = pany;
			
			} else {			
				// Only left and top are recomputed. Right and bottom keep their incoming values,
				// and callers read only left and top.
				sx = CommonUtils.ceilToInt(refPoint.x - ((refPoint.x - sx) * (finY)));
				sy = CommonUtils.ceilToInt(refPoint.y - ((refPoint.y - sy) * (finY)));
			}		
		}

		destRect.set(sx, sy, ex, ey);
		previousScale.set(finX, finY);
	}

	/**
	 * Render given source image with provided scale factor, be ensured of
	 * boundary conditions within iamge size.
	 * 
	 * @param src
	 * @param adjustSize
	 * @param template
	 * @param category
	 */
	private void renderScaled(Bitmap src, float adjustSize, Thumbnail template,
			int category) {
		Bitmap layer = null;
		Rect relativeRect = template.getHitRect();
		Bitmap srcContent = template.getBitmap();
		float scaleFactor = adjustSize;
		int startX;
		int startY;
		
		Point center = new Point(src.getWidth() / 2, src.getHeight() / 2); 
		
		// Landscape images use the template's destination rect; portrait images use the hit rect.
		if(UtilBmp.isLandscape(src)) {
			relativeRect = template.getDstRect();
		}	

		if (relativeRect.width() == 0 && relativeRect.height() == 0) {

			Point mapSize = new Point(
					(int) Math.ceil((float) srcContent.getWidth() * adjustSize),
					(int) Math.ceil((float) srcContent.getHeight()
							* adjustSize));

			// The scaled template is centred on the image.
			startX = center.x - mapSize.x / 2;
			startY = center.y - mapSize.y / 2;

		} else {
			
			// scale so that the hit region spans the shorter side of the image
			int szTarget = Math.min(src.getWidth(), src.getHeight());
			if(UtilBmp.isLandscape(src)) {
				scaleFactor = (float) szTarget / (float) relativeRect.height();
			}
			else {
				scaleFactor = (float) szTarget / (float)  relativeRect.width();
			}
			
			// Example: a 3000x4000 portrait with a hit rect 200 wide gives scaleFactor 15. A hit
			// center of (100,150) becomes (1500,2250), so the start is (0,-250).
			int orgX = CommonUtils
					.ceilToInt((float) relativeRect.centerX()
							* scaleFactor);
			int orgY = CommonUtils
					.ceilToInt((float) relativeRect.centerY()
							* scaleFactor);

			startX = center.x - orgX;
			startY = center.y - orgY;
		}

		int ex = CommonUtils.ceilToInt((float) startX
				+ ((float) srcContent.getWidth() * scaleFactor));
		int ey = CommonUtils.ceilToInt((float) startY
				+ ((float) srcContent.getHeight() * scaleFactor));

		Rect target = new Rect(startX, startY, ex, ey);

		PointF markScale = new PointF(scaleFactor, 1.f);
		clampScale(src, srcContent, center, markScale, target, null);
		scaleFactor = markScale.x;
		float scaleFactor2 = markScale.y;
		float scaleTotalThreshold = scaleFactor * scaleFactor2;

		int orgPx = target.left;
		int orgPy = target.top;
		int lastPex = target.right;
		int lastPey = target.bottom;

		try {
			layer = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(layer);
			
			// A zero total scale is replaced by 1 so the divisions below stay finite.
			if(scaleTotalThreshold == 0.f)
				scaleTotalThreshold = 1.f;
			// The source rect maps the output back into template pixels by dividing by the total
			// scale. Example: a left of -300 with a total scale of 2 gives px 150.
			int px = (int) -((float)orgPx / scaleTotalThreshold);
			int py = (int) -((float) orgPy / scaleTotalThreshold);
			int pex = (int) (((float) src.getWidth()) / scaleTotalThreshold) + px;
			int pey = (int) (((float) src.getHeight()) / scaleTotalThreshold) + py;
			canvas.drawBitmap(srcContent, new Rect(px, py, pex, pey), new Rect(
					0, 0, src.getWidth(), src.getHeight()), null);

			blendOnto(src, layer, 0, 0, category);
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch(Error err) {
			err.printStackTrace();
		} 
		finally {
			UtilBmp.safeRecycle2(layer);
			UtilBmp.safeRecycle2(srcContent);
		}
	}

	/**
	 * Scales all edges of the rect in place by the given factor.
	 * 
	 * @param rect
	 * @param scaleFactor
	 */
	public void scaleRect(Rect rect, float scaleFactor) {
		rect.set(CommonUtils.ceilToInt(rect.left * scaleFactor),
				CommonUtils.ceilToInt(rect.top * scaleFactor),
				CommonUtils.ceilToInt(rect.right * scaleFactor),
				CommonUtils.ceilToInt(rect.bottom * scaleFactor));
	}

	/**
	 * Check if a given sourceRect fits within a given targetRect
	 * 
	 * @param sourceRect
	 * @param targetRect
	 * @param adjustSize
	 * 
	 * @return true if it fits
	 */
	public boolean fitsWithin(Rect sourceRect, Rect targetRect,
			float adjustSize) {

		float sourceWidth = sourceRect.width();
		float sourceHeight = sourceRect.height();

		float widthLimit = targetRect.width() * adjustSize;
		float heightLimit = targetRect.height() * adjustSize;

		// The test is inclusive, so equal sizes count as fitting.
		return sourceWidth <= widthLimit && sourceHeight <= heightLimit;
	}

	/**
	 * Just returns given source image.
	 * 
	 * @param faceRect
	 * @param src
	 * @param category
	 * @return src
	 */
	public Bitmap passThrough(Rect faceRect, Bitmap src, int category) {
		return src;
	}

	/**
	 * Debug method to draw bounding box.
	 * 
	 * @param boundRect
	 * @param src
	 * @param color
	 * @return null
	 */
	private Bitmap overlayDebug(ArrayList<Rect> boundRect, Bitmap src, int color) {
		
		Bitmap res = null;
	
		return res;
	}

	/**
	 * Does nothing.
	 */
	private void drawPlaceholder(Bitmap layer, float scale, int category) {

	}

};
