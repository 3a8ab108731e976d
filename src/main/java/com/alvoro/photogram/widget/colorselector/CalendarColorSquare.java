package com.alvoro.photogram.widget.colorselector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.alvoro.cameraace.R;

/**
 * A square badge whose color is set via
 * {@link com.alvoro.photogram.widget.colorselector.CalendarColorSquare#setBackgroundColor(int)}.
 * The square is tinted with that color and darkened while pressed or focused.
 */
public class CalendarColorSquare extends QuickContactBadge {
	public CalendarColorSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarColorSquare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Instead of a background color, show the square drawable tinted with the color.
		Drawable base = getContext().getResources().getDrawable(R.drawable.calendar_color_square);
		// The square drawable is wrapped in a single-layer StateTintDrawable, so the color is
		// applied as a SRC_ATOP filter and only the square's opaque pixels take it.
		StateTintDrawable frame = new StateTintDrawable(new Drawable[]{base}, color);
		setImageDrawable(frame);
	}
}
