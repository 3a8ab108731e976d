// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker): a marker
// added to the stand-in GoogleMap; it remembers whether its info window is shown.
package com.google.android.gms.maps.model;

public final class Marker {
	private final MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
