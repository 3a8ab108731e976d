/*
 * Backs a two-row single-choice list for slideshow direction, where position 0 is forward and
 * position 1 is backward. A backward flag set from outside decides which row is checked.
 * isBackwardIndex maps a row to a direction and selectedIndex maps the flag back to a row, so row
 * and flag stay in step.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvoro.cameraace.R;

public class DirectionAdapter extends BaseAdapter
{
	@Override
	public Object getItem(int position)
	{
		return getItemLabel(position);
	}

	private boolean backward;
	private Activity activity;

	public DirectionAdapter(Activity activity)
	{
		this.activity = activity;
	}
	
	public void setBackward(boolean backward)
	{
		this.backward = backward;
	}

	public boolean isBackward()
	{
		return backward;
	}
	
	public boolean isBackwardIndex(int position)
	{
		return 1 == position;
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	public String getItemLabel(int position)
	{
		// Gives only the position digits, "0" or "1"; the text shown comes from string resources
		// in getView.
		return "" + position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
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

		if (isBackwardIndex(position))
		{
			checkedTextView.setText(activity.getText(R.string.backward));
		}
		else
		{
			checkedTextView.setText(activity.getText(R.string.forward));
		}

		// The row is checked at once and selected 100 ms later. Both states are cleared on the
		// other row because row views are recycled.
		if (selectedIndex() == position)
		{
			checkedTextView.setChecked(true);
			checkedTextView.postDelayed(new Runnable() { @Override public void run() { checkedTextView.setSelected(true); } }, 100);
		}
		else
		{
			checkedTextView.setChecked(false);
			checkedTextView.setSelected(false);
		}

		return checkedTextView;
	}
	
	public int selectedIndex()
	{
		return backward ? 1 : 0;
	}
}
