/*
 * Poi with extra number, type and adr2 strings, read from the same JSON object after the Poi
 * fields; each becomes an empty string when missing.
 */
package com.bralabex.ass.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Parking extends Poi {

	private static final long serialVersionUID = -1967643879917062480L;
	
	private String number;
	private String type;
	private String adr2;
	
	public Parking(JSONObject jsonObject) {
		// The Poi constructor parses id, coords and address from this same object before the
		// parking fields are read.
		super(jsonObject);
		
		try {
			number = jsonObject.getString("number");
		} catch (JSONException e) {
			number = "";
		}
		
		try {
			type = jsonObject.getString("type");
		} catch (JSONException e) {
			type = "";
		} 
		
		try {
			adr2 = jsonObject.getString("adr2");
		} catch (JSONException e) {
			adr2 = "";
		} 
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}

	public String getAdr2() {
		return adr2;
	}

}
