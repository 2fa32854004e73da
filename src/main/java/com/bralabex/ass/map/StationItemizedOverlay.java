/*
 * Shows station markers on a MapView and, on a tap, hands the tapped item and the Station at the
 * same index to showBalloon. Because that lookup is by index, items must be added in the same
 * order as the copied list.
 */
package com.bralabex.ass.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.bralabex.ass.model.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * Station markers. Item i is listStation.get(i), as LieuxActivity adds one item per station in list order.
 * Tapping a marker shows its balloon; tapping the balloon opens the station's sheet.
 */
public class StationItemizedOverlay extends PlaceItemizedOverlay {

	private List<Station> mListStation;
	private StationBalloonOverlayView mBalloonView = null;

	public StationItemizedOverlay(Drawable defaultMarker, Context context, List<Station> listStation, MapView mapView) {
		super(defaultMarker, context);
		// A copy: DataManager sorts its list again in place when a later page is appended.
		mListStation = new ArrayList<Station>(listStation);
		mMapView = mapView;
	}

	@Override
	protected boolean onTap(int index) {
		// Built on the first tap and then reused, so each tap moves the one station balloon
		// instead of adding another.
		if (mBalloonView == null) {
			mBalloonView = new StationBalloonOverlayView(mContext, mMarkerHeight);
		}
		mBalloonView.setData(getItem(index));
		showBalloon(mBalloonView, index, mListStation.get(index));
		return true;
	}
}
