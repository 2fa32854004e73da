package com.bralabex.ass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.model.Station;
import com.bralabex.ass.view.R;

import java.util.List;

/**
 * Endless POI list. Each background step fetches one batch near the current location until the
 * offset reaches the list size.
 */
public class PoiEndlessAdapter extends EndlessAdapter {
	private int mLastOffset = 0;
	private int LIST_SIZE;
	private int BATCH_SIZE;
	private Context mContext;

	public PoiEndlessAdapter(Context context, List<Station> stations, int list_size, int batch_size) {
		super(new PoiAdapter(context, stations));
		LIST_SIZE = list_size;
		BATCH_SIZE = batch_size;
		// The first batch is already in the list, so paging starts at BATCH_SIZE. Example: list
		// size 50, batch 20 gives fetches at offsets 20 and 40.
		setLastOffset(BATCH_SIZE);
		mContext = context;
	}

	private void setLastOffset(int offset) {
		this.mLastOffset = offset;
	}

	private int getLastOffset() {
		return this.mLastOffset;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		View row = LayoutInflater.from(mContext).inflate(R.layout.pending_data, null);
		return row;
	};

	@Override
	protected boolean cacheInBackground() {
		boolean shouldContinue = false;
		int lastOffset = getLastOffset();
	
		if (lastOffset < LIST_SIZE) {
			int newOffset = lastOffset + BATCH_SIZE;
			Coords location = DataManager.getInstance(mContext).getmLocation();
			DataManager.getInstance(mContext).getProximityPoi(location, new Limit(BATCH_SIZE, lastOffset));
						
			setLastOffset(newOffset);
			// Returning false tells the endless adapter no batches remain.
			if (newOffset < LIST_SIZE) {
				shouldContinue = true;
			}
		}
		
		return (shouldContinue);
	}

	@Override
	protected void appendCachedData() {		
		// Refreshes POI distances after each batch.
		DataManager.getInstance(mContext).updateDistancePoiProximity();
	}
}
