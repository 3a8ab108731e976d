/*
 * Progress bar that, before each draw, resizes the layers of a layered progress drawable itself.
 * The layer with id progress is cut to the filled fraction of the drawable's width. The pattern
 * layer is laid over it, inset by about a pixel on each side, or is sized to the fraction when
 * there is no progress layer. setProgress also forces a redraw.
 */
package com.alvoro.photogram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.alvoro.cameraace.R;

public class SaundProgressBar extends ProgressBar {

	public SaundProgressBar(Context context) {
		super(context);
	}

	public SaundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		updateLayerBounds();
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		
		invalidate();
	}
	
	
	/**
	 * A max of 0 or less gives 0, so nothing is filled and no division by zero occurs.
	 */
	private float progressFraction(int progress){
		return getMax() > 0 ? (float)progress / getMax() : 0f;
	}
	
	private void updateLayerBounds(){
		Drawable drawable = getProgressDrawable();
		if(null != drawable){
			if(drawable instanceof LayerDrawable){
				LayerDrawable layerDrawable = (LayerDrawable) drawable;
				int progress = getProgress();
				float fraction = progressFraction(progress);
				
				Drawable progressDrawable = layerDrawable.findDrawableByLayerId(R.id.progress);
				int width = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
				if(null != progressDrawable){
					Rect rect = progressDrawable.getBounds();
					// Rounded to the nearest pixel: a width of 200 at progress 30 of 100 gives
					// 60.5, so the right edge is left plus 60.
					rect.right = rect.left + (int) (width * fraction + 0.5f);
					progressDrawable.setBounds(rect);
				}
				
				Drawable patternDrawable = layerDrawable.findDrawableByLayerId(R.id.pattern);
				if(null != patternDrawable){
					if(null != progressDrawable){
						Rect rect = progressDrawable.copyBounds();
						int left = rect.left;
						int right = rect.right;
						rect.left = (left + 1 <= right) ? left + 1 : left;
						rect.right = (right > 0) ? right - 1 : right;
						patternDrawable.setBounds(rect);
					}
					else{
						Rect rect = patternDrawable.getBounds();
						rect.right = rect.left + (int) (fraction * width + 0.5f);
						patternDrawable.setBounds(rect);
					}
				}
			}
		}
	}

}
