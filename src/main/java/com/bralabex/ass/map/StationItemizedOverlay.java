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
import com.bralabex.ass.model.Station;
import com.bralabex.ass.view.FichePoi;
import com.bralabex.ass.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Station markers. Item i is listStation.get(i), as LieuxActivity adds one item per station in
 * list order. Tapping a marker shows its balloon; tapping the balloon opens the station's sheet.
 */
public class StationItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;
	private List<Station> mListStation;
	private MapView mMapView;
	private StationBalloonOverlayView mBalloonView = null;
	private int mMarkerHeight;

	public StationItemizedOverlay(Drawable defaultMarker, Context context, List<Station> listStation, MapView mapView) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;
		mListStation = listStation;
		mMapView = mapView;
		mMarkerHeight = defaultMarker.getIntrinsicHeight();
	}

	public void addOverlay(OverlayItem overlay, Drawable marker) {
		overlay.setMarker(boundCenterBottom(marker));
		mOverlays.add(overlay);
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

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		final Station station = mListStation.get(index);

		// One balloon per overlay: it moves to the tapped marker, lifted by the marker's height.
		if (mBalloonView == null) {
			mBalloonView = new StationBalloonOverlayView(mContext, mMarkerHeight);
		} else {
			mMapView.removeView(mBalloonView);
		}
		mBalloonView.setData(item);
		mBalloonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as a click in LieuxActivity's list.
				Intent intent = new Intent(mContext, FichePoi.class);
				intent.putExtra("poi", station);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.slide_left_leave, R.anim.slide_left_enter);
			}
		});
		mMapView.addView(mBalloonView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		mMapView.getController().animateTo(item.getPoint());
		return true;
	}
}
