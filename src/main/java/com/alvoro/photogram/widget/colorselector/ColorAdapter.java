/*
 * Supplies the dialog's grid with one swatch cell per color. It copies the dialog's colors once,
 * when it is constructed, and gives the cell whose color equals the selected color a highlight
 * background.
 */
package com.alvoro.photogram.widget.colorselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoro.cameraace.R;

import java.util.ArrayList;
import java.util.List;

class ColorAdapter extends BaseAdapter {
	private List<Integer> colors = new ArrayList<>();
	/**
	 * The parent dialog.
	 */
	final ColorPickerDialog dialog;
	private int selectedColor;

	@Override
	public Object getItem(int position) {
		return getColor(position);
	}

	ColorAdapter(ColorPickerDialog dialog) {
		this.dialog = dialog;
		for (int c : dialog.colors) {
			colors.add(c);
		}
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	public Integer getColor(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The color value itself serves as the row id, so duplicate colors share an id.
		return colors.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(dialog.getActivity()).inflate(dialog.itemLayout, parent, false);
		}
		int color = getColor(position);
		ColorPickerDialog.tintView(convertView.findViewById(R.id.color_view), color);
		// Only an exact match with selectedColor gets the highlight. Every other cell is reset to
		// 0, because a recycled view may still carry the highlight from an earlier position.
		convertView.setBackgroundColor(color == selectedColor ? 0x6633B5E5 : 0);
		return convertView;
	}

	public void setSelectedColor(int color) {
		if (selectedColor != color) {
			selectedColor = color;
			notifyDataSetChanged();
		}
	}
}
