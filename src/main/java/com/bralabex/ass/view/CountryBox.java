package com.bralabex.ass.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bralabex.ass.country.Country;
import com.bralabex.ass.country.CountryArrayAdapter;
import com.bralabex.ass.country.CountryParser;
import com.bralabex.ass.manager.MasterApplication;

import java.io.InputStream;
import java.util.List;

/**
 * List country in application
 * 
 * @category view
 * @source CountryBox.java
 * 
 */
public class CountryBox extends MasterApplication {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.country_box);
		// create a instance of country parser
		CountryParser countryParser = new CountryParser();
		// open a stream to get access to the file contains the data
		InputStream inputStream = getResources().openRawResource(
				R.raw.countries);
		// call parse method of CountryParser class
		countryParser.parse(inputStream);
		// store the list of countries

		List<Country> countryList = countryParser.getList();
		// create a instance of country ArrayAdapter
		final CountryArrayAdapter adapter = new CountryArrayAdapter(
				getApplicationContext(), countryList);
		// get the reference of the listView
		ListView lv = (ListView) findViewById(R.id.countryLV);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Reads the item from the adapter attached to the list, which is the same adapter
				// set below.
				CountryArrayAdapter ca = (CountryArrayAdapter) parent
						.getAdapter();
				Country country = ca.getItem(pos);
				Intent intent = new Intent();
				// The chosen Country goes back to the caller under "country" with RESULT_OK.
				// Leaving by back gives RESULT_CANCELED with no extra.
				intent.putExtra("country", country);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		lv.setAdapter(adapter);
	}

	@Override
	public void finish() {
		super.finish();
		// Applied right after finish() so closing slides back the opposite way.
		overridePendingTransition(R.anim.slide_right_leave,
				R.anim.slide_right_enter);
	}
}
