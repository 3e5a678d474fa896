// Stand-in for the maps library: a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	/** The icon given by MarkerOptions.icon, or null (used by the stand-in map view). */
	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}
}
