/*
 * Backs a two-row choice between ending the slideshow on photos or on music, and keeps that choice
 * as the string "photo" or "music". typeName turns a row into that string, and selectedIndex turns
 * the stored string back into a row when getView marks the checked item.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvoro.cameraace.R;

class SlideEndAdapter extends BaseAdapter
{
	@Override
	public Object getItem(int position)
	{
		return formatPosition(position);
	}

	private String selectedType;

	/**
	 * Row positions: 0 is the photo row and 1 is the music row.
	 */
	private final int TYPE_PHOTO;
	private final int TYPE_MUSIC;

	final private PThemeSettingsActivity settingsActivity;
	private Activity activity;

	public SlideEndAdapter(PThemeSettingsActivity settingsActivity, Activity activity)
	{
		super();
		this.settingsActivity = settingsActivity;
		this.TYPE_PHOTO = 0;
		this.TYPE_MUSIC = 1;
		this.activity = activity;
	}
	
	public void setSelectedType(String selectedType)
	{
		this.selectedType = selectedType;
	}

	public String getSelectedType()
	{
		return selectedType;
	}
	
	/**
	 * Any position other than 0 yields "music".
	 */
	public String typeName(int position)
	{
		return position == TYPE_PHOTO ? "photo" : "music";
	}

	@Override
	public int getCount() 
	{
		return 2;
	}

	public String formatPosition(int position) 
	{
		// Gives only the position digits; the row text comes from string resources in getView.
		return position + "";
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

		if (position == TYPE_PHOTO)
		{
			checkedTextView.setText(activity.getText(R.string.slide_end_photo));
		}
		else
		{
			checkedTextView.setText(activity.getText(R.string.slide_end_music));
		}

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
	
	/**
	 * Only the exact string "music" selects row 1. A null, empty or any other string falls back to
	 * the photo row.
	 */
	public int selectedIndex()
	{
		return !TextUtils.isEmpty(selectedType) && selectedType.equals("music") ? TYPE_MUSIC : TYPE_PHOTO;
	}
}
