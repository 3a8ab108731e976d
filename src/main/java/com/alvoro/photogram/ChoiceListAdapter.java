/*
 * Backs a single-choice list whose rows are the entries of DisplayOptions.VALUES, each drawn as a
 * CheckedTextView labelled through DisplayOptions.labelOf. The chosen entry is kept as an option
 * value, not a list position, so setSelectedValue must be given a value from that table for any
 * row to show as checked.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DisplayOptions;

public class ChoiceListAdapter extends BaseAdapter
{
	/**
	 * Holds a DisplayOptions value, not a position; getView compares it with valueAt(position) for
	 * every row it binds.
	 */
	private int selectedValue = 10;

	@Override
	public Object getItem(int position)
	{
		return getItemLabel(position);
	}

	private Activity activity;

	public ChoiceListAdapter(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return DisplayOptions.VALUES.length;
	}

	public String getItemLabel(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return DisplayOptions.VALUES[position];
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

		int value = DisplayOptions.valueAt(position);
		checkedTextView.setText(DisplayOptions.labelOf(value));

		// The checked state is applied at once and the selected state 100 ms later through the
		// view's message queue. The else branch clears both at once, so a recycled row never keeps
		// a previous row's marks.
		if (selectedValue == value)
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

	public void setSelectedValue(int value)
	{
		selectedValue = value;
	}

	public int getSelectedValue()
	{
		return selectedValue;
	}
}
