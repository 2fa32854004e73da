// Stand-in for Google Maps v1 (not served by any registry): the device's position on the map; there is never a fix here.
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/** No location source: stays disabled. */
	public boolean enableMyLocation() {
		return false;
	}

	public boolean isMyLocationEnabled() {
		return false;
	}

	/** No compass: stays disabled. */
	public boolean enableCompass() {
		return false;
	}

	public boolean isCompassEnabled() {
		return false;
	}

	public GeoPoint getMyLocation() {
		return null;
	}

	/** No first fix ever comes, so runnable never runs. */
	public boolean runOnFirstFix(Runnable runnable) {
		return false;
	}
}
