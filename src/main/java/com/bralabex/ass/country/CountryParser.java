/*
 * Reads the whole stream as UTF-8 text, parses it as one JSON array, and appends one Country per
 * element to the list that getList returns.
 */
package com.bralabex.ass.country;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads the countries raw file: a JSON array of {"abbreviation", "name"}
 * 
 * @category country
 * @source CountryParser.java
 * 
 */
public class CountryParser {

	private List<Country> mList = new ArrayList<Country>();

	public void parse(InputStream inputStream) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			// Lines are joined without their line breaks; JSON does not need them between tokens.
			while ((line = reader.readLine()) != null)
				text.append(line);
			reader.close();
			JSONArray countries = new JSONArray(text.toString());
			for (int i = 0; i < countries.length(); i++)
				mList.add(new Country(countries.getJSONObject(i)));
		} catch (Exception e) {
			Log.e(getClass().getName(), "Message parse : " + e.getMessage());
		}
	}

	public List<Country> getList() {
		return mList;
	}
}
