/*
 * Lists fonts from FontLoader's map, each row showing its label in its own typeface next to a
 * radio button for the single checked entry. Typefaces are loaded once per file name into a static
 * cache that all instances share.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvoro.cameraace.R;

import java.util.HashMap;
import java.util.Hashtable;

public class FontListAdapter extends BaseAdapter
{
	private static final String TAG = "CustomListAdapterForFontSelector";

	private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	private LayoutInflater inflater;

	private Context context;

	String[] fontLabels;
	String[] fontFiles;
	private boolean[] checked;

	private HashMap<String, String> fontNames = new HashMap<String, String>();
	private int selectedIndex = 0;

	public FontListAdapter(Context context, int position)
	{

		this.context = context;

		fontNames = com.alvoro.photogram.util.FontLoader.loadFontMap(this.context);

		fontLabels = fontNames.values().toArray(new String[fontNames.size()]);
		fontFiles = fontNames.keySet().toArray(new String[fontNames.size()]);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Do not sort: the labels must match fontFiles by index
		this.checked = new boolean[this.fontLabels.length];

		// position must be a valid font index, because select writes checked[position] directly.
		this.selectedIndex = position;
		select(this.selectedIndex);
	}

	public void clearSelection()
	{
		for (int i = 0; i < checked.length; i++)
		{
			checked[i] = false;
		}
	}

	/**
	 * Keeps exactly one entry checked but does not refresh the list; the caller must notify for
	 * visible rows to change.
	 */
	public void select(int index)
	{
		clearSelection();
		checked[index] = true;
	}

	@Override
	public int getCount()
	{
		return fontLabels.length;
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public Typeface getTypeface(int position)
	{

		return FontListAdapter.loadTypeface(context, fontFiles[position]);
	}

	public static Typeface loadTypeface(Context context, String name)
	{
		// The whole check, load and store runs under the cache lock, so each name is loaded at
		// most once.
		synchronized (typefaceCache)
		{
			if (!typefaceCache.containsKey(name))
			{
				Typeface t = null;
				try
				{
					// Names starting with a slash are absolute file paths; others are read from
					// the fonts folder in assets.
					if (name.startsWith("/"))
					{
						t = Typeface.createFromFile(name);
					}
					else
					{
						t = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, "Could not get typeface '" + name + "' because " + e.getMessage());
					// Failures return null and are not cached, so the next call tries again.
					return null;
				}
				typefaceCache.put(name, t);
			}
			return typefaceCache.get(name);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		View vi = convertView;
		if (vi == null) vi = inflater.inflate(R.layout.font_selector, null);
		TextView tv = (TextView) vi.findViewById(R.id.font_list_textview);
		tv.setText(fontLabels[position]);

		RadioButton rd = (RadioButton) vi.findViewById(R.id.font_selected);
		rd.setChecked(checked[position]);

		// Served from the cache after the first load, so scrolling does not read font files again.
		Typeface tf = FontListAdapter.loadTypeface(context, fontFiles[position]);
		tv.setTypeface(tf);

		return vi;
	}
}
