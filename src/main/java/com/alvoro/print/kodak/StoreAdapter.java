/*
 * Backs the store list with the stores of the last search and links list rows to map markers.
 * setStores copies the given list without null entries, asks the activity to redraw its markers
 * and then refreshes the list. findStoreIndex maps a tapped marker back to its row by identity,
 * and moveSelectedStoreToFront moves that row to the top. getView fills each row with name,
 * distance, address, phone and today's hours.
 */
package com.alvoro.print.kodak;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.print.kodak.result.StoreInfo;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The stores found by a search, in the list under the map. Setting new stores also redraws the
 * map markers, one per store.
 */
class StoreAdapter extends BaseAdapter {
	private final StoreSelectionActivity activity;
	private ArrayList<StoreInfo> stores;

	StoreAdapter(StoreSelectionActivity activity) {
		this.activity = activity;
	}

	/** Null entries (stores that failed to parse) are left out. */
	void setStores(ArrayList<StoreInfo> list) {
		// A fresh list is built on each call, so the caller's list is never changed by the later
		// reordering in moveSelectedStoreToFront.
		stores = new ArrayList<StoreInfo>();
		if (list != null) {
			for (StoreInfo info : list) {
				if (info != null) {
					stores.add(info);
				}
			}
		}
		activity.refreshMarkers();
		notifyDataSetChanged();
	}

	/** Null before the first search. */
	ArrayList<StoreInfo> getStores() {
		return stores;
	}

	int findStoreIndex(Marker marker) {
		if (stores != null) {
			for (int i = 0; i < stores.size(); i++) {
				// Compared by identity, so only the marker object stored on the StoreInfo matches;
				// -1 when none does or before the first search.
				if (stores.get(i).marker == marker) {
					return i;
				}
			}
		}
		return -1;
	}

	void moveSelectedStoreToFront(int position) {
		// Position 0 is already in front, and out-of-range positions are ignored; e.g. with stores
		// A, B, C and position 2 the order becomes C, A, B.
		if (stores != null && position > 0 && position < stores.size()) {
			stores.add(0, stores.remove(position));
		}
	}

	@Override
	public int getCount() {
		return stores != null ? stores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.store_list_item, null);
		}
		StoreInfo info = stores.get(position);
		((TextView) convertView.findViewById(R.id.target_text)).setText(info.name);
		((TextView) convertView.findViewById(R.id.distance_text)).setText(String.format("%.1f", info.distance));
		((TextView) convertView.findViewById(R.id.address_text)).setText(info.address1 + ", " + info.city);
		((TextView) convertView.findViewById(R.id.tel_num_text)).setText(info.phone);
		((TextView) convertView.findViewById(R.id.working_time_text)).setText(getTodayHours(info));
		return convertView;
	}

	/** Today's opening time, e.g. "09:00 - 21:00"; empty when the store gave none. */
	private static String getTodayHours(StoreInfo info) {
		String open;
		String close;
		// DAY_OF_WEEK of the device's current time and time zone; Sunday falls to the default
		// branch.
		switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY: open = info.monOpen; close = info.monClose; break;
		case Calendar.TUESDAY: open = info.tueOpen; close = info.tueClose; break;
		case Calendar.WEDNESDAY: open = info.wedOpen; close = info.wedClose; break;
		case Calendar.THURSDAY: open = info.thuOpen; close = info.thuClose; break;
		case Calendar.FRIDAY: open = info.friOpen; close = info.friClose; break;
		case Calendar.SATURDAY: open = info.satOpen; close = info.satClose; break;
		default: open = info.sunOpen; close = info.sunClose; break;
		}
		if (open == null || close == null) {
			return "";
		}
		return open + " - " + close;
	}
}
