/*
 * Row tap handler for a country list. It maps the tapped position to a country id through
 * CountryCodes and stores that id as the adapter's selection.
 */
package com.alvoro.photogram;

import android.view.View;
import android.widget.AdapterView;

import com.alvoro.print.kodak.catalog.CountryAdapter;
import com.alvoro.print.kodak.catalog.CountryCodes;

class MainActivity$54
	implements android.widget.AdapterView.OnItemClickListener
{

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		int countryId = CountryCodes.getIdAt(position);
		adapter.setSelectedId(countryId);
		// Notifying the adapter redraws the rows so the newly selected country is shown as picked.
		adapter.notifyDataSetChanged();
	}

	final MainActivity activity;
	final CountryAdapter adapter;

	MainActivity$54(MainActivity mainactivity, CountryAdapter countryadapter)
	{
		super();
		activity = mainactivity;
		adapter = countryadapter;
	}
}
