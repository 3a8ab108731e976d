// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap): keeps the
// markers and the camera position; a snapshot has no picture (null), as when the map is not ready.
package com.google.android.gms.maps;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera;
	private OnMarkerClickListener markerClickListener;

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void animateCamera(CameraUpdate update) {
		// The camera jumps at once, whereas the library moves it there over an animation.
		camera = update.position;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		// The listener is stored but never called, since nothing here can be tapped.
		markerClickListener = listener;
	}

	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void snapshot(SnapshotReadyCallback callback) {
		callback.onSnapshotReady(null);
	}
}
