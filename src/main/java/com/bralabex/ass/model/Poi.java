/*
 * Point of interest parsed from JSON: id, the first coords entry, address, zip and city. It also
 * holds a distance that stays 0 until setmDistance is called. That distance drives both the
 * display text and the natural ordering, so sorting a list of Poi puts the nearest first.
 */
package com.bralabex.ass.model;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Poi implements Comparable<Poi>, Serializable {

	private static final long serialVersionUID = 4999149370370061238L;

	private String id;
	
	private Coords coords;
	
	private String adr;
	
	private String zip;
	
	private String city;
	
	private float mDistance;
	
	public Poi(JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
		} catch (JSONException e) {
			id = "0";
		}
		
		try {
			// Only the first element of the coords array is used; a missing or empty array leaves
			// coords null.
			coords = new Coords(jsonObject.getJSONArray("coords").getJSONObject(0));
		} catch (JSONException e) {
			coords = null;
		}
		
		try {
			adr = jsonObject.getString("adr");
		} catch (JSONException e) {
			adr = "";
		}
		
		try {
			city = jsonObject.getString("city");
		} catch (JSONException e) {
			city = "";
		}
		
		try {
			zip = jsonObject.getString("zip");
		} catch (JSONException e) {
			zip = "";
		}
	}
	
	public String getId() {
		return id;
	}
	
	public Coords getCoords() {
		return coords;
	}

	public String getAdr() {
		return adr;
	}

	public String getZip() {
		return zip;
	}
	
	public float getmDistance() {
		return mDistance;
	}
	
	public String getCity() {
		return city;
	}
	
	/**
	 * Under 1000 the value is cut to whole metres, e.g. 850.7 gives "850 m". Otherwise it shows
	 * kilometres with at most two decimals, e.g. 1250 gives "1.25 Km" and 2000 gives "2 Km", using
	 * the default locale's decimal separator.
	 */
	public String getNiceDistance()
	{
		String str;
		if( (int)mDistance < 1000)
		{
			str = Integer.toString((int)mDistance)+" m";
		}
		else{
			DecimalFormat df = new DecimalFormat("#.##");
	
			str = df.format((mDistance/1000))+" Km";
			
		}
		
		return str;
	}

	public void setmDistance(float mDistance) {
		this.mDistance = mDistance;
	}

	/**
	 * Sorts by ascending distance: -1 when this is nearer, 0 when equal, 1 when farther.
	 */
	@Override
	public int compareTo(Poi another) {
		double otherDist = another.getmDistance();
		double thisDist = this.getmDistance();

		return ((otherDist > thisDist) ? -1: (otherDist == thisDist) ? 0 : 1);
	}
}
