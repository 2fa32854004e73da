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
	/** The wrapped adapter's count as the list was last told of it: rows a load adds off the UI thread show at the next refresh. */
	private int mCount;

	public EndlessAdapter(ListAdapter wrapped) {
		mWrapped = wrapped;
		mCount = wrapped.getCount();
	}

	/** The row shown at the end while more rows are loading. */
	protected abstract View getPendingView(ViewGroup parent);

	/** Runs off the UI thread; returns whether more rows may follow. */
	protected abstract boolean cacheInBackground() throws Exception;

	/** Runs on the UI thread once cacheInBackground has finished. */
	protected abstract void appendCachedData();

	public int getCount() {
		return mCount + (mKeepOnAppending ? 1 : 0);
	}

	@Override
	public void notifyDataSetChanged() {
		mCount = mWrapped.getCount();
		super.notifyDataSetChanged();
	}

	/** The pending row has no item. */
	public Object getItem(int position) {
		return position < mCount ? mWrapped.getItem(position) : null;
	}

	public long getItemId(int position) {
		return position < mCount ? mWrapped.getItemId(position) : -1;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < mCount && mWrapped.isEnabled(position);
	}

	@Override
	public int getViewTypeCount() {
		return mWrapped.getViewTypeCount();
	}

	/** The pending row is never recycled into the wrapped adapter's rows. */
	@Override
	public int getItemViewType(int position) {
		return position < mCount ? mWrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < mCount) {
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
