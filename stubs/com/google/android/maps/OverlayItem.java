// Stand-in for Google Maps v1 (not served by any registry): one marker's point, title and drawable.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	private final GeoPoint mPoint;
	private final String mTitle;
	private Drawable mMarker;

	/**
	 * The snippet is dropped; the library keeps it for getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
}
