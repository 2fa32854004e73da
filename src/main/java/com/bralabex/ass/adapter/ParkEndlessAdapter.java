/*
 * Pages a parking list for an EndlessAdapter. A ParkAdapter shows the rows. Each time the list's
 * end is reached, cacheInBackground asks DataManager for the next batch near the current location
 * at the tracked offset, and then appendCachedData has DataManager refresh the distances. The
 * offset is the only state; it moves forward one batch per fetch until it reaches the list size.
 */
package com.bralabex.ass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.model.Coords;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.model.Parking;
import com.bralabex.ass.view.R;

import java.util.List;

public class ParkEndlessAdapter extends EndlessAdapter {
	private int mLastOffset = 0;
	private int mListSize;
	private int mBatchSize;
	private Context mContext;

	public ParkEndlessAdapter(Context context, List<Parking> listPlace, int listSize, int batchSize) {
		super(new ParkAdapter(context, listPlace));
		mListSize = listSize;
		mBatchSize = batchSize;
		// The first batch is already in the list, so paging starts at mBatchSize. Example: list
		// size 50, batch 20 gives fetches at offsets 20 and 40, then stops.
		setLastOffset(mBatchSize);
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
		return LayoutInflater.from(mContext).inflate(R.layout.pending_data, null);
	}

	@Override
	protected boolean cacheInBackground() {
		boolean shouldContinue = false;
		int lastOffset = getLastOffset();

		// Example: offset 40 with size 50 fetches once more, moves to 60 and returns false,
		// because 60 is not below 50, so paging ends. An offset already at or past the size
		// fetches nothing.
		if (lastOffset < mListSize) {
			int newOffset = lastOffset + mBatchSize;
			Coords location = DataManager.getInstance(mContext).getmLocation();
			DataManager.getInstance(mContext).getProximityPark(location, new Limit(mBatchSize, lastOffset));
						
			setLastOffset(newOffset);
			if (newOffset < mListSize) {
				shouldContinue = true;
			}
		}
		return (shouldContinue);
	}

	@Override
	protected void appendCachedData() {		
		DataManager.getInstance(mContext).updateDistanceParkProximity();
	}
}
