/*
 * Supplies the rows of a menu list: six fixed integer codes, each shown with a string resource
 * title, and one of them drawn highlighted. setSelectedItem stores the highlighted code and asks
 * the list to redraw, and getView compares each row's code with it.
 */
package com.alvoro.photogram;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoro.cameraace.R;

import java.util.ArrayList;

public class AboutMenuAdapter extends BaseAdapter {

	final AboutActivity activity;
	private ArrayList<Integer> items;
	/**
	 * -1 matches none of the codes, so no row is highlighted until setSelectedItem is called.
	 */
	private int selectedItem = -1;
	
	public AboutMenuAdapter(AboutActivity activity) {
		super();
		this.activity = activity;
		loadItems();
	}
	
	private void loadItems() {
		items = new ArrayList<Integer>();
		items.add(0);
		items.add(1);
		items.add(2);
		items.add(3);
		items.add(4);
		items.add(5);
	}
	
	public int getItemValue(int postion) {
		return items.get(postion);
	}
	
	private String getItemTitle(int me) {
		// Any code outside 0 to 5 falls back to this account-info title.
		int strId = R.string.account_info;
		switch(me) {
		case 0: strId = R.string.account_info;break;
		case 1: strId = R.string.premium;break;
		case 2: strId = R.string.about_title;break;
		case 3: strId = R.string.about_page_lb_tutorial;break;
		case 4: strId = R.string.howto;break;
		case 5: strId = R.string.faq;break;
		default: break;
		}
		return activity.getString(strId);
	}
	
	/**
	 * Compared in getView with the row's item code, not its position; loadItems stores codes 0 to
	 * 5 in order, so the two agree.
	 */
	public void setSelectedItem(int position) {
		selectedItem = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old colors, so both branches below must set the background and
		// the text color.
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity, R.layout.about_menu, null);
		}
		
		int value = items.get(position);
		TextView tv = (TextView) view.findViewById(R.id.name_text_view);
		tv.setText(getItemTitle(value));
		
		View v2= view.findViewById(R.id.container_view);
		if( selectedItem == value ) {
			v2.setBackgroundResource(R.color.grid_view_bg_color);
			tv.setTextColor(Color.WHITE);
		} else {
			v2.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(0xffBFEEF9);
		}
		
		return view;
	}
	
}
