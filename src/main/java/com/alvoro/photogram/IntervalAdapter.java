/*
 * Lists slideshow intervals from MIN_INTERVAL to MAX_INTERVAL as a single-choice list, with list
 * position and interval always offset by MIN_INTERVAL. The selection is stored as a position, and
 * toPosition and getSelectedInterval convert between a position and an interval value.
 * formatInterval is also used by ThemeSettingsAdapter for the summary text.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvoro.cameraace.R;

public class IntervalAdapter extends BaseAdapter
{

	public static int MIN_INTERVAL = 1;
	public static int MAX_INTERVAL = 10;
	/**
	 * With the values 1 and 10 this gives 10 rows, positions 0 to 9.
	 */
	public static int INTERVAL_COUNT = MAX_INTERVAL - MIN_INTERVAL + 1;

	@Override
	public Object getItem(int position)
	{
		return getIntervalLabel(position);
	}

	private int selectedPosition;
	private Activity activity;

	public IntervalAdapter(Activity activity)
	{
		selectedPosition = 0;
		this.activity = activity;
	}
	
	public static String formatInterval(Context context, int interval)
	{
		return interval + " " + context.getString(R.string.slideshow_interval_unit);
	}
	
	public int getSelectedInterval()
	{
		return getIntervalAt(selectedPosition);
	}
	
	/**
	 * Example: position 0 gives 1 and position 9 gives 10.
	 */
	private int getIntervalAt(int position)
	{
		return MIN_INTERVAL + position;
	}

	@Override
	public int getCount()
	{
		return INTERVAL_COUNT;
	}

	public String getIntervalLabel(int position)
	{
		return String.valueOf(getIntervalAt(position));
	}

	@Override
	public long getItemId(int position)
	{
		// Same value as getIntervalAt, so the row id is the interval itself.
		return MIN_INTERVAL + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CheckedTextView checkedTextView;
		if (convertView == null)
		{
			checkedTextView = (CheckedTextView)activity.getLayoutInflater().inflate(R.layout.single_choice_item, parent, false);
		}
		else
		{
			checkedTextView = (CheckedTextView)convertView;
		}
		
		checkedTextView.setText(formatInterval(activity, getIntervalAt(position)));

		if (selectedPosition == position)
		{
			checkedTextView.postDelayed(new Runnable() { @Override public void run() { checkedTextView.setSelected(true); } }, 100);
			checkedTextView.setChecked(true);
		}
		else
		{
			checkedTextView.setSelected(false);
			checkedTextView.setChecked(false);
		}

		return checkedTextView;
	}

	/**
	 * Takes a position despite the parameter name, so convert an interval with toPosition first,
	 * e.g. interval 3 becomes position 2.
	 */
	public void setSelectedPosition(int selectedInterval)
	{
		selectedPosition = selectedInterval;
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}
	
	public int toPosition(int interval)
	{
		return interval - MIN_INTERVAL;
	}
}
