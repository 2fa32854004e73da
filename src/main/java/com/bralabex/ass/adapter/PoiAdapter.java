/*
 * Binds a list of stations to rows built from item_poi_dist. Each row keeps a PoiWrapper in its
 * tag, so a recycled row reuses its looked-up views. The category and partner logos go through the
 * ImageLoader singleton, and a favorite marker shows when DataManager's user has the station's id
 * among their favorites. All text and images are set on every call, because a recycled row still
 * holds the last station it showed.
 */
package com.bralabex.ass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralabex.ass.common.ImageLoader;
import com.bralabex.ass.manager.DataManager;
import com.bralabex.ass.model.Poi;
import com.bralabex.ass.model.Station;
import com.bralabex.ass.view.R;
import com.bralabex.ass.wrapper.PoiWrapper;

import java.util.List;

public class PoiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Station> mListPlace;
	private PoiWrapper wrapper = null;
	private Context mContext;

	public PoiAdapter(Context context, List<Station> listPlace) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		mListPlace = listPlace;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means a fresh row is inflated and its holder is stored in the tag.
		// Otherwise the holder is read back from the tag. The wrapper field only holds the holder
		// of the last bound row.
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.item_poi_dist, null);
			wrapper = new PoiWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (PoiWrapper) row.getTag();
		}

		wrapper.getMTitle().setText(mListPlace.get(position).getName());
		wrapper.getMAdresse().setText(mListPlace.get(position).getAdr());
		wrapper.getMCp().setText(
				mListPlace.get(position).getZip() + " " + mListPlace.get(position).getCity());
		wrapper.getMDistance().setText(mListPlace.get(position).getNiceDistance());
		wrapper.getmPartner().setText(String.valueOf(mListPlace.get(position).getPartner()));
		wrapper.getMPoiCode().setText(String.valueOf(mListPlace.get(position).getJbcode()));
		// An empty logo URL clears the view and drops its pending download, so a recycled row
		// shows no other station's logo.
		if (!"".equals(mListPlace.get(position).getCatLogo())) {
			ImageLoader.getInstance().load(wrapper.getMImage(), mListPlace.get(position).getCatLogo(), true, true);
		} else {
			ImageLoader.getInstance().cancel(wrapper.getMImage());
			wrapper.getMImage().setImageDrawable(null);
		}
		if (!"".equals(mListPlace.get(position).getPartnerlogo())) {
			ImageLoader.getInstance().load(wrapper.getMPartnerLogo(), mListPlace.get(position).getPartnerlogo(), true, true);
		} else {
			ImageLoader.getInstance().cancel(wrapper.getMPartnerLogo());
			wrapper.getMPartnerLogo().setImageDrawable(null);
		}

		// Evaluated on every bind, so a change to the user's favorites shows the next time a row
		// is drawn.
		if (DataManager.getInstance(mContext).getMUser().isFavorites(mListPlace.get(position).getId())) {
			wrapper.getMFav().setVisibility(View.VISIBLE);
		} else {
			wrapper.getMFav().setVisibility(View.GONE);
		}

		return (row);
	}

	public int getCount() {
		return mListPlace.size();
	}

	/**
	 * The Station entries are returned as Poi, which compiles only because Station is a subtype of
	 * Poi.
	 */
	public Poi getItem(int i) {
		return mListPlace.get(i);
	}

	public long getItemId(int i) {
		return (i);
	}

	public LayoutInflater getInflater() {
		return (inflater);
	}

	/**
	 * Appends to the backing list only. Nothing here calls notifyDataSetChanged, so the list view
	 * shows the new row only after the caller notifies it.
	 */
	public void add(Station poi) {
		mListPlace.add(poi);
	}
}
