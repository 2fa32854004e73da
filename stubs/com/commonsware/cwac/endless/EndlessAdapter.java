// Replacement for CWAC EndlessAdapter (not served by any registry): wraps a list adapter and loads more rows in the background when its last row shows.
package com.commonsware.cwac.endless;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

	private final ListAdapter mWrapped;
	private View mPendingView = null;
	private boolean mKeepOnAppending = true;

	public EndlessAdapter(ListAdapter wrapped) {
		mWrapped = wrapped;
	}

	/** The row shown at the end while more rows are loading. */
	protected abstract View getPendingView(ViewGroup parent);

	/** Runs off the UI thread; returns whether more rows may follow. */
	protected abstract boolean cacheInBackground() throws Exception;

	/** Runs on the UI thread once cacheInBackground has finished. */
	protected abstract void appendCachedData();

	public int getCount() {
		return mWrapped.getCount() + (mKeepOnAppending ? 1 : 0);
	}

	/** The pending row has no item. */
	public Object getItem(int position) {
		return position < mWrapped.getCount() ? mWrapped.getItem(position) : null;
	}

	public long getItemId(int position) {
		return position < mWrapped.getCount() ? mWrapped.getItemId(position) : -1;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < mWrapped.getCount() && mWrapped.isEnabled(position);
	}

	@Override
	public int getViewTypeCount() {
		return mWrapped.getViewTypeCount();
	}

	/** The pending row is never recycled into the wrapped adapter's rows. */
	@Override
	public int getItemViewType(int position) {
		return position < mWrapped.getCount() ? mWrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < mWrapped.getCount()) {
			return mWrapped.getView(position, convertView, parent);
		}
		// Showing the pending row starts one load; later calls get the same row until it ends.
		if (mPendingView == null) {
			mPendingView = getPendingView(parent);
			new AppendTask().execute();
		}
		return mPendingView;
	}

	private class AppendTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return cacheInBackground();
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean more) {
			appendCachedData();
			mKeepOnAppending = more;
			mPendingView = null;
			notifyDataSetChanged();
		}
	}
}
