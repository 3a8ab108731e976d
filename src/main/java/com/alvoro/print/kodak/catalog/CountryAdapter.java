/*
 * Lists the countries of CountryCodes.COUNTRY_IDS as CheckedTextView rows labelled by name, and
 * checks the row whose id equals selectedId. setSelectedId only stores the id, so visible rows
 * update only when they are next redrawn.
 */
package com.alvoro.print.kodak.catalog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alvoro.cameraace.R;

public class CountryAdapter extends BaseAdapter {

	private Activity activity;
	
	/**
	 * Starts at CountryCodes.USA_ID, so that row shows as checked before any selection is set.
	 */
	private int selectedId = 10;
	
	public CountryAdapter(Activity a) {
		activity = a;
	}
	
	public void setSelectedId(int id) {
		selectedId = id;
	}
	
	public int getSelectedId() {
		return selectedId;
	}
	
	public int getCount() {
		return CountryCodes.COUNTRY_IDS.length;
	}

	public Object getItem(int i) {
		return CountryCodes.COUNTRY_IDS[i];
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		CheckedTextView v;
		if (convertView == null) {
			v = (CheckedTextView)activity.getLayoutInflater().inflate(R.layout.single_choice_item, parent, false);
		}
		else {
			v = (CheckedTextView)convertView;
		}

		int id = CountryCodes.getIdAt(i);
		String name = CountryCodes.getName(id);
		v.setText(name);
		
		// Both branches are needed because a recycled view may still be checked from the row it
		// showed before.
		if (id == selectedId) {
			v.setChecked(true);
		}
		else {
			v.setChecked(false);
		}
		
		return v;
	}

}
