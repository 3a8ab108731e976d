/*
 * Animates a view turning around its vertical axis about a fixed pivot while also scaling it, with
 * each frame's scale taken from the ScaleMode passed in. The Camera is built in initialize, which
 * the framework calls before applyTransformation, and it is reused for every frame.
 */
package com.alvoro.photogram.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateYScaleAnimation extends Animation{
	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;
	
	private float scale;
	private final ScaleMode mode;
	
	private Camera camera;
	
	public RotateYScaleAnimation(float fromDegrees, float toDegrees,
	                       float centerX, float centerY, ScaleMode mode){
	    this.fromDegrees = fromDegrees;
	    this.toDegrees = toDegrees;
	    this.pivotX = centerX;
	    this.pivotY = centerY;
	    
	    // Base scale handed to ScaleMode.computeScale on every frame; the constructor fixes it and
	    // nothing here changes it.
	    this.scale = 0.55f;
	    this.mode = mode;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight){
		super.initialize(width, height, parentWidth, parentHeight);
		this.camera = new Camera();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
								Transformation transformation){
		float degrees = fromDegrees
						+ ((toDegrees - fromDegrees) * interpolatedTime);
		float centerX = this.pivotX;
		float centerY = this.pivotY;
		Camera camera = this.camera;
									
		final Matrix matrix = transformation.getMatrix();
			
		camera.save();
		camera.rotateY((degrees));
		camera.getMatrix(matrix);
		camera.restore();
										
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		// Pre-scaling about the pivot means points are scaled first and then rotated, both around
		// the same pivot.
		matrix.preScale(mode.computeScale(scale, interpolatedTime), mode.computeScale(scale, interpolatedTime), 
				centerX, centerY);
	}
}
