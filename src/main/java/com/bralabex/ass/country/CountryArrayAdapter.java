/*
 * Lists countries in item_country rows, putting each Country's toString, which is its name, into
 * the country_name text view.
 */
package com.bralabex.ass.country;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bralabex.ass.view.R;

import java.util.List;

/**
 * Country list, one name a row
 * 
 * @category country
 * @source CountryArrayAdapter.java
 * 
 */
public class CountryArrayAdapter extends ArrayAdapter<Country> {

	public CountryArrayAdapter(Context context, List<Country> objects) {
		super(context, R.layout.item_country, R.id.country_name, objects);
	}
}
