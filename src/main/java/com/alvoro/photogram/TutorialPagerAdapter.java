/*
 * Reads the tutorial_pages resource array once into image ids and serves each one as a centred
 * ImageView.
 */
package com.alvoro.photogram;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvoro.cameraace.R;

/**
 * One tutorial page per image of the tutorial_pages array.
 */
final class TutorialPagerAdapter extends BaseAdapter {
	final PTutorialActivity activity;
	final int[] pages;

	TutorialPagerAdapter(PTutorialActivity activity) {
		this.activity = activity;
		TypedArray images = activity.getResources().obtainTypedArray(R.array.tutorial_pages);
		pages = new int[images.length()];
		for (int i = 0; i < pages.length; i++) {
			// An entry that is not a resource gives 0.
			pages[i] = images.getResourceId(i, 0);
		}
		// A TypedArray must be recycled after use; the ids are copied out first so they outlive
		// it.
		images.recycle();
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object getItem(int position) {
		return pages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused when it is an ImageView; anything else is replaced by a new
		// one.
		ImageView page = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(activity);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.setImageResource(pages[position]);
		return page;
	}
}
