/*
 * Read-only id and label parsed from JSON, where a missing or unreadable id becomes "0" and a
 * missing label becomes an empty string.
 */
package com.bralabex.ass.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Color {

	private String id;
	private String label;
	
	public Color(JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
		} catch (JSONException e) {
			id = "0";
		}
		
		try {
			label = jsonObject.getString("label");
		} catch (JSONException e) {
			label = "";
		}
		
	}
	
	
	public String getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
}
