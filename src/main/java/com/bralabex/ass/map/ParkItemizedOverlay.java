/*
 * Shows parking markers on a MapView. A tap fills one balloon view with the tapped item, then
 * passes it and the matching Parking to showBalloon in PlaceItemizedOverlay. Item index i must
 * line up with index i of the copied list.
 */
package com.bralabex.ass.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.bralabex.ass.model.Parking;

import java.util.ArrayList;
import java.util.List;

/**
 * Parking markers. Item i is listPark.get(i), as ParkingActivity adds one item per parking in list order.
 * Tapping a marker shows its balloon; tapping the balloon opens the parking's sheet.
 */
public class ParkItemizedOverlay extends PlaceItemizedOverlay {

	private List<Parking> mListPark;
	private ParkBalloonOverlayView mBalloonView = null;

	public ParkItemizedOverlay(Drawable defaultMarker, Context context, List<Parking> listPark, MapView mapView) {
		super(defaultMarker, context);
		// A copy: DataManager sorts its list again in place when a later page is appended.
		mListPark = new ArrayList<Parking>(listPark);
		mMapView = mapView;
	}

	@Override
	protected boolean onTap(int index) {
		// The balloon view is created on the first tap and reused afterwards, so only one parking
		// balloon is ever on the map.
		if (mBalloonView == null) {
			mBalloonView = new ParkBalloonOverlayView(mContext, mMarkerHeight);
		}
		mBalloonView.setData(getItem(index));
		showBalloon(mBalloonView, index, mListPark.get(index));
		return true;
	}
}
