/*
 * Shows a grid of color swatches in a dialog and reports the tapped color to an optional listener
 * before dismissing. configure sets the colors, selection and column count, and stores only the
 * title and columns in the fragment arguments. The colors and selection survive recreation through
 * onSaveInstanceState and are read back in onCreateDialog. updateGrid is the shared step: it
 * builds the adapter once the fragment is added, and binds it only after onCreateDialog has
 * inflated the grid.
 */
package com.alvoro.photogram.widget.colorselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;

public class ColorPickerDialog extends DialogFragment {
	protected static final String KEY_TITLE_ID = "title_id";
	protected static final String KEY_COLORS = "colors";
	protected static final String KEY_SELECTED_COLOR = "selected_color";
	protected static final String KEY_COLUMNS = "columns";

	protected OnColorSelectedListener listener;
	/**
	 * Layout resource used to render each color item. This layout must have a
	 * view with id == R.id.color_view so the code can tint it properly.
	 */
	int itemLayout = R.layout.dash_grid_item_color;
	protected int selectedColor;
	protected int titleId = R.string.select_a_color;
	private int columns = 5;
	/**
	 * Starts as an empty array so the length check in onAttach works before configure is called.
	 */
	int[] colors = new int[0];
	ColorAdapter adapter;
	private GridView gridView;

	public static ColorPickerDialog newInstance() {
		return new ColorPickerDialog();
	}

	public static ColorPickerDialog newInstance(int titleId, int[] colors, int selectedColor, int columns) {
		ColorPickerDialog dialog = newInstance();
		dialog.configure(titleId, colors, selectedColor, columns);
		return dialog;
	}

	/**
	 * Only the title and column count go into the arguments; colors and selection travel through
	 * the saved instance state instead.
	 */
	public void storeArguments(int titleId, int columns) {
		Bundle args = new Bundle();
		args.putInt(KEY_TITLE_ID, titleId);
		args.putInt(KEY_COLUMNS, columns);
		setArguments(args);
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	public void configure(int titleId, int[] colors, int selectedColor, int columns) {
		this.colors = colors;
		this.columns = columns;
		this.selectedColor = selectedColor;

		// A titleId of 0 or below keeps the default title string.
		if (titleId > 0) {
			this.titleId = titleId;
		}

		storeArguments(this.titleId, this.columns);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On the first attach the grid has not been inflated yet, so this call can build the
		// adapter at most; binding waits for onCreateDialog.
		if (this.colors.length > 0) {
			updateGrid();
		}
	}

	public void refresh() {
		updateGrid();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.dash_dialog_colors, null);
		if (getArguments() != null) {
			// Values from the arguments overwrite whatever configure put in these fields.
			titleId = getArguments().getInt(KEY_TITLE_ID);
			columns = getArguments().getInt(KEY_COLUMNS);
		}
		if (savedInstanceState != null) {
			// Colors must be restored before updateGrid, because the adapter copies dialog.colors
			// only when it is first created.
			colors = savedInstanceState.getIntArray(KEY_COLORS);
			// The selection was stored as a boxed Integer by putSerializable, so the cast unboxes
			// it here.
			selectedColor = (Integer) savedInstanceState.getSerializable(KEY_SELECTED_COLOR);
			updateGrid();
		}
		gridView = (GridView) root.findViewById(R.id.color_grid);
		gridView.setNumColumns(columns);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is optional, but the dialog is dismissed after every tap either
				// way.
				if (listener != null) {
					listener.onColorSelected(adapter.getColor(position));
				}
				dismiss();
			}
		});
		// The grid now exists, so this call attaches the adapter and applies the selection
		// highlight.
		updateGrid();
		return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setView(root)
				.setTitle(titleId)
				.create();
	}


	private void updateGrid() {
		// The adapter is built only once, so a later change to colors is not copied into it by
		// refresh.
		if (isAdded() && adapter == null) {
			adapter = new ColorAdapter(this);
		}
		// setSelectedColor redraws only when the selection changed, and setAdapter rebinds the
		// grid each time.
		if (adapter != null && gridView != null) {
			adapter.setSelectedColor(selectedColor);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray(KEY_COLORS, colors);
		outState.putSerializable(KEY_SELECTED_COLOR, selectedColor);
	}

	/**
	 * For an ImageView, a GradientDrawable the view already holds is reused; otherwise a new
	 * rectangle is created. In both cases it is given the fill color and a darker stroke. For a
	 * TextView, only the text color changes; any other view is left untouched.
	 */
	static void tintView(View view2, int color) {
		if (view2 instanceof ImageView) {
			ImageView view = (ImageView) view2;
			Resources res = view.getContext().getResources();

			Drawable existingDrawable = view.getDrawable();
			GradientDrawable drawable;

			if (existingDrawable != null && existingDrawable instanceof GradientDrawable) {
				drawable = (GradientDrawable) existingDrawable;
			} else {
				drawable = new GradientDrawable();
				drawable.setShape(GradientDrawable.RECTANGLE);
			}

			// Stroke is the fill color darkened to 75%
			int strokeColor = Color.rgb(Color.red(color) * 192 / 256, Color.green(color) * 192 / 256, Color.blue(color) * 192 / 256);
			drawable.setColor(color);
			// The stroke is 1 dip converted to pixels and truncated by the cast. For example,
			// density 1.5 gives 1.5, which truncates to 1 px. A fill with red 200 gives a stroke
			// with red 200*192/256 = 150.
			drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, res.getDisplayMetrics()), strokeColor);
			view.setImageDrawable(drawable);
		} else if (view2 instanceof TextView) {
			TextView tv = (TextView) view2;
			tv.setTextColor(color);
		}
	}

}
