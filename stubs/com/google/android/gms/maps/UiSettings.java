// Stand-in for the maps library: the map's controls and gestures switches.
package com.google.android.gms.maps;

public final class UiSettings {

	private final GoogleMap map;
	private boolean compassEnabled = true;
	private boolean zoomControlsEnabled = true;
	private boolean scrollGesturesEnabled = true;

	UiSettings(GoogleMap map) {
		this.map = map;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
		map.changed();
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		map.changed();
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	/** Scrolling is the only gesture this stand-in keeps. */
	public void setAllGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scrollGesturesEnabled;
	}
}
