/*
 * Binds a list of Parking objects to ListView rows. getView inflates a row only when no recycled
 * row is given, keeps its child views in a PlaceWrapper stored as the row's tag, and fills them
 * from the Parking at that position. The list is held by reference, not copied, so getCount and
 * getItem always read the caller's current list.
 */
package com.bralabex.ass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralabex.ass.model.Parking;
import com.bralabex.ass.view.R;
import com.bralabex.ass.wrapper.PlaceWrapper;

import java.util.List;

/**
 * Shows parkings with type, address and distance.
 */
public class ParkAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Parking> mListPlace;
	/**
	 * Holds the row bound last; every getView call replaces it, either with a new holder or with
	 * the tag of the recycled row.
	 */
	private PlaceWrapper wrapper = null;

	public ParkAdapter(Context context, List<Parking> listPlace) {
		inflater = LayoutInflater.from(context);
		mListPlace = listPlace;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.item_park_dist, null);
			wrapper = new PlaceWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (PlaceWrapper) row.getTag();
		}

		Parking parking = mListPlace.get(position);
		wrapper.getMTitle().setText(parking.getType());
		wrapper.getMAdresse().setText(parking.getAdr());
		// Postcode and city share one view, joined by a space: zip "75001" and city "Paris" show
		// as "75001 Paris".
		wrapper.getMCp().setText(parking.getZip() + " " + parking.getCity());
		wrapper.getMDistance().setText(parking.getNiceDistance());

		return (row);
	}

	public int getCount() {
		return mListPlace.size();
	}

	public Parking getItem(int i) {
		return mListPlace.get(i);
	}

	/**
	 * The id is the position itself, so an item's id changes when the list order changes.
	 */
	public long getItemId(int i) {
		return (i);
	}
}
