/*
 * Handles taps in the interval list. A tap moves the adapter's selected row and redraws the list
 * so the mark follows it. Nothing is saved until SlideShow$17 handles OK.
 */
package com.alvoro.slideshow.app;

import android.view.View;
import android.widget.AdapterView;

import com.alvoro.photogram.IntervalAdapter;

class SlideShow$14 implements AdapterView.OnItemClickListener {
    final SlideShow owner;
    final IntervalAdapter adapter;

    SlideShow$14(SlideShow owner, IntervalAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
