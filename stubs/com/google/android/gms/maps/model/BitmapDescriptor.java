// Stand-in for the maps library: a marker icon, kept as a drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource of the icon (used by the stand-in map view). */
	public int getResourceId() {
		return resourceId;
	}
}
