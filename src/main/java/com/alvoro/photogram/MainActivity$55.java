/*
 * Confirm handler for the country list that saves the adapter's current selection to preferences
 * and then passes the captured country code to MainActivity.access$4600.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;

import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.print.kodak.catalog.CountryAdapter;

class MainActivity$55
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The saved id is whatever the adapter holds at click time, which MainActivity$54 sets on
		// each row tap.
		DefaultPrefs.putInt("KEY_KODAK_COUNTRY_ID", adapter.getSelectedId());
		MainActivity.access$4600(activity, countryCode);
	}

	final MainActivity activity;
	final CountryAdapter adapter;
	final String countryCode;

	MainActivity$55(MainActivity mainactivity, CountryAdapter countryadapter, String s)
	{
		super();
		activity = mainactivity;
		adapter = countryadapter;
		countryCode = s;
	}
}
