/*
 * Pages the results of a text search for an EndlessAdapter, shown through a PoiAdapter. Each fetch
 * reads the search text DataManager holds at that moment and asks for the batch at the tracked
 * offset. appendCachedData then has DataManager update the search distances. The offset grows one
 * batch per fetch until it reaches the list size.
 */
package com.bralabex.ass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.model.Limit;
import com.bralabex.ass.model.Station;
import com.bralabex.ass.view.R;

import java.util.List;

public class PoiSearchEndlessAdapter extends EndlessAdapter {
	private int mLastOffset = 0;
	private int mListSize;
	private int mBatchSize;
	private Context mContext;
	
	public PoiSearchEndlessAdapter(Context context, List<Station> stations, int listSize, int batchSize) {
		super(new PoiAdapter(context, stations));
		mListSize = listSize;
		mBatchSize = batchSize;
		// The first batch is already shown, so paging starts at mBatchSize. Example: list size 30,
		// batch 10 gives fetches at offsets 10 and 20.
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
	
		// Example: offset 20 with size 30 fetches at 20, moves to 30 and returns false, because 30
		// is not below 30.
		if (lastOffset < mListSize) {
			int newOffset = lastOffset + mBatchSize;
			String searchText = DataManager.getInstance(mContext).getmSearchText();
			DataManager.getInstance(mContext).getPoiSearch(searchText, new Limit(mBatchSize, lastOffset));
						
			setLastOffset(newOffset);
			if (newOffset < mListSize) {
				shouldContinue = true;
			}
		}
		
		return (shouldContinue);
	}

	@Override
	protected void appendCachedData() {		
		DataManager.getInstance(mContext).updateDistancePoiSearch();
	}

}
