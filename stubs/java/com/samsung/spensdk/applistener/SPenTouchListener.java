// Stand-in for the Samsung S Pen SDK interface com.samsung.spensdk.applistener.SPenTouchListener (device SDK).
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

/** Each onTouch* returning true keeps the canvas from drawing the event. */
public interface SPenTouchListener {
	boolean onTouchPen(View view, MotionEvent event);
	boolean onTouchFinger(View view, MotionEvent event);
	boolean onTouchPenEraser(View view, MotionEvent event);
	void onTouchButtonDown(View view, MotionEvent event);
	void onTouchButtonUp(View view, MotionEvent event);
}
