/*
 * Holds one country's name and abbreviation, read from a JSON object. A missing key gives an empty
 * string instead of an exception, so a partial entry still yields a usable object.
 */
package com.bralabex.ass.country;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Country object, from the countries raw file or the server
 * 
 * @category country
 * @source Country.java
 * 
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 6043120557213716417L;

	public String name;

	public String abbreviation;

	public Country(JSONObject jsonObject) {
		try {
			name = jsonObject.getString("name");
		} catch (JSONException e) {
			name = "";
		}

		try {
			abbreviation = jsonObject.getString("abbreviation");
		} catch (JSONException e) {
			abbreviation = "";
		}
	}

	/**
	 * The name is what a list row shows.
	 */
	@Override
	public String toString() {
		return name;
	}
}
