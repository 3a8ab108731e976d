// Stand-in for Google Play services maps (com.google.android.gms.maps.MapFragment): a plain view
// holding one GoogleMap that keeps markers and camera in memory; no tiles are drawn.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** Never null. */
	public GoogleMap getMap() {
		// The library's getMap can return null before the map is ready.
		return map;
	}
}
