/*
 * Latitude and longitude pair, built either from the JSON keys lat and long (0.0 when a key is
 * missing or not numeric) or from values passed in. getLat and getLong give text with a decimal
 * comma, while getJSON keeps the dot.
 */
package com.bralabex.ass.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Coords implements Serializable {

	private static final long serialVersionUID = -7188335235913704037L;

	private Double mLat;
	private Double mLong;
	
	
	public Coords(JSONObject jsonObject) {
		try {
			mLat = jsonObject.getDouble("lat");
		} catch (JSONException e) {
			mLat = 0.0;
		}
		
		try {
			mLong = jsonObject.getDouble("long");
		} catch (JSONException e) {
			mLong = 0.0;
		}
		
	}
	
	public Coords(Double lat, Double lng) {
		super();
		mLat = lat;
		mLong = lng;
	}

	public Double getmLat() {
		return mLat;
	}
	
	/**
	 * Swaps the decimal point for a comma, e.g. 48.85 gives "48,85".
	 */
	public String getLat() {
		
		return mLat.toString().replace(".", ",");
	}

	public Double getmLong() {
		return mLong;
	}
	
	public String getLong() {
		
		return mLong.toString().replace(".", ",");
	}
	
	/**
	 * Shape is {name: "Coords", values: {lat: "48.85", long: "2.35"}}, with both numbers as
	 * strings; null if a put fails.
	 */
	public JSONObject getJSON()
	{
		JSONObject r = new JSONObject();
		try {
			
			JSONObject values = new JSONObject();
			values.put("lat", mLat.toString());
			values.put("long", mLong.toString());
			
			r.put("name", "Coords");
			r.put("values", values);
		} catch (JSONException e) {
			e.printStackTrace();
			r = null;
		}
		
		return r;
	}
	
	@Override
	public String toString() {
		return "Coords [mLat=" + mLat + ", mLong=" + mLong + "]";
	}
	
}
