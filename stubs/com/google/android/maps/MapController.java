// Stand-in for Google Maps v1 (not served by any registry): moves its MapView's centre and zoom at once.
package com.google.android.maps;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		// Not clamped to the map's zoom range, as the library's setZoom is.
		mMapView.mZoom = zoomLevel;
		return zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCenter = point;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
