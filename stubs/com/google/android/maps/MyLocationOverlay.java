// Stand-in for Google Maps v1 (not served by any registry): the device's position on the map; there is never a fix here.
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private boolean mMyLocation;
	private boolean mCompass;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/** No location source: asked for until disabled, but no fix comes. */
	public boolean enableMyLocation() {
		mMyLocation = true;
		return false;
	}

	public void disableMyLocation() {
		mMyLocation = false;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocation;
	}

	/** No compass: asked for until disabled, but no bearing comes. */
	public boolean enableCompass() {
		mCompass = true;
		return false;
	}

	public void disableCompass() {
		mCompass = false;
	}

	public boolean isCompassEnabled() {
		return mCompass;
	}

	public GeoPoint getMyLocation() {
		return null;
	}

	/** No first fix ever comes, so runnable never runs. */
	public boolean runOnFirstFix(Runnable runnable) {
		return false;
	}
}
