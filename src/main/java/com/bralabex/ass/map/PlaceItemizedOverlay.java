/*
 * Keeps its own list of OverlayItems for the Maps ItemizedOverlay. Each item gets its own marker,
 * anchored at bottom centre so the tip sits on the point. Every item must go through addOverlay,
 * since populate rebuilds the overlay from createItem and size. Subclasses set mMapView and call
 * showBalloon from onTap, and mContext must be an Activity because the balloon's click casts it to
 * one for the transition.
 */
package com.bralabex.ass.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.bralabex.ass.model.Poi;
import com.bralabex.ass.view.FichePoi;
import com.bralabex.ass.view.R;

import java.util.ArrayList;

/**
 * The marker of the place shown on a sheet's map, and the markers of a list's map, whose
 * subclasses show a balloon over the tapped marker.
 */
public class PlaceItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	protected Context mContext;
	protected MapView mMapView;
	/**
	 * Height in pixels of the default marker; subclasses pass it to their balloon views.
	 */
	protected int mMarkerHeight;

	public PlaceItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;
		mMarkerHeight = defaultMarker.getIntrinsicHeight();
	}

	public void addOverlay(OverlayItem overlay, Drawable marker) {
		overlay.setMarker(boundCenterBottom(marker));
		mOverlays.add(overlay);
		// populate must follow every change to the list, or the overlay keeps its old item count
		// and never asks createItem for the new item.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	/**
	 * Moves the balloon over the marker at index; tapping it opens the place's sheet, as a click
	 * in the list does.
	 */
	protected void showBalloon(View balloon, int index, final Poi poi) {
		OverlayItem item = getItem(index);
		balloon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FichePoi.class);
				intent.putExtra("poi", poi);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
			}
		});
		// Removing first lets the same balloon view be added again at a new point; adding a view
		// that already has a parent throws, and removing a view that is not a child does nothing.
		mMapView.removeView(balloon);
		mMapView.addView(balloon, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		// Pans the map with animation until the tapped marker's point is at the centre.
		mMapView.getController().animateTo(item.getPoint());
	}
}
