/*
 * Finds the device's country by reverse-geocoding its last known location. getCountry picks the
 * best enabled provider using low-power, fine-accuracy criteria and reads that provider's cached
 * last fix without asking for a new one. It then returns the country name or code of the first
 * geocoder address. isInUnitedStates compares that code with "US", ignoring case.
 */
package com.alvoro.photogram.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.alvoro.photogram.PApp;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {
	
	public static final String LOG_TAG = "UtilLocation";
	public static int COUNTRY_NAME = 1;
	public static int COUNTRY_CODE = 2;
	
	public static boolean isInUnitedStates() {
		String cc = getCountry(COUNTRY_CODE);
		return (cc != null && cc.compareToIgnoreCase("US") == 0);
	}
	public static String getCountry(int type) {
		LocationManager lm = (LocationManager) PApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);

		String provider = lm.getBestProvider(createCriteria(), true);
		
		// A null provider means no enabled provider fits the criteria, so location stays null and
		// the empty result is returned.
		Location location = (provider == null) ? null : lm.getLastKnownLocation(provider);

		Geocoder geocoder = new Geocoder(PApp.getAppContext(), Locale.getDefault());
		// The result stays empty when there is no fix, no address, an IOException, or a type other
		// than the two constants. It can be null if the address has no country field;
		// isInUnitedStates checks for that.
		String result = "";
		
		if (location == null) {
			Log.d(LOG_TAG, "Can't find the last location");
		} else {
			result = new String();
			List<Address> locationlist;
			try {
				// Up to five addresses are requested, but only the first is read.
				locationlist = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 5);
				if (locationlist != null && locationlist.size() > 0) {
					Address residence = locationlist.get(0);
					Log.d(LOG_TAG, "address = " + residence.toString());
					if(type == COUNTRY_NAME) {
						result = residence.getCountryName();
					} else if(type == COUNTRY_CODE){
						result = residence.getCountryCode();
					}
					locationlist.clear();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	private static Criteria createCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
    }
}
