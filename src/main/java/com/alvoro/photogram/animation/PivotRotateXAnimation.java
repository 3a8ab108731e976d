/*
 * Animates a view tilting around its horizontal axis from one angle to another, about a fixed
 * pivot point in the view's own pixel coordinates. The framework calls initialize before any
 * frame; it creates the Camera that applyTransformation then reuses to build each frame's 3D
 * rotation matrix.
 */
package com.alvoro.photogram.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PivotRotateXAnimation extends Animation{
	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;	
	
	private Camera camera;
	
	public PivotRotateXAnimation(float fromDegrees, float toDegrees,
	                       float centerX, float centerY){
	    this.fromDegrees = fromDegrees;
	    this.toDegrees = toDegrees;
	    this.pivotX = centerX;
	    this.pivotY = centerY;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight){
		super.initialize(width, height, parentWidth, parentHeight);
		this.camera = new Camera();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
								Transformation transformation){
		// The angle is a linear blend: with from 0, to 90 and interpolatedTime 0.5, this frame
		// uses 45 degrees.
		float degrees = fromDegrees
						+ ((toDegrees - fromDegrees) * interpolatedTime);
		float centerX = this.pivotX;
		float centerY = this.pivotY;
		Camera camera = this.camera;
									
		final Matrix matrix = transformation.getMatrix();
			
		camera.save();
		camera.rotateX((degrees));
		camera.getMatrix(matrix);
		camera.restore();
										
		// Camera rotates about the origin, so shifting the pivot to the origin first and back
		// afterwards makes the tilt happen around (pivotX, pivotY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
